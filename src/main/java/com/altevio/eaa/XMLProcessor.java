/*
 * Rewrites one XML file from a license. process drives XMLControl in a fixed order: it removes
 * every adapter before adding the licensed ones, swaps a librados-home holding findArg for
 * homeDir, and writes the file last.
 */
package com.altevio.eaa;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class XMLProcessor {
	private final String findArg = "***PervasiveSoftware***";
	private String inputFile;
	private String homeDir;
	private String licenseFileName;
	
	private BufferedReader reader;

	private String responseS;

	private XMLControl xmlHandler;
	
	public XMLProcessor(String inputFile, String homeDir, String licenseFileName){
		this.inputFile = inputFile;
		this.homeDir = homeDir;
		this.licenseFileName = licenseFileName;
	}

	public void process() throws Exception{

		xmlHandler = new XMLControl(inputFile);

		reader = getReader();

		LicenseControl lc = new LicenseControl(licenseFileName);
		lc.checkLicenses();

			removeAllAdapters();
			addAdapters(lc.getAeList());

			updateLibradosHome(homeDir);

			xmlHandler.toXML();

	}

	private void removeAllAdapters(){
		xmlHandler.removeAllAdapters();
	}

	private void removeAdapter(String adapter){
						xmlHandler.removeAdapter(adapter);
	}

	private void addAdapters(AdapterEntry[] aeList){
		xmlHandler.addAdapters(aeList);
	}

	private void updateLibradosHome(String newHome){

			// The home is only set when the first librados-home still holds findArg, so a file
			// whose home was already replaced keeps it on a later run.
			boolean foundHome = xmlHandler.removeLibradosHome(findArg);
			if(foundHome) 	xmlHandler.addLibradosHome(newHome);
	}




	public BufferedReader getReader() {
		// Wraps standard input with the platform default encoding; returns null if that encoding
		// is rejected.
		String enc = System.getProperty("file.encoding");
		InputStream is = System.in;
		BufferedReader br = null;
		if (is != null) {
			try {
				InputStreamReader ir = new InputStreamReader(is, enc);
				br = new BufferedReader(ir);
			} catch (UnsupportedEncodingException e) {
				System.out.println("Encoding " +enc+ " is not valid.");
			}
		}

		return br;
	}

	public String getFindArg() {
		return findArg;
	}
}
