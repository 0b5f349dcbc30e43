/*
 * Pairs a rule key with the group it belongs to. toString renders the pair as group then key.
 */
package com.oblevik.labelData.bean.rule;

public class CardRuleKeyPair {

	private String ruleKey;
	private String groupName;

	public CardRuleKeyPair(String ruleKey, String groupName) {
		super();
		this.ruleKey = ruleKey;
		this.groupName = groupName;
	}

	public String getRuleKey() {
		return ruleKey;
	}

	public void setRuleKey(String ruleKey) {
		this.ruleKey = ruleKey;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	@Override
	public String toString() {
		// Group comes first, e.g. group "g1" with key "r7" prints "g1:r7".
		return groupName + ":" + ruleKey;
	}

}
