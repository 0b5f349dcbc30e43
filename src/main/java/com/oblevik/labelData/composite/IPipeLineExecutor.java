/*
 * Callback that queues commands on a supplied Jedis Pipeline.
 */
package com.oblevik.labelData.composite;

import redis.clients.jedis.Pipeline;

public interface IPipeLineExecutor {
	void call(Pipeline pipeline);
}
