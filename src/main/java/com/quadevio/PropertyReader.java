package com.quadevio;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Reads a properties file, such as driver/driver.properties or the database file in data/
 */
public class PropertyReader {
	final static Logger logger = Logger.getLogger(PropertyReader.class);

	private Properties properties = new Properties();

	/**
	 * Load the properties file of the given path; a missing file is logged and leaves no properties
	 * @param path path of the properties file
	 */
	public void getProperties(String path) {
		try (InputStream input = new FileInputStream(path)) {
			properties.load(input);
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * @param key name of the property
	 * @return the value of the property, null when absent
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
