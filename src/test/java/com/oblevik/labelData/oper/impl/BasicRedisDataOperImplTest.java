/*
 * Tests the Redis data operations for the book group. It covers writes that keep a record's data,
 * labels and sort map in step, a cap that evicts by timestamp, label set queries with sorting,
 * paging and filtering, and pattern search by key, by label or by both. Each test builds its own
 * records on a flushed database.
 */
package com.oblevik.labelData.oper.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblevik.labelData.RedisTestBase;
import com.oblevik.labelData.bean.MetaData;
import com.oblevik.labelData.example.bean.Data;
import com.oblevik.labelData.oper.IBasicDataOper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class BasicRedisDataOperImplTest extends RedisTestBase {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private final IBasicDataOper<Data> oper = (IBasicDataOper) BasicDataOperFactory.getBasicDataOper("book");

	/** insertBooks, then d: tech without price, e: tech without sort map */
	private void insertLabelled() {
		insertBooks();
		Map<String, Double> noPrice = Collections.singletonMap("score", 1.0);
		assertTrue(oper.insert(record("d", 1, noPrice, "tech")));
		assertTrue(oper.insert(record("e", 1, null, "tech")));
	}

	@Test
	public void writesKeepDataLabelsAndSortMapTogether() {
		assertTrue(oper.insert(record("x1", 1, price(5), "l1", "l2")));
		MetaData<Data> meta = oper.getMetaData("x1", Data.class);
		assertEquals("attr of x1", meta.getData().getAttr());
		assertEquals(set("l1", "l2"), meta.getLabelSet());
		assertEquals(price(5), meta.getMap4Sort());

		// Reinserting x1 replaces its labels: l1 and l2 no longer list it, and l3 does.
		assertTrue(oper.insert(record("x1", 2, price(5), "l3")));
		assertEquals(set(), oper.getUnionMetaDataKeyList("l1", "l2"));
		assertEquals(set("x1"), oper.getInterMetaDataKeyList("l3"));

		assertTrue(oper.addLabel("x1", "l4", "l5"));
		assertEquals(set("x1"), oper.getInterMetaDataKeyList("l3", "l4", "l5"));
		// Removing one label leaves the other added labels in place.
		assertTrue(oper.delLabel("x1", "l4"));
		assertEquals(set(), oper.getInterMetaDataKeyList("l4"));
		assertEquals(set("l3", "l5"), oper.getMetaData("x1", Data.class).getLabelSet());

		Data changed = data("x1", 3);
		changed.setAttr("changed");
		assertTrue(oper.updateBasicData("x1", changed));
		assertEquals("changed", oper.getData("x1", Data.class).getAttr());
		assertTrue(oper.updateSortMap("x1", price(7)));
		assertEquals(price(7), oper.getMetaData("x1", Data.class).getMap4Sort());
		// Updates on a key that doesn't exist fail rather than create the record.
		assertFalse(oper.updateBasicData("missing", changed));
		assertFalse(oper.updateSortMap("missing", price(1)));

		assertTrue(oper.delete("x1"));
		assertNull(oper.getMetaData("x1", Data.class));
		// A blank key gives null.
		assertNull(oper.getData(" ", Data.class));
		// Deleting x1 also removes it from its label sets.
		assertEquals(set(), oper.getUnionMetaDataKeyList("l3", "l5"));
	}

	@Test
	public void capKeepsTheNewestByTimestamp() {
		// With a cap of 2, inserting timestamps 40, 10, 30, 20 keeps only the two newest, c0 (40)
		// and c2 (30); c1's data is gone as well.
		IBasicDataOper<Data> capped = new BasicRedisDataOperImpl<Data>("book", 2);
		long[] ts = { 40, 10, 30, 20 };
		for (int i = 0; i < ts.length; i++) {
			assertTrue(capped.insert(record("c" + i, ts[i], price(i), "cap")));
		}
		assertEquals(set("c0", "c2"), capped.getInterMetaDataKeyList("cap"));
		assertNull(capped.getData("c1", Data.class));
	}

	@Test
	public void labelQueriesCombineSortPageAndFilter() {
		insertLabelled();
		assertEquals(set("a"), oper.getInterMetaDataKeyList("tech", "comic"));
		assertEquals(set("a", "b", "c", "d", "e"), oper.getUnionMetaDataKeyList("tech", "comic"));
		assertEquals(set("b", "d", "e"), oper.getDiffMetaDataKeyList("tech", "comic"));
		assertEquals("a", keys(oper.getInterMetaDataList(Data.class, "tech", "comic")));

		// d lacks the field and sorts as the smallest positive score; e has no sort map and is left out
		assertEquals(Arrays.asList("d", "b", "c", "a"), oper.getSortedUnionMetaDataKeyList("price", true, "tech", "comic"));
		// Descending over tech gives a (30), then b (10), then d; e has no sort map and is left
		// out.
		assertEquals("a,b,d", keys(oper.getSortedInterMetaDataList(Data.class, "price", false, "tech")));
		// tech minus comic is b, d and e; e drops out for lack of a sort map.
		assertEquals("b,d", keys(oper.getSortedDiffMetaDataList(Data.class, "price", false, "tech", "comic")));
		// A blank sort key gives null.
		assertNull(oper.getSortedUnionMetaDataKeyList(" ", true, "tech"));

		// Page 2 of size 2 of d,b,c,a is c,a.
		assertEquals(Arrays.asList("c", "a"), oper.getSortedUnionMetaDataKeyList("price", true, 2, 2, "tech", "comic"));
		// Page 3 of size 2 starts past the four results, which gives null, not an empty list.
		assertNull(oper.getSortedUnionMetaDataKeyList("price", true, 3, 2, "tech", "comic"));
		// DropB removes b from the sorted d,b,c,a.
		assertEquals("d,c,a", keys(oper.getSortedUnionMetaDataList(new DropB(), Data.class, "price", true, "tech", "comic")));
	}

	@Test
	public void patternSearchByKeyByLabelAndByBoth() {
		oper.insert(record("book1", 1, price(2), "tech", "bookish"));
		oper.insert(record("book2", 1, price(1), "novel"));
		oper.insert(record("mag1", 1, price(3), "bookish"));

		// book* matches book1 and book2 by key; ascending price puts book2 (1) before book1 (2).
		assertEquals(Arrays.asList("book2", "book1"), oper.searchSortedMetaDataKeyListByKey("price", true, "book*"));
		assertEquals("book1,book2", keys(oper.searchSortedMetaDataListByKey(Data.class, "price", false, "book*")));
		// book* matches the label bookish, giving book1 (2) and mag1 (3).
		assertEquals(Arrays.asList("book1", "mag1"), oper.searchSortedMetaDataKeyListByLabel("price", true, "book*"));
		// Page 2 of size 1 of book1,mag1 is mag1.
		assertEquals("mag1", keys(oper.searchSortedMetaDataListByKeyByLabel(Data.class, "price", true, "book*", 2, 1)));
		// book1 matches by key and by label, and comes once
		assertEquals(Arrays.asList("book2", "book1", "mag1"), oper.searchSortedMetaDataKeyListByAll("price", true, "*book*"));
		assertEquals("book2,mag1", keys(oper.searchSortedMetaDataListByAll(book1 -> !"book1".equals(book1.getKey()),
				Data.class, "price", true, "*book*")));

		// With no match, key search gives an empty list, while label and combined search give
		// null.
		assertEquals(Collections.emptyList(), oper.searchSortedMetaDataKeyListByKey("price", true, "zzz*"));
		assertNull(oper.searchSortedMetaDataKeyListByLabel("price", true, "zzz*"));
		assertNull(oper.searchSortedMetaDataKeyListByAll("price", true, "zzz*"));
	}
}
