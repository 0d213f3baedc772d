/*
 * Looks up localized messages in a resource bundle. It turns a locale string such as "en_US" into
 * a Locale, and falls back to pt_BR when the string is null, empty or not in the language_country
 * shape.
 */
package me.zenromex.auth.client.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

public class MessageResolver {
    private static final String AUTH_OUT_OF_SERVICE = "auth.out.of.service";
    private static final Locale DEFAULT_LOCALE = new Locale("pt", "BR");

    private Locale getLocale(String locale) {
        if (locale == null || locale.isEmpty()) {
            return DEFAULT_LOCALE;
        }
        // Exactly two parts are needed: "en" gives one part and "en_US_POSIX" gives three, so both
        // fall back to the default.
        final String[] items = locale.split("_");
        if (items.length != 2) {
            return DEFAULT_LOCALE;
        }
        return new Locale(items[0], items[1]);
    }

    private ResourceBundle getLocalizedMessages(Locale locale) {
        return ResourceBundle.getBundle("umovauth-client-messages", locale);
    }

    protected String getMessage(String messageKey, String locale) {
        return getMessage(messageKey, getLocale(locale));
    }

    public String getOutOfServiceErrorMessage(String locale) {
        return getMessage(AUTH_OUT_OF_SERVICE, locale);
    }

    protected String getMessage(String messageKey, Locale locale) {
        return getLocalizedMessages(locale).getString(messageKey);
    }

}
