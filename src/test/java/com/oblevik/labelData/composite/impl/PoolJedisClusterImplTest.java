/*
 * Exercises the pooled cluster, which routes each call by group name to that group's server and
 * database. It covers plain commands, unknown groups, transactions and pipelines. Two failure
 * paths are forced with CLIENT PAUSE: a reply that arrives after the socket timeout must not be
 * read by the next caller, and a connection whose select times out must be closed, not reused.
 */
package com.oblevik.labelData.composite.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblevik.labelData.RedisTestBase;
import com.oblevik.labelData.composite.IJedisCluster;
import com.oblevik.labelData.config.LabelDataConfig;

import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import redis.clients.jedis.Jedis;

public class PoolJedisClusterImplTest extends RedisTestBase {

	private final IJedisCluster cluster = PoolJedisClusterImpl.getInstance();

	/**
	 * The book group's server is the one that gets paused and counted.
	 */
	private static final LabelDataConfig.RedisServer server = LabelDataConfig.getInstance().getGroupName2RedisServer().get("book");

	/** Holds the server's writes, or all its commands, for ms milliseconds, as a busy server would. */
	private static void pauseRedis(int ms, String mode) throws Exception {
		Socket socket = new Socket(server.getHost(), server.getPort());
		// Sends the command inline over a raw socket; the read then waits for the first reply
		// byte, so the pause is in force before the method returns.
		socket.getOutputStream().write(("CLIENT PAUSE " + ms + " " + mode + "\r\n").getBytes());
		socket.getInputStream().read();
		socket.close();
	}

	private static int connectedClients() {
		Jedis jedis = new Jedis(server.getHost(), server.getPort());
		String info = jedis.info();
		jedis.disconnect();
		// (?s) lets .* span lines, so the whole INFO text is replaced by the number on its
		// connected_clients line.
		return Integer.parseInt(info.replaceAll("(?s).*connected_clients:(\\d+).*", "$1"));
	}

	@Test
	public void groupPicksServerAndDatabase() {
		assertTrue(cluster.set("book", "k", "v"));
		assertEquals("v", cluster.get("book", "k"));
		// view has its own database, so the key written under book isn't seen there.
		assertNull(cluster.get("view", "k"));
		// mget keeps argument order and gives null for a missing key.
		assertEquals(Arrays.asList("v", null), cluster.mget("book", "k", "missing"));

		// sadd counts only newly added members: two here.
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
		// Indexes 0 to 1 of the reverse range are the two highest scores, highest first, so m3
		// (3.0) then m2 (2.0).
		assertEquals(Arrays.asList("m3", "m2"), Arrays.asList(cluster.zrevrange("book", "z", 0, 1).toArray()));
		assertEquals(Double.valueOf(2.0), cluster.zscore("book", "z", "m2"));
		// k, s1 and z exist, so del removes all three and only s2 is left.
		assertEquals(3, cluster.del("book", "k", "s1", "z"));
		assertEquals(set("s2"), cluster.keys("book", "*"));
	}

	@Test
	public void unknownGroupGivesNullOrFalse() {
		assertNull(cluster.get("nogroup", "k"));
		assertNull(cluster.smembers("nogroup", "k"));
		assertFalse(cluster.sismember("nogroup", "k", "m"));
		// del on an unknown group gives 0, not null.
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
		// p was written under view, so book doesn't have it.
		assertNull(cluster.get("book", "p"));
	}

	@Test
	public void failedCallLeavesNoReplyForTheNextCaller() throws Exception {
		assertTrue(cluster.set("book", "k", "v"));
		// the write outlasts the pool's 100 ms socket timeout; its reply comes later
		pauseRedis(300, "WRITE");
		// The reply doesn't arrive within the timeout, so set reports false.
		assertFalse(cluster.set("book", "k2", "v2"));
		Thread.sleep(400);
		// After the pause, the late reply for k2 would be read here if its connection had gone
		// back to the pool; getting "v" shows it wasn't reused.
		assertEquals("v", cluster.get("book", "k"));

		// An exception inside the executor makes the call return false, and the next get still
		// reads its own reply.
		assertFalse(cluster.exeTransaction("book", tx -> {
			tx.set("t", "1");
			throw new IllegalStateException("executor fails inside MULTI");
		}));
		assertEquals("v", cluster.get("book", "k"));

		assertFalse(cluster.exePipeline("book", line -> {
			line.set("p", "1");
			throw new IllegalStateException("executor fails before sync");
		}));
		assertEquals("v", cluster.get("book", "k"));
	}

	@Test
	public void failedSelectClosesItsConnection() throws Exception {
		assertNull(cluster.get("book", "k"));
		// lets sockets that earlier tests left open be collected now, not while this test counts
		System.gc();
		Thread.sleep(100);
		int before = connectedClients();
		pauseRedis(300, "ALL");
		// With every command paused, the select for this get times out and the call gives null.
		assertNull(cluster.get("book", "k"));
		Thread.sleep(400);
		// One client fewer than before shows the connection whose select failed was closed.
		assertEquals(before - 1, connectedClients());
	}
}
