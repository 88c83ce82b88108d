/*
 * Builds the list of known adapters and marks which ones the license allows. The constructor
 * creates every entry unlicensed; checkLicenses must then be called to read the license file and
 * set each flag from the entry's feature code before getAeList is handed to XMLControl.
 */
package com.altevio.eaa;

public class LicenseControl {
	private AdapterEntry[] aeList;
	
	/**
	 * Index i of these four arrays describes one adapter, so all four must keep the same length
	 * and order.
	 */
	private String[] adapterDisplayNames =  {
		"SAP Adapter",
		"Siebel Adapter"
	};

	private String[] adapterJndiNames =  {
		"librados/cfs/sap",
		"librados/cfs/siebel"
	};

	private String[] adapterServicesFactoryNames =  {
		"com.librados.ra.sap.factory.SAPServicesFactory",
		"com.librados.ra.siebel.eai.factory.SiebelServicesFactory"
	};

	private String[] adapterFeatureCodes =  {
		"QASAPINV",
		"QASIEINV"
	};
	
	private String licenseFileName = null;
	
	LicenseControl(String licenseFileName){
		this.licenseFileName = licenseFileName;
		aeList = new AdapterEntry[adapterDisplayNames.length];
		for(int i = 0; i < adapterDisplayNames.length; i++){
			aeList[i] = new AdapterEntry();
			aeList[i].setDisplayName(adapterDisplayNames[i]);
			aeList[i].setJndiName(adapterJndiNames[i]);
			aeList[i].setServicesFactoryName(adapterServicesFactoryNames[i]);
			aeList[i].setLicensed(false);
			aeList[i].setFeatureCode(adapterFeatureCodes[i]);
		}
	}
	
	void checkLicenses(){
		LicenseCheck lc = new LicenseCheck(licenseFileName);
		for(int i = 0; i < aeList.length; i++){
			aeList[i].setLicensed(lc.check(aeList[i].getFeatureCode()));
		}
		
	}


	
	public AdapterEntry[] getAeList() {
		return aeList;
	}

	public void setAeList(AdapterEntry[] aeList) {
		this.aeList = aeList;
	}



}
