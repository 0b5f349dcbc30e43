/*
 * Reads service settings from a properties file and serves them through typed getters, which log
 * and then fall back to a default or null when a value is missing or invalid. There is one shared
 * instance, created lazily by getInstance. Only the first successful creation uses the directory
 * passed in; later calls return the stored instance and ignore their argument. Each getter reads
 * its key through proUtil on every call, so construction parses no values.
 * getGroupName2RedisServer splits the dbSet list, and when an entry has no port it looks up that
 * host's own port key through getRedisPort.
 */
package com.oblevik.labelData.config;

import com.oblevik.labelData.util.BaseTypeUtil;
import com.oblevik.labelData.util.PropertiesUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.log4j.Logger;

public class LabelDataConfig implements ILabelDataConfig {
	/**
	 * 日志对象
	 */
	private static final Logger logger = Logger
			.getLogger(LabelDataConfig.class);

	private PropertiesUtil proUtil = null;

	/**
	 * Holds the process-wide instance; compareAndSet lets concurrent first callers agree on a
	 * single stored object.
	 */
	private static AtomicReference<LabelDataConfig> serverConfig = new AtomicReference<LabelDataConfig>();

	private static final String defaultFilePath = "config";

	private String filePath = null;

	private LabelDataConfig(String filePath) {
		if (filePath == null) {
			this.filePath = defaultFilePath;
			logger.warn("use default server configuration file path:"
					+ defaultFilePath);
		} else {
			this.filePath = filePath;
		}

		// The properties file is read from filePath plus "/labelDataConfig.properties", so
		// filePath is treated as a directory; with the default this gives
		// "config/labelDataConfig.properties".
		proUtil = new PropertiesUtil(this.filePath + "/labelDataConfig.properties");
	}

	/**
	 * Two threads racing here may each construct a LabelDataConfig, but compareAndSet keeps only
	 * the first, and both return that stored one.
	 */
	public static LabelDataConfig getInstance(String filePath) {
		if (serverConfig.get() == null) {
			serverConfig.compareAndSet(null, new LabelDataConfig(filePath));
		}

		return serverConfig.get();
	}

	public static LabelDataConfig getInstance() {
		return getInstance(null);
	}

	private String getErrorMsg(String param) {
		return param + " in serverConfig does not exist!";
	}

	private String getErrorMsg(String param, String defaultValue) {
		return param + " in serverConfig does not exist!" + "default value is "
				+ defaultValue;
	}

	/**
	 * 获取指定redis服务器端口号
	 *            指定key，格式: host+"_redisPort"
	 */
	@Override
	public int getRedisPort(String host) {
		// The key is the host followed by "_redisPort", so host "hostA" reads property
		// "hostA_redisPort".
		String sPort = this.proUtil.getProperty(host + "_redisPort");
		int port = BaseTypeUtil.getInteger(sPort, -1);
		// A negative result is logged but still returned, so callers get -1 rather than an
		// exception and must check the port themselves.
		if (port < 0) {
			logger.error(getErrorMsg(host + "_redisPort"));
		}

		return port;
	}

	/**
	 * redis服务器对
	 *
	 */
	public static class RedisServer {
		private String host;
		private int port;
		private int db;

		public RedisServer(String host, int port, int db) {
			this.host = host;
			this.port = port;
			this.db = db;
		}

		/**
		 * Unlike toString, this key leaves out db, so two entries on the same host and port with
		 * different db numbers share one server key.
		 */
		public String getServerKey() {
			return host + "-" + port;
		}

		@Override
		public String toString() {
			return host + "-" + port + "-" + db;
		}

		public String getHost() {
			return host;
		}

		public void setHost(String host) {
			this.host = host;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public int getDb() {
			return db;
		}

		public void setDb(int db) {
			this.db = db;
		}

	}

