package com.oblevik.labelData.oper;

import com.oblevik.labelData.bean.ViewData;
import com.oblevik.labelData.bean.rule.CardRule;
import com.oblevik.labelData.bean.rule.ViewRule;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 视图(view)
 */
public interface IViewOper {

	/**
	 * 根据key获取view
	 * 
	 * @param key
	 * @return
	 */
	public ViewData getViewData(String key);

	/**
	 * 根据key及卡片规则获取view
	 * 
	 * @param cardGroupName
	 * @param rule
	 * @return
	 */
	public ViewData getViewData(String cardGroupName, CardRule rule);

	/**
	 * 根据rule获取view
	 * 
	 * @param ruleMap
	 * @return
	 */
	public ViewData getViewData(Map<String, CardRule> ruleMap);

	/**
	 * 更新view定义, 不存在就插入
	 * 
	 * @param rule
	 * @return
	 *         <p>
	 *         成功：true
	 *         <p>
	 *         失败：false
	 */
	public boolean upsertViewRule(ViewRule rule);

	/**
	 * 新增view定义, 存在不写入
	 * 
	 * @param rule
	 * @return
	 */
	public boolean insertViewRule(ViewRule rule);

	/**
	 * 批量获取view定义信息
	 * 
	 * @return
	 */
	public List<ViewRule> getViewRuleList();

	/**
	 * 批量获取view定义信息
	 * 
	 * @param keyList
	 * @return
	 */
	public List<ViewRule> getViewRuleList(Collection<String> keyList);

	/**
	 * 获取单条view定义信息
	 * 
	 * @param key
	 * @return
	 */
	public ViewRule getViewRule(String key);

	/**
	 * Get CardOper by key
	 * 
	 * @param key
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public ICardOper getCardOper(String key);

	/**
	 * Get CardRule's list from View by view's key
	 * 
	 * @param key
	 * @return
	 */
	public List<CardRule> getCardRule(String key);
}
