/*
 * A filter that keeps every BaseData it is given, null included.
 */
package com.oblevik.labelData.oper.impl;

import com.oblevik.labelData.bean.BaseData;
import com.oblevik.labelData.oper.IFilter;

public class EmptyFilter implements IFilter<BaseData> {
	
	/**
	 * 非基本类型的baseData和baseData的子类都返回true
	 * @param metadata
	 * @return
	 */
	@Override
	public boolean isKeep(BaseData metadata) {
		return true;
	}

}
