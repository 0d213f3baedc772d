package com.cyvavik.umovandroid.util;

/**
 * Tells whether a server address (without protocol) names its host by an IPv4 address, for example
 * "192.168.0.10:8080/app"; such hosts are reached without a secure connection.
 */
public class IPValidate {

    public boolean isIPAddress(String url) {
        if (url == null) {
            return false;
        }
        String host = url.trim();
        int end = host.length();
        for (char separator : new char[]{':', '/', '?'}) {
            int index = host.indexOf(separator);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        host = host.substring(0, end);

        // The -1 limit keeps trailing empty parts, so "1.2.3." splits into four parts with an
        // empty last one and is rejected below.
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            // The length limit of 3 comes before parseInt, so it cannot overflow. Leading zeros
            // pass, so "010" counts as 10.
            if (part.length() == 0 || part.length() > 3 || !part.matches("\\d+") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
