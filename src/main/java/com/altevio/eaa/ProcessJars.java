/*
 * Command-line step that rewrites the eics.xml packed in eics-client.jar, and the copy inside the
 * eics.jar nested in eics.war. main reads the install and license paths from the Config singleton.
 * process extracts eics.xml beside the archives and has XMLProcessor rewrite it from the license.
 * It then writes the file back into both archives through updateJar and copies the client jar into
 * the install's jars/opt/eaa88 folder. Any stage that fails prints its error and ends the run.
 */
package com.altevio.eaa;

import com.altevio.cosmos.Config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * This class extracts eics.xml from eics-client.jar,
 * then it executes the XMLProcessor Class for processing
 * the extracted xml and repackages eics-client.jar and eics.war
 * with the modified eics.xml. Finally it copies eics-client.jar into
 * the jars/opt/eaa88 folder of the installation path.
 *
 */
public class ProcessJars {
	/**
	 * Subfolder of the install path that holds eics-client.jar and eics.war.
	 */
	private static final String localDir = "eaa";

	private static String[] invokers = {
		"SAP Invoker",
		"Siebel Invoker"
	};

	private String licenseFileName;
	private String installPath;
	private String eaaPath;
	private String reposPath;

	public static void main(String[] args) {
		Config cfg = Config.getInstance();
		if (cfg == null){
			System.err.println("Cosmos configuration not found");
			System.exit(1);
		}
		String instpath = cfg.getProperty("UserInfo", "InstallPath");
		String sep = File.separator;
		String appdataPath = cfg.getUserAppdataDir() + sep + "Pervasive" + sep + "Cosmos9";
		ProcessJars jarObj = new ProcessJars(cfg.getProperty("UserInfo", "LicenseFile"), instpath, appdataPath);
		jarObj.process();
	}

	public ProcessJars(String licenseFileName, String installPath, String appdataPath) {
		this.licenseFileName = licenseFileName;
		this.installPath = installPath;
		// reposPath equals eaaPath, so the extracted eics.xml and eics.jar are written next to the
		// archives they came from.
		eaaPath = installPath + File.separator + localDir;
		reposPath = eaaPath;
	}

	public void process() {
		String eicsxml = reposPath + File.separator + "eics.xml";
		String eicsclientjar = eaaPath + File.separator + "eics-client.jar";
		String eicswar = eaaPath + File.separator + "eics.war";
		String eicsjar = reposPath + File.separator + "eics.jar";
		String jar_in_war = "WEB-INF/lib/eics.jar";

		File reposDir = new File(reposPath);
		if(!reposDir.exists()){
			if(!reposDir.mkdirs()){
				System.err.println("Error creating EAA repository home: " + reposPath);
				return;
			}
		}

		System.out.println("Processing eics-client.jar");
		try {
			// XMLProcessor rewrites the extracted file in place, so the stream opened afterwards
			// reads the modified copy.
			extractFileFromJar(eicsclientjar, "eics.xml", eicsxml);
			XMLProcessor xmlp = new XMLProcessor(eicsxml, reposPath, licenseFileName);
			xmlp.process();
			InputStream is = new BufferedInputStream(new FileInputStream(eicsxml));
			updateJar(eicsclientjar, "eics.xml", is);
		} catch(Exception e){
			System.err.println("Error processing eics-client.jar");
			e.printStackTrace();
			return;
		}
		System.out.println("Processing eics.war");
		try {
			// eics.jar is a nested archive: it is extracted to a plain file, given the new
			// eics.xml, then written back under its original entry name; eicsxml must still exist
			// here.
			extractFileFromJar(eicswar, jar_in_war, eicsjar);
			InputStream is = new BufferedInputStream(new FileInputStream(eicsxml));
			updateJar(eicsjar, "eics.xml", is);
			is = new BufferedInputStream(new FileInputStream(eicsjar));
			updateJar(eicswar, jar_in_war, is);
		} catch (Exception e){
			System.err.println("Error processing eics.war");
			e.printStackTrace();
			return;
		}
		//Cleanup
		new File(eicsjar).delete();
		// The temporary files are removed only after both archives are updated; an earlier return
		// leaves them behind.
		new File(eicsxml).delete();
		try {
			System.out.println("Copying eics-client.jar");
			// copyJarToDir does nothing when the eaa88 folder is missing, so "Done!" can be
			// printed without a copy.
			copyJarToDir(eicsclientjar, installPath + File.separator + "jars" + File.separator + "opt" + File.separator + "eaa88");
		} catch(Exception e){
			System.err.println("Error copying eics-client.jar into plugins");
			e.printStackTrace();
			return;
		}
		System.out.println("Done!");
	}
	
