package com.oblevik.labelData.util;

import org.apache.log4j.Logger;

public class ClassUtil {
	private static final Logger logger = Logger.getLogger(ClassUtil.class);

	/**
	 * A null or blank name gives null, as does a class that can't be loaded or made.
	 */
	public static Object newInstance(String className) {
		if (className == null || "".equals(className.trim())) {
			return null;
		}
		try {
			// This needs an accessible no-argument constructor; any failure, checked or not, is
			// logged and gives null.
			return Class.forName(className.trim()).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			logger.error("fail to create instance of " + className, e);
			return null;
		}
	}

}
