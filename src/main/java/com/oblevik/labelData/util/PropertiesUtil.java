package com.oblevik.labelData.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Loads one properties file from the file system; a file that can't be read leaves every
 * property null.
 */
public class PropertiesUtil {
	private static final Logger logger = Logger.getLogger(PropertiesUtil.class);

	private Properties properties = new Properties();

	public PropertiesUtil(String filePath) {
		// A relative path resolves against the working directory, and the stream is closed even
		// when load throws.
		try (InputStream in = new FileInputStream(filePath)) {
			properties.load(in);
		} catch (IOException e) {
			// Callers only see null values afterwards; no exception reaches them.
			logger.error("fail to load properties file:" + filePath, e);
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

}
