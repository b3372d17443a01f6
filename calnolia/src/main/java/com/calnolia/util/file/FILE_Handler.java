/*
 * Checks for and creates directories by path. makeDirectory also creates missing parents, and it
 * returns false when it created nothing, which includes the case where the directory already
 * exists.
 */
package com.calnolia.util.file;

import java.io.File;

public class FILE_Handler {
	public static boolean directoryExists(String path) {
		return new File(path).isDirectory();
	}

	public static boolean makeDirectory(String path) {
		return new File(path).mkdirs();
	}
}
