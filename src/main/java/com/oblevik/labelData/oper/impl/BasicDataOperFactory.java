/*
 * Keeps one BasicRedisDataOperImpl per group name in a static map and creates it on the first
 * request. Because the method is synchronized, concurrent callers for one group share a single
 * instance; a null group name is cached like any other key.
 */
package com.oblevik.labelData.oper.impl;

import com.oblevik.labelData.bean.BaseData;
import com.oblevik.labelData.oper.IBasicDataOper;

import java.util.HashMap;
import java.util.Map;

public class BasicDataOperFactory<T extends BaseData> {

	/** 存储group与oper的对应关系 */
	private static Map<String, BasicRedisDataOperImpl> groupName2Obj = new HashMap<>();

	/** 获取指定group对应的oper */
	@SuppressWarnings("unchecked")
	public synchronized static IBasicDataOper<BaseData> getBasicDataOper(String groupName) {
		BasicRedisDataOperImpl<BaseData> oper = groupName2Obj.get(groupName);
		if (oper == null) {
			oper = new BasicRedisDataOperImpl<>(groupName);
			groupName2Obj.put(groupName, oper);
		}
		return oper;
	}
}
