/*
 * Declares Redis operations in which the first argument, dbKey, chooses the configured server and
 * database the command runs against.
 */
package com.oblevik.labelData.composite;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IJedisCluster {

	/**
	 * Plain commands map onto the Redis commands of the same name.
	 */
	Set<String> keys(String dbKey, String pattern);

	boolean set(String dbKey, String key, String value);

	String getSet(String dbKey, String key, String value);

	String get(String dbKey, String key);

	List<String> mget(String dbKey, String... keys);

	/**
	 * Takes numeric keys for callers whose keys are ids.
	 */
	List<String> mget(String dbKey, List<Long> keys);

	boolean mset(String dbKey, String... keysvalues);

	Long sadd(String dbKey, String key, String... members);

	Set<String> smembers(String dbKey, String key);

	boolean sismember(String dbKey, String key, String member);

	boolean msismember(String dbKey, Collection<String> keySet, String member);

	Set<String> sinter(String dbKey, String... keys);

	Set<String> sunion(String dbKey, String... keys);

	Set<String> sdiff(String dbKey, String... keys);

	Long srem(String dbKey, String key, String... members);

	Long zadd(String dbKey, String key, double score, String member);

	Long zadd(String dbKey, String key, Map<Double, String> score2Member);

	Long zrem(String dbKey, String key, String... members);

	Double zincrby(String dbKey, String key, double score, String member);

	Set<String> zrange(String dbKey, String key, long start, long end);

	Set<String> zrevrange(String dbKey, String key, long start, long end);

	Double zscore(String dbKey, String key, String member);

	long del(String dbKey, String... key);

	/**
	 * Pipelines and transactions are driven by callbacks, so an implementation can own the
	 * connection before and after the batch.
	 */
	boolean exePipeline(String dbKey, IPipeLineExecutor executor);

	boolean exeTransaction(String dbKey, ITransExecutor executor);
}
