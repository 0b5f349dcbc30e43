/*
 * Describes a view rule: an optional view key, attribute pairs and the card rules it references by
 * key and group.
 */
package com.oblevik.labelData.bean.rule;

import java.util.List;
import java.util.Map;

public class ViewRule {

	/**
	 * Stays null until setViewKey is called.
	 */
	private String viewKey = null;
	private Map<String, String> attrPair;
	// save ruleKey
	private List<CardRuleKeyPair> cardRuleKeyList;

	public String getViewKey() {
		return viewKey;
	}

	public void setViewKey(String viewKey) {
		this.viewKey = viewKey;
	}

	public List<CardRuleKeyPair> getCardRuleKeyList() {
		return cardRuleKeyList;
	}

	public void setCardRuleKeyList(List<CardRuleKeyPair> cardRuleKeyList) {
		this.cardRuleKeyList = cardRuleKeyList;
	}

	public Map<String, String> getAttrPair() {
		return attrPair;
	}

	public void setAttrPair(Map<String, String> attrPair) {
		this.attrPair = attrPair;
	}

}
