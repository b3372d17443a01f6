package com.calnolia.util.file;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

/**
 * The lines of a file, read one at a time; close it when done.
 */
public class FileLineIterable implements Iterable<String>, Closeable {
	private final BufferedReader reader;

	public FileLineIterable(File file) throws IOException {
		// FileReader decodes with the platform default charset.
		reader = new BufferedReader(new FileReader(file));
	}

	@Override
	public Iterator<String> iterator() {
		// Every iterator shares the one reader, so a second loop resumes where the first stopped
		// instead of restarting. Read errors surface as UncheckedIOException.
		return reader.lines().iterator();
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
