/*
 * Tests XMLControl on an eics.xml seeded with "Old Adapter" and "Other Adapter" and the
 * placeholder home. Each test edits the file through XMLControl, saves it with toXML and parses
 * the file again to check the result on disk.
 */
package com.altevio.eaa;

import java.io.File;

import junit.framework.TestCase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLControlTest extends TestCase {
	private File dir;
	private File file;

	protected void setUp() throws Exception {
		dir = EicsFiles.tempDir();
		file = new File(dir, "eics.xml");
		EicsFiles.write(file, EicsFiles.eicsXml(new String[] {"Old Adapter", "Other Adapter"}, EicsFiles.PLACEHOLDER));
	}

	protected void tearDown() {
		EicsFiles.delete(dir);
	}

	public void testAddAdapters() throws Exception {
		// No license.xml is written in this folder, so the list comes from a missing file and one
		// entry is marked licensed by hand.
		LicenseControl lc = new LicenseControl(new File(dir, "license.xml").getPath());
		lc.getAeList()[1].setLicensed(true);
		XMLControl xc = new XMLControl(file.getPath());
		xc.addAdapters(lc.getAeList());
		xc.toXML();

		NodeList adapters = EicsFiles.parse(file).getElementsByTagName("adapter");
		// Two seeded adapters plus the single licensed entry give 3, so only licensed entries are
		// expected to be added.
		assertEquals(3, adapters.getLength());
		// The new adapter is expected after the two seeded ones, in document order.
		Element added = (Element) adapters.item(2);
		assertEquals("Siebel Adapter", EicsFiles.text(added, "display-name"));
		assertEquals("librados/cfs/siebel", EicsFiles.text(added, "jndi-name"));
		assertEquals("com.librados.ra.siebel.eai.factory.SiebelServicesFactory", EicsFiles.text(added, "services-factory"));
	}

	/**
	 * Each step is written with toXML and read back by a new XMLControl.
	 */
	public void testRemoveAdapters() throws Exception {
		XMLControl xc = new XMLControl(file.getPath());
		xc.removeAdapter("Old Adapter");
		xc.toXML();
		NodeList names = EicsFiles.parse(file).getElementsByTagName("display-name");
		assertEquals(1, names.getLength());
		assertEquals("Other Adapter", names.item(0).getTextContent());

		xc = new XMLControl(file.getPath());
		xc.removeAllAdapters();
		xc.toXML();
		Document doc = EicsFiles.parse(file);
		// Zero child nodes means the whitespace text between the adapters has to be removed as
		// well.
		assertEquals(0, doc.getElementsByTagName("adapters").item(0).getChildNodes().getLength());
	}
}
