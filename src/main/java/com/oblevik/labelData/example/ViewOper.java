/*
 * Sample that stores one view rule, "bookStore", and prints the stored view rules as JSON. A view
 * rule groups card rules by pairs of card rule key and group name. DefaultViewOperImpl receives a
 * map from group name to card operator, here with only "book" registered, matching the group used
 * by the card sample.
 */
package com.oblevik.labelData.example;

import com.oblevik.labelData.bean.BaseData;
import com.oblevik.labelData.bean.rule.CardRuleKeyPair;
import com.oblevik.labelData.bean.rule.ViewRule;
import com.oblevik.labelData.json.GsonExt;
import com.oblevik.labelData.oper.ICardOper;
import com.oblevik.labelData.oper.IViewOper;
import com.oblevik.labelData.oper.impl.DefaultCardOperImpl;
import com.oblevik.labelData.oper.impl.DefaultViewOperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewOper {

	public static IViewOper oper = null;
	
	public static GsonExt gson  = new GsonExt();
	
	static{
		Map<String, ICardOper<? extends BaseData>> groupName2CardOper= new HashMap<String, ICardOper<? extends BaseData>>();
		// The "book" key here matches the group name given in each CardRuleKeyPair below.
		groupName2CardOper.put("book",new DefaultCardOperImpl<>("book"));
		
		oper = new DefaultViewOperImpl("view", groupName2CardOper);
	}
	
	public static void add(){
		
		ViewRule rule1 = new ViewRule();
		rule1.setViewKey("bookStore");
		Map<String,String> attrPair = new HashMap<String,String>();
		attrPair.put("name", "书店");
		rule1.setAttrPair(attrPair);
		
		List<CardRuleKeyPair> cardRuleKeyList = new ArrayList<CardRuleKeyPair>();
		// Each pair names a card rule key and its group, here the "tech" and "comic" rules the
		// card sample stores under "book".
		cardRuleKeyList.add(new CardRuleKeyPair("tech", "book"));
		cardRuleKeyList.add(new CardRuleKeyPair("comic", "book"));
		
		rule1.setCardRuleKeyList(cardRuleKeyList);
		
		oper.insertViewRule(rule1);
	}
	
	
	/**
	 * add runs first, so "bookStore" is stored for the second query to return it.
	 */
	public static void main(String[] args) {
		add();
		// The first call lists every view rule; the second asks only for "bookStore".
		System.out.println(gson.toJson(oper.getViewRuleList()));
		List<String> ruleKeyList = new ArrayList<String>();
		ruleKeyList.add("bookStore");
		System.out.println(gson.toJson(oper.getViewRuleList(ruleKeyList)));
	}
}
