package com.oblevik.labelData.bean;

import java.util.Map;
import java.util.Set;

/**
 * One stored record: its key, its basic data, its label set and the scores it is sorted by.
 */
public class MetaData<T extends BaseData> {

	private String key;
	private T data;
	private Set<String> labelSet;
	private Map<String, Double> map4Sort;

	/**
	 * Keeps the given set and map as they were passed, so a later change to either shows through
	 * the getters.
	 */
	public MetaData(String key, T data, Set<String> labelSet, Map<String, Double> map4Sort) {
		super();
		this.key = key;
		this.data = data;
		this.labelSet = labelSet;
		this.map4Sort = map4Sort;
	}

	public String getKey() {
		return key;
	}

	public T getData() {
		return data;
	}

	public Set<String> getLabelSet() {
		return labelSet;
	}

	public Map<String, Double> getMap4Sort() {
		return map4Sort;
	}

}
