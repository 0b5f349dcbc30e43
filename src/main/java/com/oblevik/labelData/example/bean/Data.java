package com.oblevik.labelData.example.bean;

import com.oblevik.labelData.bean.BaseData;

/**
 * The record the examples store: a key and one text attribute.
 */
public class Data extends BaseData {

	/**
	 * The record keeps its own key, while MetaData carries the store key; the tests always set
	 * both to the same value.
	 */
	private String key;
	private String attr;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	/**
	 * The examples test checks for this exact form as a prefix, so changing it breaks that test.
	 */
	@Override
	public String toString() {
		return "Data [key=" + key + ", attr=" + attr + "]";
	}

}
