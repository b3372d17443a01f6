package com.calnolia.util.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree of layers, searched and built by fully qualified name.
 */
public class Filter {
    private List<Layer> layers = new ArrayList<Layer>();

    /**
     * The layer with the given name at any depth, or null.
     */
    public Layer findLayer(FullyQualifiedName fullyQualifiedName) {
        // Depth-first, so the first match in insertion order wins.
        for (Layer layer : layers) {
            Layer output = layer.findLayer(fullyQualifiedName);
            if (output != null) {
                return output;
            }
        }
        return null;
    }

    public Layer addLayer(String... names) throws InvalidFQNException {
        return addLayer(new FullyQualifiedName(names));
    }

    /**
     * Adds the layer under its parent (adding missing parents too), or returns the one already there.
     */
    public Layer addLayer(FullyQualifiedName fullyQualifiedName) throws InvalidFQNException {
        // An existing layer is returned as it is, with its variants and identifiers.
        Layer output = findLayer(fullyQualifiedName);
        if (output == null) {
            if (fullyQualifiedName.isRootName()) {
                output = new Layer(fullyQualifiedName);
                layers.add(output);
            } else {
                // The parent is added first, recursively: adding "A.B.C" to an empty filter
                // creates A, then A.B, then A.B.C.
                output = addLayer(fullyQualifiedName.getFullyQualifiedNameAt(fullyQualifiedName.size() - 2))
                        .addSubLayer(fullyQualifiedName);
            }
        }
        // Set on every returned layer so that Layer.addLayer on it places new layers in this tree.
        output.setFilter(this);
        return output;
    }

    public List<Layer> getLayers() {
        return layers;
    }

    public void setLayers(List<Layer> layers) {
        this.layers = layers;
    }
}
