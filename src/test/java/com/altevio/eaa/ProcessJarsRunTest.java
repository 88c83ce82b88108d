/*
 * Builds an installation in memory and on disk: eaa/eics-client.jar and eaa/eics.war, whose
 * WEB-INF/lib/eics.jar is a second archive nested inside, each carrying the same eics.xml with one
 * adapter and the placeholder home, plus license.xml in the top folder. Each test calls process
 * and then unpacks entries with entry, so it can check the rewritten eics.xml, the untouched
 * sibling entries and the files left on disk. The zip and entry helpers work on byte arrays, which
 * is what lets the nested jar be built and read back in one step.
 */
package com.altevio.eaa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import junit.framework.TestCase;

import com.sun.management.UnixOperatingSystemMXBean;

import org.w3c.dom.Document;

/**
 * Runs ProcessJars.process on an installation folder laid out in a temporary directory.
 */
public class ProcessJarsRunTest extends TestCase {
	/**
	 * Kept as a field so the missing-licence test can compare the unchanged entry against the
	 * exact original text.
	 */
	private String eicsXml = EicsFiles.eicsXml(new String[] {"Old Adapter"}, EicsFiles.PLACEHOLDER);
	private File dir;
	private File eaa;
	private File copied;

	protected void setUp() throws Exception {
		dir = EicsFiles.tempDir();
		eaa = new File(dir, "eaa");
		eaa.mkdir();
		// Only the directories exist before a run; copied becomes present only if process copies
		// the client jar there.
		File eaa88 = new File(dir, "jars" + File.separator + "opt" + File.separator + "eaa88");
		eaa88.mkdirs();
		copied = new File(eaa88, "eics-client.jar");
		byte[] xml = eicsXml.getBytes("UTF-8");
		EicsFiles.write(new File(eaa, "eics-client.jar"), zip(new String[] {"eics.xml", "client.txt"}, new byte[][] {xml, "client".getBytes()}));
		byte[] eicsJar = zip(new String[] {"eics.xml", "server.txt"}, new byte[][] {xml, "server".getBytes()});
		// The inner jar is stored as raw bytes inside the war's entry, so a rewrite has to unpack,
		// change and repack two levels.
		EicsFiles.write(new File(eaa, "eics.war"), zip(new String[] {"WEB-INF/lib/eics.jar", "index.html"}, new byte[][] {eicsJar, "war".getBytes()}));
		EicsFiles.write(new File(dir, "license.xml"), "<license/>");
	}

	protected void tearDown() {
		EicsFiles.delete(dir);
	}

	public void testProcess() throws Exception {
		// The licence path comes first, then the temporary folder is passed for both remaining
		// arguments.
		new ProcessJars(new File(dir, "license.xml").getPath(), dir.getPath(), dir.getPath()).process();

		byte[] client = Files.readAllBytes(new File(eaa, "eics-client.jar").toPath());
		assertRewritten(entry(client, "eics.xml"));
		assertEquals("client", new String(entry(client, "client.txt")));
		byte[] war = Files.readAllBytes(new File(eaa, "eics.war").toPath());
		assertEquals("war", new String(entry(war, "index.html")));
		byte[] eicsJar = entry(war, "WEB-INF/lib/eics.jar");
		assertRewritten(entry(eicsJar, "eics.xml"));
		assertEquals("server", new String(entry(eicsJar, "server.txt")));

		// A byte-for-byte match with the rewritten client jar means the copy is expected to be
		// made after the rewrite.
		assertTrue(Arrays.equals(client, Files.readAllBytes(copied.toPath())));
		// Working files unpacked into eaa during the run are expected to be removed.
		assertFalse(new File(eaa, "eics.xml").exists());
		assertFalse(new File(eaa, "eics.jar").exists());
	}

	public void testProcessWithMissingLicense() throws Exception {
		// With no licence file, process is expected to return normally, leave eics.xml exactly as
		// seeded and skip the copy.
		new ProcessJars(new File(dir, "missing.xml").getPath(), dir.getPath(), dir.getPath()).process();

		byte[] client = Files.readAllBytes(new File(eaa, "eics-client.jar").toPath());
		assertEquals(eicsXml, new String(entry(client, "eics.xml"), "UTF-8"));
		assertFalse(copied.exists());
	}

	/**
	 * The first run also opens the libraries it loads; a second run leaves no more files open.
	 */
	public void testProcessClosesArchives() throws Exception {
		ProcessJars pj = new ProcessJars(new File(dir, "license.xml").getPath(), dir.getPath(), dir.getPath());
		pj.process();
		long open = openFiles();
		pj.process();
		// The test allows the count to stay the same or drop; an archive left open by each run
		// would raise it after the second run.
		assertTrue(openFiles() <= open);
	}

	private static long openFiles() {
		// The cast works only where the platform bean implements the Unix interface; elsewhere it
		// throws ClassCastException.
		return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
	}

	/**
	 * No feature is licensed, so the adapters section is left empty.
	 */
	private void assertRewritten(byte[] xml) throws Exception {
		Document doc = EicsFiles.parse(xml);
		// A count of zero child nodes means the whitespace text that eicsXml puts inside adapters
		// has to go as well, not only the adapter elements.
		assertEquals(0, doc.getElementsByTagName("adapters").item(0).getChildNodes().getLength());
		// The placeholder is expected to be replaced with the path of the eaa folder.
		assertEquals(eaa.getPath(), EicsFiles.text(doc, "librados-home"));
	}

	/**
	 * Names and contents are paired by index, so contents must have at least as many elements as
	 * names.
	 */
	private static byte[] zip(String[] names, byte[][] contents) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		for (int i = 0; i < names.length; i++) {
			zos.putNextEntry(new ZipEntry(names[i]));
			zos.write(contents[i]);
			zos.closeEntry();
		}
		// close writes the central directory; reading bos before close would give an incomplete
		// archive.
		zos.close();
		return bos.toByteArray();
	}

	private static byte[] entry(byte[] zip, String name) throws IOException {
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip));
		for (ZipEntry e = zis.getNextEntry(); e != null; e = zis.getNextEntry()) {
			if (e.getName().equals(name)) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte b[] = new byte[10000];
				// read returns -1 at the end of the current entry, which ends this loop.
				for (int count = zis.read(b); count > 0; count = zis.read(b)) bos.write(b, 0, count);
				return bos.toByteArray();
			}
		}
		// fail throws, so the return after it is never reached.
		fail("Entry " + name + " not found");
		return null;
	}
}
