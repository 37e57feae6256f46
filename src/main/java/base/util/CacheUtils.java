/*
 * A process-wide map from request address to parsed data; getCache fetches fresh data and stores
 * it, falling back to the last stored value for that address when the fetch gives null.
 */
package base.util;

import java.util.HashMap;

/**
 * 数据缓存: 地址 -> 解析后的数据
 */
public class CacheUtils {
	private static final CacheUtils instance = new CacheUtils();
	private final HashMap<String, Object> cache = new HashMap<String, Object>();

	public static CacheUtils getInstance() {
		return instance;
	}

	public synchronized Object get(String key) {
		return cache.get(key);
	}

	public synchronized void put(String key, Object value) {
		cache.put(key, value);
	}

	/** 从网络取数据并缓存; 取不到时用缓存 */
	public Object getCache(int type, String url) {
		// get and put are synchronized, but the fetch runs outside the lock, so a slow request
		// does not block other readers.
		Object object = Utils.getObject(type, url);
		if (object != null) {
			put(url, object);
			return object;
		}
		return get(url);
	}
}
