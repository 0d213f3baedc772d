/*
 * Lowercases text and replaces accented vowels (acute, grave, tilde, circumflex, diaeresis) and
 * the cedilla with their plain letters. A lazily created shared instance applies six
 * character-class patterns in turn. Each pattern at an index in accentPatterns is replaced by the
 * letter at the same index in accentReplacements.
 */
package com.cyvavik.umovandroid.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CleanerAccentsAndCedilla {

    private static CleanerAccentsAndCedilla instance = null;
    private static Pattern aAccentPattern = Pattern.compile("[\u00e1\u00e0\u00e3\u00e2\u00e4]");
    private static Pattern eAccentPattern = Pattern.compile("[\u00e9\u00e8\u1ebd\u00ea\u00eb]");
    private static Pattern iAccentPattern = Pattern.compile("[\u00ed\u00ec\u0129\u00ee\u00ef]");
    private static Pattern oAccentPattern = Pattern.compile("[\u00f3\u00f2\u00f5\u00f4\u00f6]");
    private static Pattern uAccentPattern = Pattern.compile("[\u00fa\u00f9\u0169\u00fb\u00fc]");
    private static Pattern cedillaPattern = Pattern.compile("[\u00e7]");
    /**
     * The two arrays are parallel, so a new pattern needs its replacement letter at the same
     * index.
     */
    private static Pattern[] accentPatterns = {aAccentPattern, eAccentPattern, iAccentPattern, oAccentPattern, uAccentPattern, cedillaPattern};
    private static String[] accentReplacements = {"a", "e", "i", "o", "u", "c"};


    /**
     * Not synchronized, so two threads may each build an instance. The class has no instance
     * fields, so every instance behaves the same.
     */
    public static CleanerAccentsAndCedilla getInstance() {
        if (CleanerAccentsAndCedilla.instance == null)
            CleanerAccentsAndCedilla.instance = new CleanerAccentsAndCedilla();
        return CleanerAccentsAndCedilla.instance;
    }

    private boolean havePattern(Pattern pattern, String search) {
        Matcher m = pattern.matcher(search);
        return m.find();
    }

    /**
     * Null or empty input returns "" rather than null.
     */
    public String getCleanAndLowerCase(String string) {
        if (!TextUtils.isEmpty(string)) {

            // Lowercasing first lets lowercase-only classes cover capitals, e.g. "ÁGUA" becomes
            // "água" and then "agua".
            string = string.toLowerCase();

            for (int or = 0; or < accentPatterns.length; or++) {
                // The find check skips the replaceAll pass when a pattern has no match.
                if (havePattern(accentPatterns[or], string))
                    string = string.replaceAll(accentPatterns[or].pattern(), accentReplacements[or]);
            }
        } else
            string = "";

        return string;
    }
}
