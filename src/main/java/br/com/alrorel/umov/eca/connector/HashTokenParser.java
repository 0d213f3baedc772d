/*
 * Replaces each #token in a string with the toString of the value the map holds for it, copying
 * all other text unchanged.
 */
package br.com.alrorel.umov.eca.connector;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashTokenParser {
	public String replaceTokensByValues(String string, HashMap<String, Object> hash) {
		StringBuffer replaceString = new StringBuffer();
		// A token follows '#', may contain word characters, dots and backslashes, and must end in
		// a word character; "#user.name." yields token "user.name" and keeps the trailing dot.
		Pattern searchPattern = Pattern.compile("#([\\\\.\\w]*\\w)");
		Matcher matcher = searchPattern.matcher(string);
		while (matcher.find()) {			
			String token = matcher.group(1);
			// A token with no key or a null value becomes empty text, so "Hi #x" with an empty map
			// gives "Hi "; quoteReplacement keeps '$' and backslashes in values literal.
			String valueToReplace = "";

			if (hash != null) {
				if (hash.containsKey(token) && hash.get(token) != null) {
					valueToReplace = hash.get(token).toString();	
				}
			}
			
			matcher.appendReplacement(replaceString, Matcher.quoteReplacement(valueToReplace));
		}
		
		matcher.appendTail(replaceString);
		
		return replaceString.toString();			
	}
}
