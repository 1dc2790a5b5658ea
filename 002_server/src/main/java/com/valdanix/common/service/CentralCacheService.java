/*
 * Keeps central cache entries in a ConcurrentHashMap in this process, so they are not shared with
 * other nodes and are lost on restart.
 */
package com.valdanix.common.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

/**
 * The central cache, held in this process's memory.
 */
@Service
public class CentralCacheService implements ICentralCacheService {

	private final Map<String, Object> entries = new ConcurrentHashMap<>();

	@Override
	public void putObject(String key, Object value) {
		// A later put under the same key replaces the earlier value.
		entries.put(key, value);
	}

}