	/**
	 * 获取groupName对应的redis服务器名、数据库号
	 * 
	 * @return groupName对应的redis信息
	 */
	@Override
	public Map<String, RedisServer> getGroupName2RedisServer() {
		String dbSet = this.proUtil.getProperty("dbSet");
		// A missing or blank dbSet returns null, not an empty map, so callers must test for null.
		if (dbSet == null || "".equals(dbSet.trim())) {
			logger.error(getErrorMsg("dbSet"));
			return null;
		}

		String dbEntryArray[] = dbSet.split(",");
		Map<String, RedisServer> groupName2RedisServer = new HashMap<String, RedisServer>();
		for (String dbEntry : dbEntryArray) {
			if (dbEntry == null || "".equals(dbEntry.trim())) {
				continue;
			}

			// 格式：IP:db:groupName:port
			String[] entity = dbEntry.split(":");

			// Entries with fewer than three parts are skipped; a fourth part, the port, is
			// optional.
			if (entity.length < 3) {
				logger.warn("error format of dbSize:" + dbEntry);
				continue;
			}

			String host = entity[0].trim();
			// Example: "hostA:2:book" gives host hostA, db 2, group book and a port from
			// getRedisPort("hostA"); "hostA:2:book:6380" gives port 6380, and an unparsable fourth
			// part gives port 0.
			int db = BaseTypeUtil.getInteger(entity[1], -1);
			String groupName = entity[2].trim();

			int port = 0;
			if (entity.length >= 4) {
				port = BaseTypeUtil.getInteger(entity[3], 0);
			} else {
				port = this.getRedisPort(host);
			}

			// This check comes after the port lookup, so getRedisPort may log for an entry that is
			// then skipped; the port itself is not checked, so 0 or -1 is stored as given.
			if (db < 0) {
				logger.warn("invalid db or categoryId in dbSet:" + dbEntry);
				continue;
			}

			// A repeated groupName overwrites the earlier entry, so the last one in dbSet wins.
			groupName2RedisServer.put(groupName, new RedisServer(host, port,
					db));
		}

		return groupName2RedisServer;
	}

	/**
	 * 获取warnMonitorClass对象的实现类
	 * 
	 * @return warnMonitorClass对象的实现类
	 */
	public String getWarnMonitorClass() {
		String clazz = this.proUtil.getProperty("warnMonitorClass");
		// A blank value falls back to the default class name and is logged only at info level,
		// since a default exists.
		if (clazz == null || "".equals(clazz.trim())) {
			logger.info(getErrorMsg("warnMonitorClass",
					"com.oblevik.monitor.impl.EmailMonitor"));
			clazz = "com.oblevik.monitor.impl.EmailMonitor";
		}

		return clazz;
	}

	/**
	 * 获取errorMonitorClass的实现类
	 * 
	 * @return errorMonitorClass的实现类
	 */
	public String getErrorMonitorClass() {
		String clazz = this.proUtil.getProperty("errorMonitorClass");
		if (clazz == null || "".equals(clazz.trim())) {
			logger.info(getErrorMsg("errorMonitorClass",
					"com.oblevik.monitor.impl.EmailMonitor"));
			clazz = "com.oblevik.monitor.impl.EmailMonitor";
		}

		return clazz;
	}

	/**
	 * 获取带有所有数据的分类
	 * 
	 * @return 分类id集合
	 */
	public Set<Long> getCategoryWithSourceSet() {
		String categorys = this.proUtil.getProperty("sourceCategory");
		if (categorys == null || "".equals(categorys.trim())) {
			logger.error(getErrorMsg("sourceCategory"));
			return null;
		}

		Set<Long> catSet = new HashSet<Long>();
		// Parts that yield -1, including a literal "-1", are dropped, so the result can be an
		// empty set when no part parses.
		for (String cat : categorys.split(",")) {
			long catId = BaseTypeUtil.getLong(cat, -1);
			if (catId != -1) {
				catSet.add(catId);
			}
		}

		return catSet;
	}

	public String getMQUser() {
		String data = this.proUtil.getProperty("MQUser");
		// The MQ getters return null for a blank value after logging; otherwise the value is
		// returned untrimmed.
		if (data == null || "".equals(data.trim())) {
			logger.error(getErrorMsg("MQUser"));
			return null;
		}

		return data;
	}

	public String getMQPassword() {
		String data = this.proUtil.getProperty("MQPassword");
		if (data == null || "".equals(data.trim())) {
			logger.error(getErrorMsg("MQPassword"));
			return null;
		}

		return data;
	}

	public String getMQUrl() {
		String data = this.proUtil.getProperty("MQUrl");
		if (data == null || "".equals(data.trim())) {
			logger.error(getErrorMsg("MQUrl"));
			return null;
		}

		return data;
	}

	/**
	 * Only builds the instance from the default "config" directory.
	 */
	public static void main(String[] args) {
		LabelDataConfig.getInstance();
	}
}
