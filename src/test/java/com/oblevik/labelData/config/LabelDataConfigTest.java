/*
 * Checks how LabelDataConfig reads its settings. The shipped config is read through the factory
 * and the singleton. Separate instances, built by reflection from a test directory, cover server
 * parsing, repeated and malformed entries, the other settings and their defaults, and a missing
 * file.
 */
package com.oblevik.labelData.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class LabelDataConfigTest {

	/** A config of its own for a test directory; the process-wide instance stays the shipped one. */
	private static LabelDataConfig load(String dir) throws Exception {
		Constructor<LabelDataConfig> constructor = LabelDataConfig.class.getDeclaredConstructor(String.class);
		// setAccessible allows the call whatever access the constructor has.
		constructor.setAccessible(true);
		return constructor.newInstance(dir);
	}

	@Test
	public void shippedConfigRoutesTheExampleGroups() {
		ILabelDataConfig config = LabelDataConfigFactory.getServerConfig();
		// The factory hands back the singleton itself, not a new config.
		assertSame(LabelDataConfig.getInstance(), config);
		Map<String, LabelDataConfig.RedisServer> servers = config.getGroupName2RedisServer();
		// A server prints as host-port-db; book and view share a server and differ only in
		// database.
		assertEquals("127.0.0.1-6379-0", servers.get("book").toString());
		assertEquals("127.0.0.1-6379-1", servers.get("view").toString());
	}

	@Test
	public void dbSetRules() throws Exception {
		Map<String, LabelDataConfig.RedisServer> servers = load("src/test/resources/testConfig")
				.getGroupName2RedisServer();
		assertEquals("hostA-7000-2", servers.get("withPort").toString());
		assertEquals("hostB-6390-3", servers.get("fromHost").toString());
		// the last of a repeated group wins
		assertEquals("hostA-7002-5", servers.get("dup").toString());
		// too few parts and a bad db are skipped
		assertEquals(3, servers.size());
	}

	@Test
	public void otherSettingsAndTheirDefaults() throws Exception {
		LabelDataConfig config = load("src/test/resources/testConfig");
		assertEquals(new HashSet<Long>(Arrays.asList(1L, 3L)), config.getCategoryWithSourceSet());
		assertEquals("com.oblevik.monitor.impl.EmailMonitor", config.getWarnMonitorClass());
		assertEquals("my.ErrorMonitor", config.getErrorMonitorClass());
		assertEquals("mq", config.getMQUser());
		// Settings missing from the file come back null.
		assertNull(config.getMQPassword());
		assertNull(config.getMQUrl());
		// hostC gives -1 as its port.
		assertEquals(-1, config.getRedisPort("hostC"));
	}

	@Test
	public void missingFileGivesNoServers() throws Exception {
		// A file that can't be read leaves the server map null, not empty.
		assertNull(load("no-such-dir").getGroupName2RedisServer());
	}
}
