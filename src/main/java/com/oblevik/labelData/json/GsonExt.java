/*
 * Wraps one Gson instance so that failures in serializing or parsing are logged and come back as
 * null instead of as exceptions. The two fromJson overloads run the same blank check before
 * parsing and catch only JsonSyntaxException.
 */
package com.oblevik.labelData.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.apache.log4j.Logger;

public class GsonExt {
	private static final Logger logger = Logger.getLogger(GsonExt.class);

	private Gson gson = null;

	public GsonExt() {
		gson = new Gson();
	}

	/**
	 * Any exception from Gson is caught here, so a null return can mean either a failed conversion
	 * or a null source.
	 */
	public String toJson(Object src) {
		try {
			return gson.toJson(src);
		} catch (Exception e) {
			logger.error("fail to json:" + src);
			return null;
		}
	}

	/**
	 * Null, blank and malformed input all return null, so callers cannot tell these cases apart.
	 */
	public <T> T fromJson(String json, Class<T> classOfT) {
		if (json == null || "".equals(json.trim())) {
			logger.warn("json data is empty:" + json);
			return null;
		}
		try {
			return gson.fromJson(json, classOfT);
		} catch (JsonSyntaxException e) {
			logger.error("fail to parse json data:" + json);
			return null;
		}
	}

	public <T> T fromJson(String json, Type type) {
		// Unlike the Class overload, blank input returns null here without a warning.
		if (json == null || "".equals(json.trim())) {
			return null;
		}
		try {
			return gson.fromJson(json, type);
		} catch (JsonSyntaxException e) {
			logger.error("fail to parse json data:" + json);
			return null;
		}
	}

}
