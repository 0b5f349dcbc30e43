package com.oblevik.labelData.composite.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblevik.labelData.RedisTestBase;
import com.oblevik.labelData.composite.IJedisCluster;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PoolJedisClusterImplTest extends RedisTestBase {

	private final IJedisCluster cluster = PoolJedisClusterImpl.getInstance();

	@Test
	public void groupPicksServerAndDatabase() {
		assertTrue(cluster.set("book", "k", "v"));
		assertEquals("v", cluster.get("book", "k"));
		assertNull(cluster.get("view", "k"));
		assertEquals(Arrays.asList("v", null), cluster.mget("book", "k", "missing"));

		assertEquals(Long.valueOf(2), cluster.sadd("book", "s1", "a", "b"));
		cluster.sadd("book", "s2", "b", "c");
		assertEquals(set("b"), cluster.sinter("book", "s1", "s2"));
		assertEquals(set("a", "b", "c"), cluster.sunion("book", "s1", "s2"));
		assertEquals(set("a"), cluster.sdiff("book", "s1", "s2"));
		assertEquals(set("s1", "s2"), cluster.keys("book", "s*"));

		Map<Double, String> score2Member = new HashMap<Double, String>();
		score2Member.put(2.0, "m2");
		score2Member.put(1.0, "m1");
		cluster.zadd("book", "z", score2Member);
		cluster.zadd("book", "z", 3.0, "m3");
		assertEquals(Arrays.asList("m3", "m2"), Arrays.asList(cluster.zrevrange("book", "z", 0, 1).toArray()));
		assertEquals(Double.valueOf(2.0), cluster.zscore("book", "z", "m2"));
		assertEquals(3, cluster.del("book", "k", "s1", "z"));
		assertEquals(set("s2"), cluster.keys("book", "*"));
	}

	@Test
	public void unknownGroupGivesNullOrFalse() {
		assertNull(cluster.get("nogroup", "k"));
		assertNull(cluster.smembers("nogroup", "k"));
		assertFalse(cluster.sismember("nogroup", "k", "m"));
		assertEquals(0, cluster.del("nogroup", "k"));
		assertFalse(cluster.exeTransaction("nogroup", tx -> tx.set("k", "v")));
		assertFalse(cluster.exePipeline("nogroup", line -> line.set("k", "v")));
	}

	@Test
	public void transactionAndPipelineApplyWhatTheyQueue() {
		assertTrue(cluster.exeTransaction("book", tx -> {
			tx.set("t", "1");
			tx.sadd("ts", "m");
		}));
		assertTrue(cluster.exePipeline("view", line -> line.set("p", "2")));
		assertEquals("1", cluster.get("book", "t"));
		assertTrue(cluster.sismember("book", "ts", "m"));
		assertEquals("2", cluster.get("view", "p"));
		assertNull(cluster.get("book", "p"));
	}
}
