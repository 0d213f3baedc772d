/*
 * Resolves localized messages by key. It checks a bundled properties file chosen by language
 * first, then the subclass's findExpression, and finally falls back to the key itself. The locale
 * and the loaded properties are static and shared by all instances. setLocale clears the cache so
 * the next lookup reloads. Positional placeholders such as {0} are filled from args.
 */
package com.cyvavik.umovandroid.lib.language;

import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

public abstract class LanguageExpressionsRetriever {
	
	private static Properties properties;
	private static Locale locale;
	
	public static Locale getLocale() {
		return locale == null ? Locale.getDefault() : locale;
	}
	
	public static void setLocale(Locale locale) {
		LanguageExpressionsRetriever.locale = locale;
		properties = null;
	}
	
	protected abstract String findExpression(String key);
	
	private String findMessageFromPropertiesFile(String key) {
		if (properties == null) {
			loadMessagesPropertiesFile();
		}
		return properties.getProperty(key);
	}
	
	private String getMessagesPropertiesFilename(Locale locale) {
		// Any language code starting with "pt" maps to pt_BR and every other code maps to en_US;
		// for example, Portuguese-Portugal also gets messages-pt_BR.
		String localStrInFileNames = locale.getLanguage().startsWith("pt") ? "pt_BR" : "en_US";
		return "messages-" + localStrInFileNames;
	}
	
	private void loadMessagesPropertiesFile() {
		properties = loadPropertiesFileForLocale(getLocale());
	}
	
	public String getValue(String key) {
		return getValue(key, new Object[0]);
	}
	
	public Properties loadPropertiesFileForLocale(Locale locale) {
		Properties properties = new Properties();
		try {
			properties.load(this.getClass().getResourceAsStream("/com/cyvavik/umovandroid/lib/language/res/" + getMessagesPropertiesFilename(locale) + ".properties"));
		} catch (IOException e) {
			// Only IOException is handled; the empty or partly loaded Properties is still returned
			// and cached.
			e.printStackTrace();
		}
		return properties;
	}
	
	public String getValue(String key, Object[] args) {
		String expression = findMessageFromPropertiesFile(key);
		if (expression == null) {
			expression = findExpression(key);
		}
		if (expression != null) {
			// Only the first occurrence of each placeholder is replaced. For example, "{0} of {1}"
			// with args [3, 5] gives "3 of 5". A null element throws NullPointerException.
			for (int i = 0; i < args.length; i++) {
				String placeholder = "{" + i + "}";
				int index = expression.indexOf(placeholder);
				if (index != -1) {
					expression = new StringBuffer().append(expression.substring(0, index))
													.append(args[i].toString())
													.append(expression.substring(index + placeholder.length())).toString();
				}
			}
		}
		// falls back to the key itself when no expression was found
		return expression != null ? expression : key;
	}
	
}
