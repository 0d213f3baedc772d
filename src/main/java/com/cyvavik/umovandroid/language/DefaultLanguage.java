/*
 * Builds each language's key-to-text map lazily: loadDictionary runs on the first getDictionary
 * call, and the map is then reused.
 */
package com.cyvavik.umovandroid.language;

import java.util.HashMap;

public abstract class DefaultLanguage {

	private HashMap<String, String> dictionary;

	public HashMap<String, String> getDictionary() {
		if (dictionary == null)
			dictionary = loadDictionary();

		return this.dictionary;
	}

	protected abstract HashMap<String, String> loadDictionary();
}
