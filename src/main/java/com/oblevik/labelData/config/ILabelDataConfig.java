package com.oblevik.labelData.config;

import java.util.Map;

/**
 * 服务配置文件接口
 * getRedisPort+host key的格式为host下的redis服务器端口号；getGroupName2RedisServer的key表示groupName组名字，value为组所对应Server的服务器配置
 */
public interface ILabelDataConfig {
	/**
	 * 获取指定redis服务器端口号
	 *            指定key，格式: host+"_redisPort"
	 */
	public int getRedisPort(String host);

	/**
	 * 获取所有公共数据配置
	 */
	public Map<String, LabelDataConfig.RedisServer> getGroupName2RedisServer();

}
