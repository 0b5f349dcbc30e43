/*
 * Sample that defines two card rules for the "book" group and stores them through
 * DefaultCardOperImpl. It then reads them back, once as a list by key and once singly, and prints
 * each result as JSON. Both rules name Data as the record class and sort ascending by the "price"
 * score.
 */
package com.oblevik.labelData.example;

import com.oblevik.labelData.bean.rule.CardRule;
import com.oblevik.labelData.example.bean.Data;
import com.oblevik.labelData.json.GsonExt;
import com.oblevik.labelData.oper.ICardOper;
import com.oblevik.labelData.oper.impl.DefaultCardOperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardOper {

	public static ICardOper<Data> cardOper = new DefaultCardOperImpl<Data>("book");
	
	public static GsonExt gson = new GsonExt();
	
	
	
	/**
	 * Inserts the "tech" and "comic" rules; main calls it first, and an existing rule is kept.
	 */
	public static void add(){
		
		// Takes 2 items labelled "tech", ordered by price ascending, with "name" as the display
		// attribute.
		CardRule rule1 = new CardRule();
		rule1.setAsc(true);
		rule1.setClsName(Data.class.getName());
		rule1.setFilterName(null);
		rule1.setKey("tech");
		String labelList[] = new String[1];
		labelList[0] = "tech";
		rule1.setLabelList(labelList);
		rule1.setNum(2);
		rule1.setSortKey("price");
		rule1.setType(1);
		Map<String,String> attr = new HashMap<String, String>();
		attr.put("name", "技术");
		rule1.setAttr(attr);
		
		// Same shape as rule1 but selects 3 items labelled "comic".
		CardRule rule2 = new CardRule();
		rule2.setAsc(true);
		rule2.setClsName(Data.class.getName());
		rule2.setFilterName(null);
		rule2.setKey("comic");
		String labelList2[] = new String[1];
		labelList2[0] = "comic";
		rule2.setLabelList(labelList2);
		rule2.setNum(3);
		rule2.setSortKey("price");
		rule2.setType(1);	
		Map<String,String> attr2 = new HashMap<String, String>();
		attr2.put("name", "动漫");
		rule2.setAttr(attr2);	
		
		cardOper.insertCardRule(rule1);
		cardOper.insertCardRule(rule2);		
	}
	
	public static void main(String[] args) {
		add();
		// Keys are requested in the order comic, then tech.
		List<String> ruleKeyList = new ArrayList<String>();
		ruleKeyList.add("comic");
		ruleKeyList.add("tech");
		System.out.println(gson.toJson(cardOper.getCardRuleList(ruleKeyList)));
		
		System.out.println(gson.toJson(cardOper.getCardRule("comic")));
	
	}
	
}
