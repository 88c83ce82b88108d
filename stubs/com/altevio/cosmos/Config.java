package com.altevio.cosmos;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the installer's configuration, which is not available here. Reads an INI-style
 * file ([Section] headers and Key=Value lines) named by the system property cosmos.config.
 */
public class Config {
	private Map<String, String> properties = new HashMap<String, String>();

	/**
	 * Returns null when cosmos.config is unset or its file can't be read.
	 */
	public static Config getInstance() {
		String fileName = System.getProperty("cosmos.config");
		if (fileName == null) return null;
		Config cfg = new Config();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(fileName));
			String section = "";
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				int eq = line.indexOf('=');
				if (line.startsWith("[") && line.endsWith("]")) {
					section = line.substring(1, line.length() - 1).trim();
				} else if (eq > 0) {
					cfg.properties.put(section + "/" + line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
			reader.close();
		} catch (IOException e) {
			return null;
		}
		return cfg;
	}

	public String getProperty(String section, String key) {
		return properties.get(section + "/" + key);
	}

	public String getUserAppdataDir() {
		return System.getProperty("user.home");
	}
}
