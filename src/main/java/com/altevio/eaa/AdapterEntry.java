/*
 * Holds one adapter's settings: display name, JNDI name, services factory class name, feature code
 * and a licensed flag. LicenseControl creates one entry per adapter and sets the flag from the
 * license file, and XMLControl turns each licensed entry into an adapter element.
 */
package com.altevio.eaa;

public class AdapterEntry {
	private String displayName; 
	private String JndiName;
	private String servicesFactoryName;
	private boolean licensed;
	private String featureCode;
	
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getJndiName() {
		return JndiName;
	}
	public void setJndiName(String jndiName) {
		JndiName = jndiName;
	}
	public boolean isLicensed() {
		return licensed;
	}
	public void setLicensed(boolean licensed) {
		this.licensed = licensed;
	}
	public String getServicesFactoryName() {
		return servicesFactoryName;
	}
	public void setServicesFactoryName(String servicesFactoryName) {
		this.servicesFactoryName = servicesFactoryName;
	}
	public String getFeatureCode() {
		return featureCode;
	}
	public void setFeatureCode(String featureCode) {
		this.featureCode = featureCode;
	}
	
}
