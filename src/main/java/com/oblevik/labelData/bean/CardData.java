package com.oblevik.labelData.bean;

import java.util.List;
import java.util.Map;

/**
 * A card's attributes, copied from its rule, and the records its rule selects.
 */
public class CardData<T> {

	/**
	 * Both fields stay null until set, and the getters return the stored map and list themselves
	 * rather than copies.
	 */
	private Map<String, String> attrPair;
	private List<T> dataList;

	public Map<String, String> getAttrPair() {
		return attrPair;
	}

	public void setAttrPair(Map<String, String> attrPair) {
		this.attrPair = attrPair;
	}

	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

}
