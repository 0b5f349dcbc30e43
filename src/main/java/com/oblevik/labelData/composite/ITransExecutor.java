/*
 * Callback that queues commands on a supplied Jedis Transaction.
 */
package com.oblevik.labelData.composite;

import redis.clients.jedis.Transaction;

public interface ITransExecutor {
	void call(Transaction transaction);
}
