package com.calnolia.util.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

/**
 * The lines of a file, read one at a time.
 */
public class FileLineIterable implements Iterable<String> {
	private final BufferedReader reader;

	public FileLineIterable(File file) throws IOException {
		reader = new BufferedReader(new FileReader(file));
	}

	@Override
	public Iterator<String> iterator() {
		return reader.lines().iterator();
	}
}
