/*
 * Carries a millisecond timestamp that defaults to the object's creation time.
 */
package com.oblevik.labelData.bean;

public class BaseData {

	private long ts = System.currentTimeMillis();

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}
}
