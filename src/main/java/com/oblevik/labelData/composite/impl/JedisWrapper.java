/*
 * Wraps one unpooled Jedis connection and turns its command failures into logged warnings plus a
 * sentinel return. Every method forwards to the Jedis call of the same name. If that call throws,
 * the method logs the exception at warn level and returns null for sets, lists and counts, false
 * for booleans and ERROR_RETURN for string results. The connection is shared by all calls on an
 * instance, so state such as the database picked by select carries over to every later call.
 */
package com.oblevik.labelData.composite.impl;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Transaction;

public class JedisWrapper {

	private Logger logger = Logger.getLogger(JedisWrapper.class);

	/**
	 * Returned by get, getSet and select on failure. A stored value equal to this string cannot be
	 * told apart from a failure.
	 */
	public static final String ERROR_RETURN = "ERROR";

	/**
	 * Created in the constructor and never replaced, so one instance talks to a single host and
	 * port.
	 */
	private Jedis jedis = null;

	public JedisWrapper(String host, int port) {
		jedis = new Jedis(host, port);
	}

	public Set<String> keys(String pattern) {
		try {
			return jedis.keys(pattern);
		} catch (Exception e) {
			logger.warn("fail to call keys of jedis!", e);
			return null;
		}
	}
	
	/**
	 * Returns true unless Jedis throws.
	 */
	public boolean set(String key, String value) {
		try {
			jedis.set(key, value);
			return true;
		} catch (Exception e) {
			logger.warn("fail to call set of jedis!", e);
			return false;
		}
	}

	/**
	 * Returns the previous value, or null when the key was absent. It returns ERROR_RETURN if the
	 * call failed.
	 */
	public String getSet(String key, String value) {
		try {
			return jedis.getSet(key, value);
		} catch (Exception e) {
			logger.warn("fail to call getSet of jedis!", e);
			return JedisWrapper.ERROR_RETURN;
		}
	}

	/**
	 * Null means the key is missing and ERROR_RETURN means the call failed, so callers must check
	 * for both.
	 */
	public String get(String key) {
		try {
			return jedis.get(key);
		} catch (Exception e) {
			logger.warn("fail to call get of jedis!", e);
			return JedisWrapper.ERROR_RETURN;
		}
	}

	public List<String> mget(String... keys) {
		try {
			return jedis.mget(keys);
		} catch (Exception e) {
			logger.warn("fail to call mget of jedis!", e);
			return null;
		}
	}

	/**
	 * Arguments alternate key then value, so "k1", "v1", "k2", "v2" writes two keys.
	 */
	public boolean mset(String... keysvalues) {
		try {
			jedis.mset(keysvalues);
			return true;
		} catch (Exception e) {
			logger.warn("fail to call mset of jedis!", e);
			return false;
		}
	}

	public Long sadd(String key, String... members) {
		try {
			return jedis.sadd(key, members);
		} catch (Exception e) {
			logger.warn("fail to call sadd of jedis!" + "key=" + key + ", members=" + members.toString(), e);
			return null;
		}
	}

	public Set<String> smembers(String key) {
		try {
			return jedis.smembers(key);
		} catch (Exception e) {
			logger.warn("fail to call smembers of jedis!" + "key=" + key, e);
			return null;
		}
	}

	/**
	 * False covers both "not a member" and a failed call.
	 */
	public boolean sismember(String key, String val) {
		try {
			return jedis.sismember(key, val);
		} catch (Exception e) {
			logger.warn("fail to call sismember of jedis!" + "key=" + key, e);
			return false;
		}
	}

	public Set<String> sinter(String... keys) {
		try {
			return jedis.sinter(keys);
		} catch (Exception e) {
			logger.warn("fail to call sinter of jedis!", e);
			return null;
		}
	}

	public Long srem(String key, String... members) {
		try {
			return jedis.srem(key, members);
		} catch (Exception e) {
			logger.warn("fail to call srem of jedis!", e);
			return null;
		}
	}

	public Long zadd(String key, double score, String member) {
		try {
			return jedis.zadd(key, score, member);
		} catch (Exception e) {
			logger.warn("fail to call zadd of jedis!", e);
			return null;
		}
	}

	public Long zadd(String key, Map<Double, String> score2Member) {
		try {
			return jedis.zadd(key, score2Member);
		} catch (Exception e) {
			logger.warn("fail to call zadd of jedis!", e);
			return null;
		}
	}

	public Long zrem(String key, String... members) {
		try {
			return jedis.zrem(key, members);
		} catch (Exception e) {
			logger.warn("fail to call zrem of jedis!", e);
			return null;
		}
	}

	public Double zincrby(String key, double score, String member) {
		try {
			return jedis.zincrby(key, score, member);
		} catch (Exception e) {
			logger.warn("fail to call zincrby of jedis!", e);
			return null;
		}
	}

	public Set<String> zrange(String key, long start, long end) {
		try {
			return jedis.zrange(key, start, end);
		} catch (Exception e) {
			logger.warn("fail to call zincrby of jedis!", e);
			return null;
		}
	}

	public Set<String> zrevrange(String key, long start, long end) {
		try {
			return jedis.zrevrange(key, start, end);
		} catch (Exception e) {
			logger.warn("fail to call zrevrange of jedis!", e);
			return null;
		}
	}

	/**
	 * Switches the database for this connection and for all later calls on it.
	 */
	public String select(int db) {
		try {
			return jedis.select(db);
		} catch (Exception e) {
			logger.warn("fail to call select of jedis!" + "db=" + db, e);
			return JedisWrapper.ERROR_RETURN;
		}
	}

	public Double zscore(String key, String member) {
		try {
			return jedis.zscore(key, member);
		} catch (Exception e) {
			logger.warn("fail to call zscore of jedis!" + "key=" + key, e);
			return null;
		}
	}

	public Long del(String... keys) {
		try {
			return jedis.del(keys);
		} catch (Exception e) {
			logger.warn("fail to call del of jedis!", e);
			return null;
		}
	}

	/**
	 * The caller must finish the returned transaction with exec or discard. Null signals that
	 * opening it failed.
	 */
	public Transaction multi() {
		try {
			return jedis.multi();
		} catch (Exception e) {
			logger.warn("fail to call multi of jedis!", e);
			return null;
		}
	}

	/**
	 * Reads the host from the redis.host property and the port from redis.port, then prints the
	 * members of one set.
	 */
	public static void main(String[] args) {
		// -Dredis.host and -Dredis.port point it at a server
		Jedis jedis = new Jedis(System.getProperty("redis.host", "10.15.153.66"),
				Integer.getInteger("redis.port", 17017));

		Set<String> set = jedis.smembers("****");
		System.out.println(set);
	}

}
