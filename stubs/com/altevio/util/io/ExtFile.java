package com.altevio.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;

/**
 * Stand-in for the maker's file class, which is not available here: a File that opens a UTF-8
 * Reader over itself.
 */
public class ExtFile extends File {
	public ExtFile(String pathname) {
		super(pathname);
	}

	/**
	 * A file that can't be opened throws UncheckedIOException.
	 */
	public Reader getReader() {
		try {
			return new InputStreamReader(new FileInputStream(this), "UTF-8");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
