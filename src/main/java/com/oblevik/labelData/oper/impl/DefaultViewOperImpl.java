/*
 * Serves view and card data for one store group, with view rules kept as JSON under
 * "view:"-prefixed keys in a static cluster client, and every client call scoped by groupName.
 * Reading a view by key loads its rule and walks its card rule key pairs. Each pair's card
 * operator is found in groupName2CardOper by card group name, and the cards it returns are
 * collected; a pair that fails any lookup is logged and skipped. The map-based overloads bypass
 * stored view rules and ask the operators directly. Insert, upsert and listing methods write and
 * read the same JSON keys.
 */
package com.oblevik.labelData.oper.impl;

import com.oblevik.labelData.bean.BaseData;
import com.oblevik.labelData.bean.CardData;
import com.oblevik.labelData.bean.ViewData;
import com.oblevik.labelData.bean.rule.CardRule;
import com.oblevik.labelData.bean.rule.CardRuleKeyPair;
import com.oblevik.labelData.bean.rule.ViewRule;
import com.oblevik.labelData.composite.IJedisCluster;
import com.oblevik.labelData.composite.impl.PoolJedisClusterImpl;
import com.oblevik.labelData.config.ILabelDataConfig;
import com.oblevik.labelData.config.LabelDataConfigFactory;
import com.oblevik.labelData.json.GsonExt;
import com.oblevik.labelData.oper.ICardOper;
import com.oblevik.labelData.oper.IViewOper;
import com.oblevik.labelData.util.KeyUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 规则的增删改查
 */
public class DefaultViewOperImpl implements IViewOper {
	
	private static final Logger logger = Logger.getLogger(DefaultViewOperImpl.class);
	
	/**
	 * Card group name to the operator that serves that group's rules and data; the constructor
	 * stores the caller's map reference, so later changes to that map are visible here.
	 */
	private Map<String,ICardOper<? extends BaseData>> groupName2CardOper = null;
	
	/**
	 * Static, so every instance shares one client; the instances differ only in the groupName they
	 * pass on each call.
	 */
	private static final IJedisCluster jedis = PoolJedisClusterImpl.getInstance();

	private static final GsonExt gson = new GsonExt();
	
	private static final ILabelDataConfig config = LabelDataConfigFactory.getServerConfig();
	
	/**
	 * Store group passed as the first argument of every cluster call; it is separate from the card
	 * group names used as map keys.
	 */
	private String groupName = null;
	
	public DefaultViewOperImpl(String groupName,Map<String,ICardOper<? extends BaseData>> groupName2CardOper){
		this.groupName = groupName;
		this.groupName2CardOper = groupName2CardOper;
	}

	/**
	 * 根据cardGroupName {@see com.oblevik.labelData.bean.rule.CardRuleKeyPair}
	 * 和 CardRule 获取card data
	 * @param cardGroupName
	 * @param rule
	 * @return
	 */
	@Override
	public ViewData getViewData(String cardGroupName,CardRule rule) {
		// Null when the group has no operator or the operator returns no card; otherwise a view
		// holding exactly that one card and no attribute pair.
		CardData cardData = this.getCardData(cardGroupName, rule);
		if(cardData == null)
			return null;
		
		ViewData viewData = new ViewData();
		List<CardData> cardDataList = new ArrayList<CardData>();
		viewData.setDataList(cardDataList);
		cardDataList.add(cardData);
		
		return viewData;
	}
	
	@Override
	public ICardOper getCardOper(String groupName) {
		// Plain map lookup: unknown names give null, and unlike getCardData nothing is logged.
		return this.groupName2CardOper.get(groupName);
	}
	
	private CardData getCardData(String cardGroupName,CardRule rule) {
		ICardOper<? extends BaseData> cardOper = this.groupName2CardOper.get(cardGroupName);
		// A missing operator is logged here, so callers only need to test for null.
		if(cardOper == null){
			logger.error("no card oper function for "+cardGroupName);
			return null;
		}
		return cardOper.getCardData(rule);
	}


	@Override
	public ViewData getViewData(Map<String, CardRule> groupName2Rule) {
		// Only a null map gives null; an empty map gives a view with an empty card list.
		if(groupName2Rule == null)
			return null;
		
		ViewData viewData = new ViewData();
		List<CardData> cardDataList = new ArrayList<CardData>();
		viewData.setDataList(cardDataList);
		
		Iterator<String> iter = groupName2Rule.keySet().iterator();
		// Cards follow the map's key iteration order, and failed lookups are dropped, so the list
		// can be shorter than the map.
		while(iter.hasNext()){
			String cardGroupName = iter.next();
			CardRule rule = groupName2Rule.get(cardGroupName);
			CardData data = this.getCardData(cardGroupName,rule);
			if(data == null)
				continue;
			cardDataList.add(data);
		}
		
		return viewData;
	}
	