	/**
	 * Copies jar into every entry of where whose name does not start with a dot; copyOne skips
	 * entries that are not directories.
	 */
	private void copyJar(String jar, String where) throws IOException {
		File fwhere = new File(where);
		if(!fwhere.isDirectory()) return;
		String [] dirlist = fwhere.list();
		for(int i = 0; i < dirlist.length; i++){
			if(!dirlist[i].startsWith("."))
				copyOne(jar, where + File.separator + dirlist[i]);
		}
	}

	private void copyJarToDir(String jar, String where) throws IOException {
		File fwhere = new File(where);
		if(!fwhere.isDirectory()) return;
		copyOne(jar, where);
	}
	/**
	 * Writes src into targetdir under the same file name, replacing any existing file; returns
	 * silently if targetdir is not a directory.
	 */
	private void copyOne(String src, String targetdir) throws IOException {
		File tdir = new File(targetdir);
		if(!tdir.isDirectory()) return;
		String tfile = targetdir + File.separator + new File(src).getName();
		OutputStream os = new BufferedOutputStream(new FileOutputStream(tfile));
		InputStream is = new BufferedInputStream(new FileInputStream(src));
		byte b[] = new byte[10000];
		int count = 0;
		do {
			count = is.read(b);
			if (count > 0){
				os.write(b, 0, count);
			}
		} while (count > 0);
		is.close();
		os.close();
	}
	/**
	 * Rebuilds zipfile entry by entry into zipfile.tmp, taking newEntry's bytes from nis and all
	 * others from the old archive. Only an existing entry is replaced; if newEntry is absent
	 * nothing is added, though nis is still closed.
	 */
	private void updateJar(String zipfile, String newEntry, InputStream nis) throws IOException {

		ZipFile zipin = new ZipFile(zipfile);
		Enumeration entries = zipin.entries();
		OutputStream os = new BufferedOutputStream(new FileOutputStream(zipfile + ".tmp"));
		ZipOutputStream zos = new ZipOutputStream(os);
		byte b[] = new byte[10000];
		while(entries.hasMoreElements()){
			ZipEntry e = (ZipEntry)entries.nextElement();
			InputStream is = null;
			ZipEntry ne = new ZipEntry(e.getName());
			if(e.getName().equals(newEntry)){
				is = nis;
			} else {
				is = zipin.getInputStream(e);
			}
			zos.putNextEntry(ne);
			int count = 0;
			do {
				count = is.read(b);
				if (count > 0){
					zos.write(b, 0, count);
				}
			} while (count > 0);
			zos.closeEntry();
		}
		zos.close();
		zipin.close();
		nis.close();
		File orig = new File(zipfile);
		File tmpfile = new File(zipfile + ".tmp");
		File backup = new File(zipfile + ".orig");
		// The original is moved to .orig before the temporary file takes its name; if that rename
		// fails an IOException is thrown and the backup is kept.
		orig.renameTo(backup);
		if(!tmpfile.renameTo(orig)){
			throw new IOException("Error replacing " + zipfile);
		}
		backup.delete();
	}
	private void extractFileFromJar(String zipfile, String entry, String tofile) throws IOException {
		ZipFile zip = new ZipFile(zipfile);
		ZipEntry zipEntry = zip.getEntry(entry);
		if(zipEntry == null){
			zip.close();
			// A missing entry is reported as NullPointerException, which process catches along
			// with its other errors.
			throw new NullPointerException("Entry " + entry + " not found in " + zipfile);
		}
		InputStream is = zip.getInputStream(zipEntry);
		byte b[] = new byte[10000];
		OutputStream os = new BufferedOutputStream(new FileOutputStream(tofile));
		int count = 0;
		do {
			count = is.read(b);
			if (count > 0){
				os.write(b, 0, count);
			}
		} while (count > 0);
		is.close();
		os.close();
		zip.close();
	}
}
