/*
 * Implements IJedisCluster on pooled Jedis connections, with one JedisPool per distinct server key
 * in the label-data server config. Each call maps its dbKey to a configured server and borrows a
 * connection from that server's pool. It then selects the server's database, runs one command and
 * hands the connection back. A failed command returns the connection as broken and yields a
 * default (null, false or 0) instead of throwing. The pool map is filled once in the private
 * constructor and only read afterwards, and callers reach the one published instance through
 * getInstance.
 */
package com.oblevik.labelData.composite.impl;

import com.oblevik.labelData.composite.IJedisCluster;
import com.oblevik.labelData.composite.IPipeLineExecutor;
import com.oblevik.labelData.composite.ITransExecutor;
import com.oblevik.labelData.config.ILabelDataConfig;
import com.oblevik.labelData.config.LabelDataConfig;
import com.oblevik.labelData.config.LabelDataConfigFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Transaction;

public class PoolJedisClusterImpl implements IJedisCluster {

	private static final Logger logger = Logger.getLogger(PoolJedisClusterImpl.class);

	/**
	 * Holds the instance that getInstance publishes.
	 */
	private static AtomicReference<PoolJedisClusterImpl> instance = new AtomicReference<PoolJedisClusterImpl>();

	/**
	 * Maps a dbKey, or group name, to its server. It is read on every borrow and every return.
	 */
	private Map<String, LabelDataConfig.RedisServer> groupName2RedisServer = null;
	/**
	 * Keyed by server key, so groups that share a server key also share one pool.
	 */
	private Map<String, JedisPool> redisServer2Pool = new HashMap<String, JedisPool>();
	private ILabelDataConfig config = LabelDataConfigFactory.getServerConfig();

	/**
	 * The server map must be set before initJedisPool runs, because every later call resolves
	 * dbKey through it.
	 */
	private PoolJedisClusterImpl() {
		groupName2RedisServer = config.getGroupName2RedisServer();
		initJedisPool();
	}

	private void initJedisPool() {
		for (LabelDataConfig.RedisServer server : config.getGroupName2RedisServer().values()) {
			// Creates a pool only the first time a server key appears. For example, groups "a" and
			// "b" both on server key "s1" get one pool.
			if (redisServer2Pool.get(server.getServerKey()) != null) {
				continue;
			}

			JedisPoolConfig jedisConfig = new JedisPoolConfig();
			// Each pool lends at most 50 connections at once.
			jedisConfig.setMaxActive(50);
			// Connections use a 100 ms timeout.
			JedisPool jedisPool = new JedisPool(jedisConfig, server.getHost(), server.getPort(), 100);
			logger.info("init jedis pool:" + server.getServerKey());
			redisServer2Pool.put(server.getServerKey(), jedisPool);
		}
	}

	/**
	 * Two first calls may each build an instance, but compareAndSet publishes only the first. Both
	 * callers then read back that same published object.
	 */
	public static PoolJedisClusterImpl getInstance() {
		if (instance.get() == null) {
			instance.compareAndSet(null, new PoolJedisClusterImpl());
		}
		return instance.get();
	}

	/**
	 * Returns null for an unknown dbKey, and callers then skip their command. It throws when the
	 * pool cannot lend a connection or select fails. In that case the caller's variable stays
	 * null, so the caller has nothing to release.
	 */
	private Jedis getSelectedDbJedis(String dbKey) {
		LabelDataConfig.RedisServer server = groupName2RedisServer.get(dbKey);
		if (server == null) {
			logger.error("fail to get redis server from config file:" + dbKey);
			return null;
		}
		JedisPool jedisPool = redisServer2Pool.get(server.getServerKey());
		Jedis jedis = jedisPool.getResource();
		try {
			// Different groups may use different databases on the same pooled server, so each
			// borrowed connection must select its group's database again.
			jedis.select(server.getDb());
		} catch (RuntimeException e) {
			// The caller never gets this connection to release, so it is dropped here.
			jedisPool.returnBrokenResource(jedis);
			throw e;
		}
		return jedis;
	}

	/**
	 * Returns a healthy connection to its pool. A null connection is a no-op, and the catch blocks
	 * rely on this to avoid returning a connection twice.
	 */
	private void releaseJedis(String dbKey, Jedis jedis) {
		if (jedis == null) {
			return;
		}
		LabelDataConfig.RedisServer server = groupName2RedisServer.get(dbKey);
		if (server == null) {
			logger.error("fail to get redis server for release jedis:" + dbKey);
			return;
		}
		JedisPool jedisPool = redisServer2Pool.get(server.getServerKey());
		jedisPool.returnResource(jedis);
	}

