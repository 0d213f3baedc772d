/*
 * Keeps at most maxSize bitmaps, keyed by identifier, width and height, and evicts the least
 * recently used one. Each add or hit stamps the entry with the next value of a counter, and
 * eviction drops the lowest stamp. All instances lock on the same class object.
 */
package com.cyvavik.umovandroid.imageloader;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapMemoryCache {

	private static class CacheEntry {

		int lastAccess;
		String key;
		Bitmap bitmap;

	}

	private int indexCounter;
	private int maxSize;

	private HashMap<String, CacheEntry> entries;

	public BitmapMemoryCache(int maxSize) {

		this.maxSize = maxSize;

		entries = new HashMap<String, CacheEntry>();

	}

	public void addObject(Bitmap image, String identifier, int width, int height) {

		synchronized (BitmapMemoryCache.class) {

			CacheEntry entry = new CacheEntry();
			entry.bitmap = image;
			entry.key = generateKey(identifier, width, height);
			updateIndex(entry);

			entries.put(entry.key, entry);

			// Eviction runs after the put, so with maxSize 30 the map briefly holds 31 entries.
			// Re-adding an existing key replaces the entry without growing the map.
			if (entries.size() > maxSize)
				removeOldest();

		}

	}

	public Bitmap getObject(String identifier, int width, int height) {

		synchronized (BitmapMemoryCache.class) {

			String key = generateKey(identifier, width, height);

			Bitmap image = null;

			if (entries.containsKey(key)) {

				CacheEntry entry = entries.get(key);
				updateIndex(entry);

				image = entry.bitmap;
			}

			return image;
		}

	}

	private String generateKey(String identifier, int width, int height) {

		return identifier + "_" + width + "_" + height;

	}

	private int getNextIndex() {

		return ++indexCounter;

	}

	private void removeOldest() {

		CacheEntry oldestEntry = null;

		for (CacheEntry entry : entries.values())
			if (oldestEntry == null || entry.lastAccess < oldestEntry.lastAccess)
				oldestEntry = entry;

		if (oldestEntry != null)
			entries.remove(oldestEntry.key);

	}

	private void updateIndex(CacheEntry entry) {

		entry.lastAccess = getNextIndex();

	}

}
