/*
 * Declares storing an object under a string key in the central cache.
 */
package com.valdanix.common.service;

/**
 * 中心缓存服务
 */
public interface ICentralCacheService {

	void putObject(String key, Object value);

}
