package com.calnolia.util.filter;

/**
 * Thrown when a fully qualified name is null, empty or has no valid separator.
 */
public class InvalidFQNException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Checked, so every constructor of a name and every addLayer must declare it.
     */
    public InvalidFQNException(String message) {
        super(message);
    }
}
