/*
 * Shared helpers for the tests: they make and recursively remove a temporary directory, build
 * eics.xml text from a list of adapter names and a home value, write bytes or UTF-8 text to a
 * file, and parse a file or a byte array into a DOM so element text can be read back. Tests call
 * tempDir in setUp and delete in tearDown, use eicsXml to seed the input files, and use parse and
 * text to check what the code under test wrote.
 */
package com.altevio.eaa;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Lays out the small files the tests run on and reads back what the code wrote.
 */
class EicsFiles {
	/**
	 * The librados-home value the seeded files carry; XMLProcessorTest expects only this exact
	 * value to be replaced.
	 */
	static final String PLACEHOLDER = "***PervasiveSoftware***";

	static File tempDir() throws IOException {
		return Files.createTempDirectory("eaa").toFile();
	}

	static void delete(File f) {
		// listFiles returns null for a plain file, so the recursion ends at files and then deletes
		// each directory after its children; delete failures are ignored.
		File[] children = f.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) delete(children[i]);
		}
		f.delete();
	}

	/**
	 * An eics.xml whose adapters section holds one adapter for each display name.
	 */
	static String eicsXml(String[] displayNames, String home) {
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<eics>\n\t<adapters>\n");
		for (int i = 0; i < displayNames.length; i++) {
			// Index i numbers each adapter, so the second name gets jndi-name librados/cfs/1 and
			// Factory1; names and home are appended as they are, without escaping.
			sb.append("\t\t<adapter><display-name>" + displayNames[i] + "</display-name><jndi-name>librados/cfs/" + i
					+ "</jndi-name><services-factory>Factory" + i + "</services-factory></adapter>\n");
		}
		sb.append("\t</adapters>\n\t<librados-home>" + home + "</librados-home>\n</eics>\n");
		return sb.toString();
	}

	static void write(File f, byte[] content) throws IOException {
		OutputStream os = new FileOutputStream(f);
		os.write(content);
		os.close();
	}

	static void write(File f, String text) throws IOException {
		write(f, text.getBytes("UTF-8"));
	}

	static Document parse(File f) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
	}

	static Document parse(byte[] content) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(content));
	}

	/**
	 * The text of the first element named tag below parent.
	 */
	static String text(Document doc, String tag) {
		return text(doc.getDocumentElement(), tag);
	}

	static String text(Element parent, String tag) {
		// getElementsByTagName searches every descendant in document order, so this returns the
		// first match at any depth; a missing tag makes item(0) null and the call throws
		// NullPointerException.
		return parent.getElementsByTagName(tag).item(0).getTextContent();
	}
}
