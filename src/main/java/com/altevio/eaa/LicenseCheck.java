package com.altevio.eaa;

import com.altevio.licensing.FeatureCode;
import com.altevio.licensing.License;
import com.altevio.licensing.LicenseException;
import com.altevio.util.io.ExtFile;

import java.io.Reader;

import org.xml.sax.InputSource;

/**
 * Wraps one parsed license so feature codes can be looked up by name.
 */
class LicenseCheck {
	
	/**
	 * Constructor.
	 * Reads the license from the given license file.
	 */
	LicenseCheck(String licfile) throws LicenseException {
		InputSource saxSrc = null;
		Reader rdr = null;
		ExtFile f = new ExtFile(licfile);
		rdr = f.getReader();
		saxSrc = new InputSource(rdr);
		// Any failure while reading or parsing surfaces from the constructor, so a LicenseCheck
		// never exists without a license.
		lic = License.getLicense(saxSrc);
	}
			
	/**
	 * @param fcname Feature code name to be verified
	 */
	boolean check(String fcname) throws LicenseException {
		// A feature code absent from the license counts as unlicensed rather than an error.
		FeatureCode fc = lic.getFeatureCode(fcname);
		if(fc == null) return false;
		return fc.getBooleanValue();
    }

    private License lic = null;
}
