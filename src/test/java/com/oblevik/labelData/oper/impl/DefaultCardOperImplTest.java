/*
 * Tests card rules and card data for the book group. insert refuses a repeated or empty rule while
 * upsert replaces one, and bulk lookup keeps the requested order with null gaps. Each rule type
 * yields its records sorted ascending by price, optionally filtered and paged.
 */
package com.oblevik.labelData.oper.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblevik.labelData.RedisTestBase;
import com.oblevik.labelData.bean.CardData;
import com.oblevik.labelData.bean.rule.CardRule;
import com.oblevik.labelData.example.bean.Data;
import com.oblevik.labelData.oper.ICardOper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DefaultCardOperImplTest extends RedisTestBase {

	private final ICardOper<Data> cardOper = new DefaultCardOperImpl<Data>("book");

	/**
	 * Builds a rule over Data records, sorted ascending by price, ten per page; tests change
	 * fields afterwards.
	 */
	public static CardRule rule(String key, int type, String... labels) {
		CardRule rule = new CardRule();
		rule.setKey(key);
		rule.setType(type);
		rule.setClsName(Data.class.getName());
		rule.setLabelList(labels);
		rule.setSortKey("price");
		rule.setAsc(true);
		rule.setNum(10);
		return rule;
	}

	@Test
	public void rulesInsertUpsertAndGet() {
		assertTrue(cardOper.insertCardRule(rule("r1", 1, "tech")));
		assertFalse(cardOper.insertCardRule(rule("r1", 2, "tech")));
		// A rule with no key is refused.
		assertFalse(cardOper.insertCardRule(new CardRule()));
		assertEquals(1, cardOper.getCardRule("r1").getType());
		assertTrue(cardOper.upsertCardRule(rule("r1", 2, "comic")));
		assertEquals(2, cardOper.getCardRule("r1").getType());

		cardOper.insertCardRule(rule("r2", 3, "tech"));
		// Results keep the order of the requested keys, with null where a key is missing.
		List<CardRule> rules = cardOper.getCardRuleList(Arrays.asList("r2", "missing", "r1"));
		assertEquals(3, rules.size());
		assertEquals("r2", rules.get(0).getKey());
		assertNull(rules.get(1));
		assertEquals("comic", rules.get(2).getLabelList()[0]);
	}

	@Test
	public void cardDataByType() {
		insertBooks();
		CardRule inter = rule("inter", 1, "tech", "comic");
		inter.setAttr(Collections.singletonMap("name", "both"));
		inter.setFilterName(EmptyFilter.class.getName());
		cardOper.insertCardRule(inter);
		// Looked up by key, so this reads the stored rule and returns its attributes with the
		// records.
		CardData<Data> card = cardOper.getCardData("inter");
		assertEquals("both", card.getAttrPair().get("name"));
		assertEquals("a", keys(card.getDataList()));

		CardRule union = rule("union", 2, "tech", "comic");
		// The union sorted ascending is b (10), c (20), a (30).
		assertEquals("b,c,a", keys(cardOper.getCardData(union).getDataList()));
		union.setFilterName(DropB.class.getName());
		assertEquals("c,a", keys(cardOper.getCardData(union).getDataList()));
		assertEquals("b", keys(cardOper.getCardData(rule("diff", 3, "tech", "comic")).getDataList()));

		CardRule paged = rule("paged", 2, "tech", "comic");
		paged.setNum(2);
		paged.setPageNum(2);
		// Page 2 of size 2 of b,c,a is a.
		assertEquals("a", keys(cardOper.getCardData(paged).getDataList()));

		CardRule single = rule("single", 4);
		single.setSingleDataKey("c");
		assertEquals("c", keys(cardOper.getCardData(single).getDataList()));
		single.setSingleDataKey("missing");
		// A single-record rule whose key doesn't exist gives no card at all.
		assertNull(cardOper.getCardData(single));

		// An unknown type gives null.
		assertNull(cardOper.getCardData(rule("unknown", 9, "tech")));
		assertNull(cardOper.getCardData("noSuchRule"));
	}
}
