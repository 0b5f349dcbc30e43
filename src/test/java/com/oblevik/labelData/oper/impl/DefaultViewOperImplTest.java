/*
 * Tests view rules and view data. A view rule, stored in the view group, lists card rule keys
 * paired with group names. Each pair is resolved through the card operation registered for its
 * group, here only book. Pairs whose group has no card operation, or whose rule is missing, are
 * skipped, so the view holds the remaining cards in rule order.
 */
package com.oblevik.labelData.oper.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.oblevik.labelData.RedisTestBase;
import com.oblevik.labelData.bean.BaseData;
import com.oblevik.labelData.bean.CardData;
import com.oblevik.labelData.bean.ViewData;
import com.oblevik.labelData.bean.rule.CardRule;
import com.oblevik.labelData.bean.rule.CardRuleKeyPair;
import com.oblevik.labelData.bean.rule.ViewRule;
import com.oblevik.labelData.example.bean.Data;
import com.oblevik.labelData.oper.ICardOper;
import com.oblevik.labelData.oper.IViewOper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DefaultViewOperImplTest extends RedisTestBase {

	private final ICardOper<Data> cardOper = new DefaultCardOperImpl<Data>("book");
	private final IViewOper viewOper;

	public DefaultViewOperImplTest() {
		// Only book is registered, so pairs that name any other group can't be resolved.
		Map<String, ICardOper<? extends BaseData>> groupName2CardOper = new HashMap<String, ICardOper<? extends BaseData>>();
		groupName2CardOper.put("book", cardOper);
		// View rules are kept in the view group's database.
		viewOper = new DefaultViewOperImpl("view", groupName2CardOper);
	}

	private static ViewRule view(String viewKey, CardRuleKeyPair... pairs) {
		ViewRule rule = new ViewRule();
		rule.setViewKey(viewKey);
		rule.setAttrPair(Collections.singletonMap("name", viewKey));
		// Pairs keep their given order, and the view data follows it.
		rule.setCardRuleKeyList(Arrays.asList(pairs));
		return rule;
	}

	@SuppressWarnings("unchecked")
	private static String cardKeys(ViewData viewData, int index) {
		// The cast is unchecked because a view holds cards of any record type.
		CardData<Data> card = viewData.getDataList().get(index);
		return card.getAttrPair().get("name") + ":" + keys(card.getDataList());
	}

	@Test
	public void viewRulesInsertUpsertAndList() {
		assertTrue(viewOper.insertViewRule(view("v1", new CardRuleKeyPair("r1", "book"))));
		// v1 already exists, so insert fails even with a different body.
		assertFalse(viewOper.insertViewRule(view("v1")));
		assertTrue(viewOper.upsertViewRule(view("v1", new CardRuleKeyPair("r2", "book"))));
		assertEquals("r2", viewOper.getViewRule("v1").getCardRuleKeyList().get(0).getRuleKey());
		viewOper.insertViewRule(view("v2"));

		List<ViewRule> all = viewOper.getViewRuleList();
		// The order of the full list isn't relied on, so both keys are compared as a set.
		assertEquals(set("v1", "v2"), set(all.get(0).getViewKey(), all.get(1).getViewKey()));
		List<ViewRule> some = viewOper.getViewRuleList(Arrays.asList("v2", "none"));
		assertEquals("v2", some.get(0).getViewKey());
		// A missing key gives null at its position.
		assertNull(some.get(1));
	}

	@Test
	public void viewDataFollowsTheRuleOrder() {
		insertBooks();
		CardRule tech = DefaultCardOperImplTest.rule("tech", 1, "tech");
		tech.setAttr(Collections.singletonMap("name", "T"));
		CardRule comic = DefaultCardOperImplTest.rule("comic", 1, "comic");
		comic.setAttr(Collections.singletonMap("name", "C"));
		cardOper.insertCardRule(tech);
		cardOper.insertCardRule(comic);
		// Of these four pairs, nogroup has no card operation and missing has no rule, so two cards
		// remain.
		viewOper.insertViewRule(view("shop", new CardRuleKeyPair("comic", "book"),
				new CardRuleKeyPair("tech", "nogroup"), new CardRuleKeyPair("missing", "book"),
				new CardRuleKeyPair("tech", "book")));

		ViewData shop = viewOper.getViewData("shop");
		assertEquals("shop", shop.getAttrPair().get("name"));
		assertEquals(2, shop.getDataList().size());
		// comic sorted ascending by price: c (20), then a (30).
		assertEquals("C:c,a", cardKeys(shop, 0));
		// tech sorted ascending: b (10), then a (30).
		assertEquals("T:b,a", cardKeys(shop, 1));
		// Blank and unknown view keys give null.
		assertNull(viewOper.getViewData(" "));
		assertNull(viewOper.getViewData("none"));

		// A rule can be passed directly with its group, without any stored view rule.
		assertEquals("T:b,a", cardKeys(viewOper.getViewData("book", tech), 0));
		assertNull(viewOper.getViewData("nogroup", tech));
		Map<String, CardRule> groupName2Rule = new LinkedHashMap<String, CardRule>();
		groupName2Rule.put("nogroup", tech);
		groupName2Rule.put("book", comic);
		// Of the two entries, the one for nogroup is dropped, leaving only the comic card.
		ViewData byMap = viewOper.getViewData(groupName2Rule);
		assertEquals(1, byMap.getDataList().size());
		assertEquals("C:c,a", cardKeys(byMap, 0));

		// Returns the rules the view resolves to, dropping the unresolvable pairs, with each
		// rule's group set.
		List<CardRule> rules = viewOper.getCardRule("shop");
		assertEquals(2, rules.size());
		assertEquals("comic", rules.get(0).getKey());
		assertEquals("book", rules.get(1).getGroupName());
		// The registered instance itself is returned.
		assertSame(cardOper, viewOper.getCardOper("book"));
	}
}