	/**
	 * 根据key获取view data
	 */
	@Override
	public ViewData getViewData(String viewKey) {
		// Blank keys are rejected before any store access.
		if(viewKey == null || "".equals(viewKey.trim())){
			logger.warn("viewKey should contains value!");
			return null;
		}
		
		// Reads the JSON stored at "view:" + viewKey; when nothing parses to a rule, the method
		// returns null.
		String jsonData4ViewRule = jedis.get(groupName, KeyUtil.getViewKey(viewKey));
		ViewRule viewRule = gson.fromJson(jsonData4ViewRule, ViewRule.class);
		if(viewRule == null)
			return null;
		
		List<CardRuleKeyPair> cardRuleKeyList = viewRule.getCardRuleKeyList();	
		if(cardRuleKeyList == null || cardRuleKeyList.size() == 0){
			logger.warn("card rule key is empty!");
			return null;
		}
		
		ViewData viewData = new ViewData();
		List<CardData> cardDataList = new ArrayList<CardData>();
		viewData.setDataList(cardDataList);
		// The view carries the rule's attribute pair alongside its cards.
		viewData.setAttrPair(viewRule.getAttrPair());
		for(CardRuleKeyPair cardRuleKey : cardRuleKeyList){
			String cardGroupName = cardRuleKey.getGroupName();
			ICardOper<? extends BaseData> cardOper = groupName2CardOper.get(cardGroupName);
			if(cardOper == null){
				logger.error("no card oper function for "+cardGroupName);
				continue;
			}
				
			// The rule is fetched only to confirm that it exists; a pair whose rule is missing is
			// skipped even if card data exist for its key.
			CardRule cardRule = cardOper.getCardRule(cardRuleKey.getRuleKey());
			if(cardRule == null) {
				logger.warn("no card rule for "+cardRuleKey.toString());
				continue;
			}
			
			// Card data are fetched again by rule key, not from the rule object above, so each
			// pair costs two operator calls.
			CardData<? extends BaseData> cardData = cardOper.getCardData(cardRuleKey.getRuleKey());
			if(cardData == null) {
				logger.error("no card data for "+cardRuleKey.toString());
				continue;
			}
			cardDataList.add(cardData);
		}
	
		// Non-null even when every pair was skipped, in which case the card list is empty.
		return viewData;
	}
	
	/**
	 * 更新rule
	 */
	@Override
	public boolean upsertViewRule(ViewRule rule) {
		if(rule == null){
			logger.warn("view rule is null!");
			return false;
		}
		
		// Overwrites any stored rule unconditionally; the key comes from the rule's own viewKey.
		return jedis.set(groupName, KeyUtil.getViewKey(rule.getViewKey()), gson.toJson(rule));
	}


	/**
	 * 添加rule
	 */
	@Override
	public boolean insertViewRule(ViewRule rule) {
		if(rule == null){
			logger.warn("view rule is null!");
			return false;
		}
		
		//判断是否有已经存在的key
		String jsonData = jedis.get(groupName, KeyUtil.getViewKey(rule.getViewKey()));
		// Any existing value under the key, parsable or not, blocks the insert and gives false.
		if(jsonData != null){
			logger.warn("rule is exist:"+rule.getViewKey());
			return false;
		}
		
		return jedis.set(groupName, KeyUtil.getViewKey(rule.getViewKey()), gson.toJson(rule));
	}

	
	@Override
	public List<ViewRule> getViewRuleList() {
		// Keys come back with their prefix, e.g. "view:home"; the prefix is cut to "home", and the
		// overload puts "view:" back before fetching.
		Set<String> viewKeyList = jedis.keys(groupName,KeyUtil.VIEW + "*");
		return this.getViewRuleList(KeyUtil.getOriKeyFromKeyList(viewKeyList));
	}


	@Override
	public List<ViewRule> getViewRuleList(Collection<String> viewKeyList) {
		// An empty collection gives null, not an empty list.
		if(viewKeyList == null || viewKeyList.size() == 0)
			return null;
		
		String[] keyArray = new String[viewKeyList.size()];
		int i = 0;
		Iterator<String> iter = viewKeyList.iterator();
		while(iter.hasNext()){
			String key = iter.next();
			// Array order follows the collection's iteration order, and the fetched values are
			// parsed in that same order.
			keyArray[i] = KeyUtil.getViewKey(key);
			i++;
		}
		
		List<String> dataSet = jedis.mget(groupName, keyArray);
		if(dataSet == null)
			return null;
		
		List<ViewRule> ruleList = new ArrayList<ViewRule>();
		for(String data : dataSet){
			// No null check is made on the parsed value, so the list has one entry per element of
			// dataSet.
			ruleList.add(gson.fromJson(data, ViewRule.class));
		}
		
		return ruleList;
	}
	
	@Override
	public ViewRule getViewRule(String ruleKey) {
		// No blank-key check is made here, unlike getViewData and getCardRule.
		return gson.fromJson(jedis.get(groupName, KeyUtil.getViewKey(ruleKey)), ViewRule.class);
	}


	@Override
	public List<CardRule> getCardRule(String viewKey) {
		if(viewKey == null || "".equals(viewKey.trim())){
			logger.warn("viewKey should contains value!");
			return null;
		}
		
		String jsonData4ViewRule = jedis.get(groupName, KeyUtil.getViewKey(viewKey));
		ViewRule viewRule = gson.fromJson(jsonData4ViewRule, ViewRule.class);
		if(viewRule == null)
			return null;
		
		List<CardRuleKeyPair> cardRuleKeyList = viewRule.getCardRuleKeyList();	
		if(cardRuleKeyList == null || cardRuleKeyList.size() == 0){
			logger.warn("card rule key is empty!");
			return null;
		}
		
		List<CardRule> cardRuleList = new ArrayList<CardRule>();
		for(CardRuleKeyPair cardRuleKey : cardRuleKeyList){
			String cardGroupName = cardRuleKey.getGroupName();
			ICardOper<? extends BaseData> cardOper = groupName2CardOper.get(cardGroupName);
			if(cardOper == null){
				logger.error("no card oper function for "+cardGroupName);
				continue;
			}
				
			CardRule cardRule = cardOper.getCardRule(cardRuleKey.getRuleKey());
			if(cardRule == null) {
				logger.warn("no card rule for "+cardRuleKey.toString());
				continue;
			}
			// Stamps the card group name on the rule returned by the operator, so callers can tell
			// which group each rule came from.
			cardRule.setGroupName(cardGroupName);
			cardRuleList.add(cardRule);
		}
	
		return cardRuleList;
	}


	
}
