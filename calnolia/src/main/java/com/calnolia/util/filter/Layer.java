/*
 * Models one node of a name tree: a fully qualified name, open lists of variants and identifiers,
 * and child layers. Lookups walk the node and its children depth-first and match on name equality.
 * Adding a layer by name goes through the owning Filter, which finds the parent by dropping the
 * last name part and creates any missing ancestors. A layer with no owner first makes a new Filter
 * with itself as its only root. Sub-layers copy the owner reference, so addLayer called on any
 * node reaches the same tree.
 */
package com.calnolia.util.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A named node of a filter: its variants, the identifiers it holds and its sub-layers.
 */
public class Layer {
    /**
     * findLayer matches layers on this name, and FullyQualifiedName compares only the parts, not
     * the separator.
     */
    private final FullyQualifiedName fullyQualifiedName;
    private ArrayList<String> variants = new ArrayList<String>();
    private ArrayList<Object> identifiers = new ArrayList<Object>();
    /**
     * Children are kept in insertion order, and findLayer searches them in that order.
     */
    private List<Layer> subLayers = new ArrayList<Layer>();
    // the tree that holds this layer, through which addLayer places new layers
    private Filter filter;

    public Layer(String fullyQualifiedName, char separator) throws InvalidFQNException {
        this(new FullyQualifiedName(fullyQualifiedName, separator));
    }

    public Layer(String... names) throws InvalidFQNException {
        this(new FullyQualifiedName(names));
    }

    /**
     * The name is taken as given and is not checked against any parent.
     */
    public Layer(FullyQualifiedName fullyQualifiedName) {
        this.fullyQualifiedName = fullyQualifiedName;
    }

    /**
     * Appends in order and keeps duplicates. It returns this so calls can be chained.
     */
    public Layer addVariants(String... variants) {
        this.variants.addAll(Arrays.asList(variants));
        return this;
    }

    public Layer addIdentifiers(Object... identifiers) {
        this.identifiers.addAll(Arrays.asList(identifiers));
        return this;
    }

    /**
     * Adds a layer with the given name directly under this one.
     */
    public Layer addSubLayer(FullyQualifiedName fullyQualifiedName) {
        Layer output = new Layer(fullyQualifiedName);
        // Sharing the owner lets addLayer on the child reach the same Filter. This method does not
        // look for an existing child with the same name.
        output.filter = filter;
        subLayers.add(output);
        return output;
    }

    public Layer addLayer(String fullyQualifiedName, char separator) throws InvalidFQNException {
        return addLayer(new FullyQualifiedName(fullyQualifiedName, separator));
    }

    public Layer addLayer(String... names) throws InvalidFQNException {
        return addLayer(new FullyQualifiedName(names));
    }

    /**
     * Adds a layer under its parent in the tree that holds this layer, or returns the one already there.
     */
    public Layer addLayer(FullyQualifiedName fullyQualifiedName) throws InvalidFQNException {
        // Without an owner, this layer becomes the only root of a new Filter. For example, on a
        // free layer named 1, addLayer("1", "2") finds 1 and adds 1.2 under it. A name with a
        // different root part adds a second root to that new Filter.
        if (filter == null) {
            filter = new Filter();
            filter.getLayers().add(this);
        }
        return filter.addLayer(fullyQualifiedName);
    }

    /**
     * This layer or the one below it with the given name, or null.
     */
    Layer findLayer(FullyQualifiedName name) {
        // The whole name must match, so a search for 2.1 does not match 1.2.1.
        if (fullyQualifiedName.equals(name)) {
            return this;
        }
        // The first match in child order wins, so when names are duplicated, the first one reached
        // is returned.
        for (Layer subLayer : subLayers) {
            Layer output = subLayer.findLayer(name);
            if (output != null) {
                return output;
            }
        }
        return null;
    }

    /**
     * Called by Filter.addLayer on every layer it returns, whether new or found.
     */
    void setFilter(Filter filter) {
        this.filter = filter;
    }

    public FullyQualifiedName getFullyQualifiedName() {
        return fullyQualifiedName;
    }

    /**
     * Returns the live list, so changes made through it change this layer.
     */
    public ArrayList<String> getVariants() {
        return variants;
    }

    public void setVariants(ArrayList<String> variants) {
        this.variants = variants;
    }

    public ArrayList<Object> getIdentifiers() {
        return identifiers;
    }

    public void setIdentifiers(ArrayList<Object> identifiers) {
        this.identifiers = identifiers;
    }

    public List<Layer> getSubLayers() {
        return subLayers;
    }

    public void setSubLayers(List<Layer> subLayers) {
        this.subLayers = subLayers;
    }

    @Override
    public String toString() {
        return toString("");
    }

    /**
     * Each layer takes one line, and each level of depth adds four spaces of indent. For example,
     * 2 is printed at the margin and 2.1 under it with four spaces.
     */
    private String toString(String indent) {
        StringBuilder output = new StringBuilder(indent).append(fullyQualifiedName).append(" variants=").append(variants)
                .append(" identifiers=").append(identifiers);
        for (Layer subLayer : subLayers) {
            output.append("\n").append(subLayer.toString(indent + "    "));
        }
        return output.toString();
    }
}
