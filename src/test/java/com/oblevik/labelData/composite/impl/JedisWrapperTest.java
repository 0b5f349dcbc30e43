/*
 * Checks JedisWrapper against a live server, then against a port with no listener. There each call
 * returns its failure value instead of throwing: ERROR_RETURN for get, false for set, and null for
 * keys and del.
 */
package com.oblevik.labelData.composite.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblevik.labelData.RedisTestBase;
import com.oblevik.labelData.config.LabelDataConfig;

import org.junit.Test;

public class JedisWrapperTest extends RedisTestBase {

	@Test
	public void directConnectionTurnsFailuresIntoSentinels() {
		LabelDataConfig.RedisServer server = LabelDataConfig.getInstance().getGroupName2RedisServer().get("view");
		JedisWrapper wrapper = new JedisWrapper(server.getHost(), server.getPort());
		// Selects the view group's database, so the writes land where the base class flushes.
		assertEquals("OK", wrapper.select(server.getDb()));
		assertTrue(wrapper.set("w", "v"));
		assertEquals("v", wrapper.get("w"));
		assertEquals(Long.valueOf(1), wrapper.sadd("ws", "m"));
		assertTrue(wrapper.sismember("ws", "m"));
		// Only the two keys written here match w*, because the database was flushed before the
		// test.
		assertEquals(set("w", "ws"), wrapper.keys("w*"));

		// nothing listens on port 1
		JedisWrapper closed = new JedisWrapper(server.getHost(), 1);
		assertEquals(JedisWrapper.ERROR_RETURN, closed.get("w"));
		assertFalse(closed.set("w", "v"));
		assertNull(closed.keys("*"));
		assertNull(closed.del("w"));
	}
}
