/*
 * Shared base for the Redis-backed tests. flushDatabases runs before every test in a subclass, so
 * each test starts on empty databases. The static helpers build label sets, records with a price
 * sort map and the three-book fixture, and turn result lists into comma-joined keys so asserts
 * stay short.
 */
package com.oblevik.labelData;

import static org.junit.Assert.assertTrue;

import com.oblevik.labelData.bean.MetaData;
import com.oblevik.labelData.config.LabelDataConfig;
import com.oblevik.labelData.example.bean.Data;
import com.oblevik.labelData.oper.IFilter;
import com.oblevik.labelData.oper.impl.BasicRedisDataOperImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;

import redis.clients.jedis.Jedis;

/**
 * Empties every database of the shipped config before each test, and builds test records.
 */
public abstract class RedisTestBase {

	/** Drops record "b"; public so that a card rule can load it by name. */
	public static class DropB implements IFilter<Data> {
		@Override
		public boolean isKeep(Data data) {
			return !"b".equals(data.getKey());
		}
	}

	@Before
	public void flushDatabases() {
		// Clears each configured group's server and database, so no test sees keys left by an
		// earlier one.
		for (LabelDataConfig.RedisServer server : LabelDataConfig.getInstance().getGroupName2RedisServer().values()) {
			Jedis jedis = new Jedis(server.getHost(), server.getPort());
			// select comes first because flushDB only clears the currently selected database.
			jedis.select(server.getDb());
			jedis.flushDB();
			jedis.disconnect();
		}
	}

	public static Set<String> set(String... members) {
		return new HashSet<String>(Arrays.asList(members));
	}

	public static Data data(String key, long ts) {
		Data data = new Data();
		data.setKey(key);
		data.setAttr("attr of " + key);
		data.setTs(ts);
		return data;
	}

	public static Map<String, Double> price(double price) {
		Map<String, Double> map4Sort = new HashMap<String, Double>();
		map4Sort.put("price", price);
		return map4Sort;
	}

	/**
	 * The labels go into a HashSet, so their order and any repeats don't matter.
	 */
	public static MetaData<Data> record(String key, long ts, Map<String, Double> map4Sort, String... labels) {
		return new MetaData<Data>(key, data(key, ts), set(labels), map4Sort);
	}

	/** a: tech+comic 30, b: tech 10, c: comic 20, in the group "book" */
	public static void insertBooks() {
		BasicRedisDataOperImpl<Data> dataOper = new BasicRedisDataOperImpl<Data>("book");
		assertTrue(dataOper.insert(record("a", 1, price(30), "tech", "comic")));
		assertTrue(dataOper.insert(record("b", 1, price(10), "tech")));
		assertTrue(dataOper.insert(record("c", 1, price(20), "comic")));
	}

	public static String keys(List<Data> dataList) {
		// null passes through so an assert can tell an absent list from an empty one, which gives
		// "".
		if (dataList == null) {
			return null;
		}
		StringBuilder keys = new StringBuilder();
		for (Data data : dataList) {
			// A comma goes before every key but the first, so a list of a then b gives "a,b".
			keys.append(keys.length() == 0 ? "" : ",").append(data.getKey());
		}
		return keys.toString();
	}
}