	/**
	 * Drops a connection whose call failed, since it may hold an unread reply, unsent commands or an
	 * open MULTI; the null it returns leaves the caller's finally nothing to release.
	 */
	private Jedis releaseBrokenJedis(String dbKey, Jedis jedis) {
		if (jedis != null) {
			// The server lookup cannot be null here, because a non-null connection only comes from
			// getSelectedDbJedis after it found the server.
			JedisPool jedisPool = redisServer2Pool.get(groupName2RedisServer.get(dbKey).getServerKey());
			jedisPool.returnBrokenResource(jedis);
		}
		return null;
	}

	@Override
	public boolean set(String dbKey, String key, String value) {
		Jedis jedis = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				jedis.set(key, value);
			}
		} catch (Exception e) {
			// Setting the variable to null makes the finally block skip the normal return.
			// Otherwise the same connection would go back to the pool both as broken and as
			// healthy.
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call set!", e);
			return false;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return true;
	}

	/**
	 * Returns the old value, or null when the key was absent, the dbKey is unknown or the call
	 * failed.
	 */
	@Override
	public String getSet(String dbKey, String key, String value) {
		Jedis jedis = null;
		String val = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				val = jedis.getSet(key, value);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call getSet!", e);
			return val;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return val;
	}

	@Override
	public String get(String dbKey, String key) {
		Jedis jedis = null;
		String val = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				val = jedis.get(key);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call get!", e);
			return val;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return val;
	}

	/**
	 * Null or empty keys return an empty list without borrowing a connection. Otherwise the values
	 * line up with the keys, with null for each missing key.
	 */
	@Override
	public List<String> mget(String dbKey, String... keys) {
		if (keys == null || keys.length == 0) {
			return new ArrayList<String>();
		}
		Jedis jedis = null;
		List<String> valList = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				valList = jedis.mget(keys);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call mget!", e);
			return valList;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return valList;
	}

	/**
	 * Arguments alternate key then value.
	 */
	@Override
	public boolean mset(String dbKey, String... keysvalues) {
		Jedis jedis = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				jedis.mset(keysvalues);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call mset!", e);
			return false;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return true;
	}

	/**
	 * Returns how many members were newly added. Null means an unknown dbKey or a failure.
	 */
	@Override
	public Long sadd(String dbKey, String key, String... members) {
		Jedis jedis = null;
		Long count = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				count = jedis.sadd(key, members);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call sadd!", e);
			return count;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return count;
	}

	@Override
	public Set<String> smembers(String dbKey, String key) {
		Jedis jedis = null;
		Set<String> memberSet = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				memberSet = jedis.smembers(key);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call smembers!", e);
			return memberSet;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return memberSet;
	}

	/**
	 * False covers a non-member, an unknown dbKey and a failure alike.
	 */
	@Override
	public boolean sismember(String dbKey, String key, String member) {
		Jedis jedis = null;
		boolean isMember = false;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				isMember = jedis.sismember(key, member);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call sismember!", e);
			return isMember;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return isMember;
	}

	/**
	 * Returns the members common to all the given sets, or null on failure.
	 */
	@Override
	public Set<String> sinter(String dbKey, String... keys) {
		Jedis jedis = null;
		Set<String> memberSet = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				memberSet = jedis.sinter(keys);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call sinter!", e);
			return memberSet;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return memberSet;
	}

	@Override
	public Long srem(String dbKey, String key, String... members) {
		Jedis jedis = null;
		Long count = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				count = jedis.srem(key, members);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call srem!", e);
			return count;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return count;
	}

	/**
	 * Returns 1 when the member is new and 0 when only its score changed.
	 */
	@Override
	public Long zadd(String dbKey, String key, double score, String member) {
		Jedis jedis = null;
		Long count = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				count = jedis.zadd(key, score, member);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call zadd!", e);
			return count;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return count;
	}

	@Override
	public Long zrem(String dbKey, String key, String... members) {
		Jedis jedis = null;
		Long count = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				count = jedis.zrem(key, members);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call zrem!", e);
			return count;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return count;
	}

	/**
	 * Returns the member's score after adding the increment.
	 */
	@Override
	public Double zincrby(String dbKey, String key, double score, String member) {
		Jedis jedis = null;
		Double count = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				count = jedis.zincrby(key, score, member);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call zincrby!", e);
			return count;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return count;
	}

	/**
	 * Indices are inclusive and negative ones count from the end, so 0 to -1 returns the whole set
	 * in ascending score order.
	 */
	@Override
	public Set<String> zrange(String dbKey, String key, long start, long end) {
		Jedis jedis = null;
		Set<String> memberSet = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				memberSet = jedis.zrange(key, start, end);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call sinter!", e);
			return memberSet;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return memberSet;
	}

	/**
	 * Same index rules as zrange, but the highest score comes first.
	 */
	@Override
	public Set<String> zrevrange(String dbKey, String key, long start, long end) {
		Jedis jedis = null;
		Set<String> memberSet = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				memberSet = jedis.zrevrange(key, start, end);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call zrevrange!", e);
			return memberSet;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return memberSet;
	}

	/**
	 * Null means the member is absent, the dbKey is unknown or the call failed.
	 */
	@Override
	public Double zscore(String dbKey, String key, String member) {
		Jedis jedis = null;
		Double count = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				count = jedis.zscore(key, member);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call zscore!", e);
			return count;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return count;
	}

	/**
	 * The result is a primitive, so a null count from an unknown dbKey or a failure becomes 0.
	 * Deleting two keys of which one exists returns 1.
	 */
	@Override
	public long del(String dbKey, String... key) {
		Jedis jedis = null;
		Long count = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				count = jedis.del(key);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call del!", e);
			return count == null ? 0 : count;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return count == null ? 0 : count;
	}

	/**
	 * A null list returns null, while an empty list reaches the varargs mget and returns an empty
	 * list.
	 */
	@Override
	public List<String> mget(String dbKey, List<Long> keys) {
		if (keys == null) {
			return null;
		}
		String[] keyArray = new String[keys.size()];
		for (int i = 0; i < keys.size(); i++) {
			// Each id becomes its decimal text, so [42, 7] queries the keys "42" and "7".
			keyArray[i] = keys.get(i) + "";
		}
		return mget(dbKey, keyArray);
	}

	/**
	 * Builds the singleton, which creates and logs one pool per server key.
	 */
	public static void main(String[] args) {
		PoolJedisClusterImpl.getInstance();
	}

	/**
	 * Logs failures at warn level along with the pattern.
	 */
	@Override
	public Set<String> keys(String dbKey, String pattern) {
		Jedis jedis = null;
		Set<String> keySet = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				keySet = jedis.keys(pattern);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.warn("fail to call keys:" + pattern, e);
			return keySet;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return keySet;
	}

	/**
	 * The map is keyed by score, so each score can carry only one member per call.
	 */
	@Override
	public Long zadd(String dbKey, String key, Map<Double, String> score2Member) {
		Jedis jedis = null;
		Long count = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				count = jedis.zadd(key, score2Member);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call zadd!", e);
			return count;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return count;
	}

	@Override
	public boolean msismember(String dbKey, Collection<String> keySet, String member) {
		return false;
	}

	/**
	 * Returns true once every queued command has been flushed and answered.
	 */
	@Override
	public boolean exePipeline(String dbKey, IPipeLineExecutor executor) {
		Jedis jedis = null;
		Pipeline line = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				line = jedis.pipelined();
			}
			// The executor only queues commands here, and nothing is sent until sync.
			executor.call(line);
			// sync reads every reply, so the connection goes back to the pool with nothing
			// pending.
			line.sync();
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call pipelined!", e);
			return false;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return true;
	}

	public interface PipeLineExecutor {

	}

	/**
	 * Runs the executor's commands inside MULTI. It returns true only when exec completes without
	 * an exception, and any failure falls through to false.
	 */
	@Override
	public boolean exeTransaction(String dbKey, ITransExecutor executor) {
		Jedis jedis = null;
		Transaction trans = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				trans = jedis.multi();
			}
			executor.call(trans);
			// exec sends the queued commands as one transaction and ends the MULTI state before
			// the connection is returned.
			trans.exec();
			return true;
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call exeTransaction!", e);
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return false;
	}

	/**
	 * Returns every member found in any of the given sets, or null on failure.
	 */
	@Override
	public Set<String> sunion(String dbKey, String... keys) {
		Jedis jedis = null;
		Set<String> memberSet = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				memberSet = jedis.sunion(keys);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call sinter!", e);
			return memberSet;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return memberSet;
	}

	/**
	 * Returns the members of the first set that are in none of the later ones.
	 */
	@Override
	public Set<String> sdiff(String dbKey, String... keys) {
		Jedis jedis = null;
		Set<String> memberSet = null;
		try {
			jedis = getSelectedDbJedis(dbKey);
			if (jedis != null) {
				memberSet = jedis.sdiff(keys);
			}
		} catch (Exception e) {
			jedis = releaseBrokenJedis(dbKey, jedis);
			logger.error("fail to call sinter!", e);
			return memberSet;
		} finally {
			releaseJedis(dbKey, jedis);
		}
		return memberSet;
	}

}
