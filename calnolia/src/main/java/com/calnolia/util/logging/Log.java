/*
 * Writes messages to the shared java.util.logging logger named com.calnolia, at INFO unless the
 * caller gives a level.
 */
package com.calnolia.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {
	private static final Logger LOGGER = Logger.getLogger("com.calnolia");

	public static void message(String message) {
		message(Level.INFO, message);
	}

	public static void message(Level level, String message) {
		LOGGER.log(level, message);
	}
}
