/*
 * Groups one attribute map with a list of CardData entries; both fields start null until set.
 */
package com.oblevik.labelData.bean;

import java.util.List;
import java.util.Map;

public class ViewData {

	private Map<String, String> attrPair;
	private List<CardData> dataList;

	public Map<String, String> getAttrPair() {
		return attrPair;
	}

	public void setAttrPair(Map<String, String> attrPair) {
		this.attrPair = attrPair;
	}

	public List<CardData> getDataList() {
		return dataList;
	}

	public void setDataList(List<CardData> dataList) {
		this.dataList = dataList;
	}

}
