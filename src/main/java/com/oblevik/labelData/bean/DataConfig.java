/*
 * Holds a class name paired with a group name, both set through the constructor and changeable
 * through setters.
 */
package com.oblevik.labelData.bean;

public class DataConfig {

	private String clsName;
	private String groupName;

	public DataConfig(String clsName, String groupName) {
		super();
		this.clsName = clsName;
		this.groupName = groupName;
	}

	public String getClsName() {
		return clsName;
	}

	public void setClsName(String clsName) {
		this.clsName = clsName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
