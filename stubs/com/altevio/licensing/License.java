package com.altevio.licensing;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Stand-in for the maker's licensing library, which is not available here. It reads the licence
 * file as XML but can't verify the maker's licences, so it grants no feature: every feature code
 * reads as absent, that is unlicensed.
 */
public class License {
	private License() {
	}

	/**
	 * Throws LicenseException when the licence can't be read or parsed.
	 */
	public static License getLicense(InputSource source) throws LicenseException {
		try {
			DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
		} catch (Exception e) {
			throw new LicenseException("License can't be read", e);
		}
		return new License();
	}

	public FeatureCode getFeatureCode(String name) {
		return null;
	}
}
