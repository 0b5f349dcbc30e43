/*
 * Builds card data from card rules that are stored as JSON through the shared cluster client under
 * KeyUtil.getCardKey keys within the group. getCardData loads the record class and the optional
 * filter named in a rule, then queries a BasicRedisDataOperImpl using the rule's sort key,
 * direction, page and labels. The rule type picks intersection, union, difference or a single
 * record. Rule writes reject a null rule or key; insertCardRule reads first and refuses an
 * existing key, while upsertCardRule overwrites.
 */
package com.oblevik.labelData.oper.impl;

import com.oblevik.labelData.bean.BaseData;
import com.oblevik.labelData.bean.CardData;
import com.oblevik.labelData.bean.rule.CardRule;
import com.oblevik.labelData.composite.IJedisCluster;
import com.oblevik.labelData.composite.impl.PoolJedisClusterImpl;
import com.oblevik.labelData.json.GsonExt;
import com.oblevik.labelData.oper.IBasicDataOper;
import com.oblevik.labelData.oper.ICardOper;
import com.oblevik.labelData.oper.IFilter;
import com.oblevik.labelData.util.ClassUtil;
import com.oblevik.labelData.util.KeyUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 获取通用卡片
 * <p>
 * 
 * 仅支持总数据的交并差、排序操作
 * <p>
 * 卡片中的数据依赖于总数据
 * 
 * @param <T>
 */
public class DefaultCardOperImpl<T extends BaseData> implements ICardOper<T> {
	private static final Logger logger = Logger.getLogger(DefaultCardOperImpl.class);

	/**
	 * Shared by all instances; the group name passed on each call separates their keys.
	 */
	private static final IJedisCluster jedis = PoolJedisClusterImpl.getInstance();
	private static final GsonExt gson = new GsonExt();

	private IBasicDataOper<T> dataOper = null;
	private String groupName = null;


	/**
	 * Uses a null group for both the rule keys and the data queries.
	 */
	public DefaultCardOperImpl() {
		this(null);
	}

	public DefaultCardOperImpl(String groupName) {
		this.groupName = groupName;
		dataOper = new BasicRedisDataOperImpl<T>(groupName);
	}

	/**
	 * Changes only the group used for rule reads and writes; dataOper keeps the group given at
	 * construction.
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	@SuppressWarnings("unchecked")
	@Override
	public CardData<T> getCardData(CardRule rule) {
		if (rule == null)
			return null;
		// 1、获取规则.cardRule及相关配置rule
		Class<T> cls = null;
		try {
			// If the class is missing, the error is logged and the query still runs with a null
			// class.
			cls = (Class<T>) Class.forName(rule.getClsName());
		} catch (ClassNotFoundException e) {
			logger.error("not find rule class!", e);
		}
		IFilter<T> filter = (IFilter<T>) ClassUtil.newInstance(rule.getFilterName());
		CardData<T> data = new CardData<>();
		data.setAttrPair(rule.getAttr());

		// 2、查询数据
		List<T> dataList = null;
		switch (rule.getType()) {
		case 1:// 交集
			// The rule's page number and its num are passed as pageNo and pageSize, so num sets
			// how many records one card holds.
			dataList = dataOper.getSortedInterMetaDataList(filter, cls, rule.getSortKey(), rule.isAsc(),rule.getPageNum(), rule.getNum(),
					rule.getLabelList());
			break;
		case 2:// 合并
			dataList = dataOper.getSortedUnionMetaDataList(filter, cls, rule.getSortKey(), rule.isAsc(),
					rule.getPageNum(), rule.getNum(), rule.getLabelList());
			break;
		case 3:// 差集
			dataList = dataOper.getSortedDiffMetaDataList(filter, cls, rule.getSortKey(), rule.isAsc(),
					rule.getPageNum(), rule.getNum(), rule.getLabelList());
			break;
		case 4:// 单条数据
			// For type 4, a missing record makes the whole card null rather than a card with an
			// empty list.
			T basicData = dataOper.getData(rule.getSingleDataKey(), cls);
			if (basicData == null) {
				return null;
			}
			dataList = new ArrayList<>();
			dataList.add(basicData);
			break;
		// Any other type, 0 for example, logs a warning and yields null.
		default:// 其他
			logger.warn("unknown rule type:" + rule.getType());
			return null;
		}

		// 3、组装数据
		data.setDataList(dataList);

		return data;
	}

	@Override
	public CardData<T> getCardData(String ruleKey) {
		// If the stored rule is null or blank, fromJson gives null and getCardData then returns
		// null.
		CardRule rule = getCardRule(ruleKey);
		return this.getCardData(rule);
	}

	@Override
	public boolean upsertCardRule(CardRule rule) {

		if (rule == null || rule.getKey() == null) {
			logger.warn("invalid card rule!");
			return false;
		}
		return jedis.set(groupName, KeyUtil.getCardKey(rule.getKey()), gson.toJson(rule));
	}

	@Override
	public boolean insertCardRule(CardRule rule) {
		if (rule == null || rule.getKey() == null) {
			logger.warn("invalid card rule!");
			return false;
		}
		String data = jedis.get(groupName, KeyUtil.getCardKey(rule.getKey()));
		if (data != null) {
			logger.warn("card rule is exist with " + rule.getKey());
			return false;
			
		}
		return jedis.set(groupName, KeyUtil.getCardKey(rule.getKey()), gson.toJson(rule));
	}

	@Override
	public List<CardRule> getCardRuleList(List<String> ruleKeyList) {
		// Empty or null input returns null, not an empty list.
		if (ruleKeyList == null || ruleKeyList.size() == 0) {
			return null;
		}

		// Each rule key is mapped to its storage key in input order before the single mget call.
		String[] keyArray = new String[ruleKeyList.size()];
		for (int i = 0; i < ruleKeyList.size(); i++) {
			keyArray[i] = KeyUtil.getCardKey(ruleKeyList.get(i));
		}
		List<String> dataSet = jedis.mget(groupName, keyArray);
		if (dataSet == null) {
			return null;
		}

		List<CardRule> ruleList = new ArrayList<>();
		// An entry that is null or blank parses to null, so the list keeps one element per input
		// key in the same positions.
		for (String data : dataSet) {
			ruleList.add(gson.fromJson(data, CardRule.class));
		}

		return ruleList;
	}

	@Override
	public CardRule getCardRule(String ruleKey) {
		return gson.fromJson(jedis.get(groupName,KeyUtil.getCardKey(ruleKey)), CardRule.class);
	}

}
