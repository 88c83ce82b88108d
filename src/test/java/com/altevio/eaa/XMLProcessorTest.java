/*
 * Checks that XMLProcessor sets librados-home in eics.xml files that have no adapters and a
 * well-formed minimal licence. One file carries the placeholder, the other an already set path,
 * and both are processed with the same new home.
 */
package com.altevio.eaa;

import java.io.File;

import junit.framework.TestCase;

import org.w3c.dom.NodeList;

public class XMLProcessorTest extends TestCase {
	private File dir;

	protected void setUp() throws Exception {
		dir = EicsFiles.tempDir();
	}

	protected void tearDown() {
		EicsFiles.delete(dir);
	}

	/**
	 * Only the placeholder is replaced; a home directory set earlier is kept.
	 */
	public void testProcessUpdatesLibradosHome() throws Exception {
		File license = new File(dir, "license.xml");
		EicsFiles.write(license, "<license/>");
		File placeholder = new File(dir, "placeholder.xml");
		EicsFiles.write(placeholder, EicsFiles.eicsXml(new String[0], EicsFiles.PLACEHOLDER));
		File set = new File(dir, "set.xml");
		EicsFiles.write(set, EicsFiles.eicsXml(new String[0], "/opt/other"));

		// Arguments are the eics.xml path, the new home and the licence path.
		new XMLProcessor(placeholder.getPath(), "/opt/eaa", license.getPath()).process();
		new XMLProcessor(set.getPath(), "/opt/eaa", license.getPath()).process();

		assertEquals("/opt/eaa", EicsFiles.text(EicsFiles.parse(placeholder), "librados-home"));
		NodeList homes = EicsFiles.parse(set).getElementsByTagName("librados-home");
		// One element with its old value shows that the path was neither overwritten nor added as
		// a second element.
		assertEquals(1, homes.getLength());
		assertEquals("/opt/other", homes.item(0).getTextContent());
	}
}
