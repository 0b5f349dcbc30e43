/*
 * A plain mutable bean with a getter and setter per field and no logic of its own. The card and
 * view tests build one, store it under its key and read it back, so each field has to survive that
 * round trip.
 */
package com.oblevik.labelData.bean.rule;

import java.util.Map;

/**
 * A stored query: which labels to combine (type 1 inter, 2 union, 3 diff, 4 one record by
 * singleDataKey), how to sort and page the records, and the attributes shown with the card.
 */
public class CardRule {

	/**
	 * Identifies the rule; the card tests look rules up by it, and inserting a second rule with
	 * the same key is refused.
	 */
	private String key;
	/**
	 * Fully qualified name of the record class, as Data.class.getName() in the card tests.
	 */
	private String clsName;
	/**
	 * Fully qualified name of a filter class; in the card tests DropB removes record b from the
	 * result.
	 */
	private String filterName;
	private String[] labelList;
	/**
	 * Page size. With num 2 and pageNum 2, the union sorted as b,c,a yields only a.
	 */
	private int num;
	// pages count from 1
	private int pageNum = 1;
	/**
	 * Names the entry in each record's sort map to order by, such as "price".
	 */
	private String sortKey;
	/**
	 * Defaults to false, which is descending order.
	 */
	private boolean asc;
	private int type;
	private Map<String, String> attr;
	/**
	 * Read for type 4, where a key that doesn't exist gives no card.
	 */
	private String singleDataKey;
	/**
	 * The view tests read it back as the group the view paired the rule with.
	 */
	private String groupName;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getClsName() {
		return clsName;
	}

	public void setClsName(String clsName) {
		this.clsName = clsName;
	}

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public String[] getLabelList() {
		return labelList;
	}

	public void setLabelList(String[] labelList) {
		this.labelList = labelList;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public boolean isAsc() {
		return asc;
	}

	public void setAsc(boolean asc) {
		this.asc = asc;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Map<String, String> getAttr() {
		return attr;
	}

	public void setAttr(Map<String, String> attr) {
		this.attr = attr;
	}

	public String getSingleDataKey() {
		return singleDataKey;
	}

	public void setSingleDataKey(String singleDataKey) {
		this.singleDataKey = singleDataKey;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
