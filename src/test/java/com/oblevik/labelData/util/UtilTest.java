/*
 * Checks the small helpers: KeyUtil's prefixed key forms and their reversal, and BaseTypeUtil's
 * number parsing with defaults, duration strings and substring extraction. It also checks that
 * GsonExt gives null for blank or malformed JSON.
 */
package com.oblevik.labelData.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.oblevik.labelData.RedisTestBase;
import com.oblevik.labelData.example.bean.Data;
import com.oblevik.labelData.json.GsonExt;

import java.util.Map;

import org.junit.Test;

public class UtilTest {

	@Test
	public void keyUtilForms() {
		assertEquals("basic:k", KeyUtil.getBasicKey("k"));
		assertEquals("sort:k", KeyUtil.getSortKey("k"));
		assertEquals("list:k", KeyUtil.getLabelListKey("k"));
		assertEquals("lab:k", KeyUtil.getLabelKey("k"));
		assertEquals("card:k", KeyUtil.getCardKey("k"));
		assertEquals("view:k", KeyUtil.getViewKey("k"));
		// getOrgKey returns the part between the first and second colon.
		assertEquals("a", KeyUtil.getOrgKey("view:a:b"));
		// Everything up to the first colon is dropped, and a key without a colon is kept as is.
		assertEquals(RedisTestBase.set("22:33", "plain"), KeyUtil.getOriKeyFromKeyList(RedisTestBase.set("11:22:33", "plain")));
		assertNull(KeyUtil.getOriKeyFromKeyList(null));
	}

	@Test
	public void baseTypeUtilParsing() {
		assertEquals(12, BaseTypeUtil.getInteger("12"));
		// Leading space is trimmed before parsing.
		assertEquals(5, BaseTypeUtil.getInteger(" 5"));
		// Unparseable or null input gives the default.
		assertEquals(7, BaseTypeUtil.getInteger("x", 7));
		assertEquals(7, BaseTypeUtil.getInteger(null, 7));
		assertEquals(123456789012L, BaseTypeUtil.getLong("123456789012", 0));
		assertEquals(3, BaseTypeUtil.getLong(" ", 3));

		// 3 days is 3 × 86,400,000 ms, which gives 259,200,000.
		assertEquals(259200000L, BaseTypeUtil.getMiliSeconds("3d"));
		assertEquals(14400000L, BaseTypeUtil.getMiliSeconds("4h"));
		assertEquals(360000L, BaseTypeUtil.getMiliSeconds("6m"));
		assertEquals(2000L, BaseTypeUtil.getMiliSeconds("2s"));
		// An unknown unit or a non-numeric count gives -1.
		assertEquals(-1, BaseTypeUtil.getMiliSeconds("5w"));
		assertEquals(-1, BaseTypeUtil.getMiliSeconds("xd"));

		// Takes from after the start marker up to the last end marker, so only the final ".log" is
		// cut.
		assertEquals("201306091000.log", BaseTypeUtil.getSubString("nvvlog_201306091000.log.log", "nvvlog_", ".log"));
		// null if a marker is absent or the input is null.
		assertNull(BaseTypeUtil.getSubString("abc", "x", "z"));
		assertNull(BaseTypeUtil.getSubString(null, "x", "z"));
	}

	@Test
	public void gsonExtGivesNullForBlankOrMalformedJson() {
		GsonExt gson = new GsonExt();
		assertNull(gson.fromJson(" ", Data.class));
		assertNull(gson.fromJson("{bad", Data.class));
		assertNull(gson.fromJson("", new TypeToken<Map<String, Double>>() {
		}.getType()));
		assertNull(gson.fromJson("[1", new TypeToken<Map<String, Double>>() {
		}.getType()));
		Data data = RedisTestBase.data("k", 5);
		Data back = gson.fromJson(gson.toJson(data), Data.class);
		// ts is appended because Data's toString leaves it out, so the inherited timestamp's round
		// trip is checked too.
		assertEquals(data.toString() + 5, back.toString() + back.getTs());
	}
}
