package com.oblevik.labelData.oper;

import com.oblevik.labelData.bean.CardData;
import com.oblevik.labelData.bean.rule.CardRule;

import java.util.List;

/**
 * 处理卡片数据的插入、更新、删除和查询
 * <p>
 * 
 * 卡片数据的组成部分：<br>
 * 1.定义规则<br>
 * 2.数据列表<br>
 * <p>
 * 卡片数据与卡片规则强绑定
 * 
 * @param <T>
 */
public interface ICardOper<T> {

	/**
	 * 通过rule获取结果数据
	 * 
	 * @param rule
	 * @return
	 */
	public CardData<T> getCardData(CardRule rule);

	/**
	 * 通过ruleKey获取结果数据
	 * 
	 * @param ruleKey
	 * @return
	 */
	public CardData<T> getCardData(String ruleKey);

	/**
	 * 更新卡片规则, 不存在就插入
	 * 
	 * @return
	 *         <p>
	 *         rule必须具有key<br>
	 *         成功：true<br>
	 *         失败：false
	 */
	public boolean upsertCardRule(CardRule rule);

	/**
	 * 增加卡片规则,存在不写入
	 * 
	 * @param rule
	 * @return
	 */
	public boolean insertCardRule(CardRule rule);

	/**
	 * 批量获取卡片规则
	 * 
	 * @param ruleKeyList
	 * @return 成功：规则列表<br>
	 *         失败：null
	 */
	public List<CardRule> getCardRuleList(List<String> ruleKeyList);

	/**
	 * @param ruleKey
	 * @return
	 */
	public CardRule getCardRule(String ruleKey);
}
