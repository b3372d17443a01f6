package com.calnolia.util.filter;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * A dotted name such as <code>Fruits.Apple.Granny Smith</code>: its parts from the root to the name itself.
 */
public class FullyQualifiedName {
    public static final char DEFAULT_SEPARATOR = '.';

    private final String[] names;
    private final char separator;

    /**
     * Splits a name such as <code>"Fruits%Apple%Granny Smith"</code> at the separator.
     */
    public FullyQualifiedName(String fullyQualifiedName, char separator) throws InvalidFQNException {
        // Pattern.quote makes the separator literal even for '.' or '|'. The limit of -1 keeps
        // trailing empty parts, so "A.B." is rejected rather than read as "A.B". A null string or
        // a '\0' separator also throws.
        this(separator, fullyQualifiedName == null || separator == '\0' ? null
                : fullyQualifiedName.split(Pattern.quote(String.valueOf(separator)), -1));
    }

    /**
     * Joins names such as <code>"Fruits", "Apple", "Granny Smith"</code>, or takes a single name.
     */
    public FullyQualifiedName(String... names) throws InvalidFQNException {
        // One string is never split: "Fruits.Apple" given alone is a single root name containing a
        // dot.
        this(DEFAULT_SEPARATOR, names);
    }

    private FullyQualifiedName(char separator, String[] names) throws InvalidFQNException {
        if (names == null || names.length == 0) {
            throw new InvalidFQNException("A fully qualified name needs a name and a separator");
        }
        for (String name : names) {
            if (name == null || name.isEmpty()) {
                throw new InvalidFQNException("Null or empty name in " + Arrays.toString(names));
            }
        }
        // Cloned so later changes to the caller's array cannot alter this name.
        this.names = names.clone();
        this.separator = separator;
    }

    /**
     * The last part of the name.
     */
    public String getName() {
        return names[names.length - 1];
    }

    public String getNameAt(int idx) {
        return names[idx];
    }

    /**
     * The name of the parts from the root up to and including the given index.
     */
    public FullyQualifiedName getFullyQualifiedNameAt(int idx) throws InvalidFQNException {
        // Keeps idx + 1 parts: "A.B.C" at 1 gives "A.B", at 0 the root "A". An idx past the end
        // pads with nulls and throws InvalidFQNException.
        return new FullyQualifiedName(separator, Arrays.copyOf(names, idx + 1));
    }

    public String[] toArray() {
        return names.clone();
    }

    public int size() {
        return names.length;
    }

    public boolean isRootName() {
        return names.length == 1;
    }

    /**
     * The separator is ignored, so "A.B" with '.' equals "A%B" with '%'.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof FullyQualifiedName && Arrays.equals(names, ((FullyQualifiedName) other).names);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(names);
    }

    @Override
    public String toString() {
        // Joined with this name's own separator, so toString round-trips through the (String,
        // char) constructor.
        return String.join(String.valueOf(separator), names);
    }
}
