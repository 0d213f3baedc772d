/*
 * Turns strings into a reversible encoded form and back. encrypt Base64-encodes the UTF-8 bytes
 * and then reverses the characters, and decrypt undoes those steps in the opposite order. A null
 * input returns null from both.
 */
package com.cyvavik.umovandroid.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncrypterUtils {
    private static String decodeBase64(String stringToDecode) {
        byte[] decodedBytes = Base64.decode(stringToDecode, Base64.DEFAULT);
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }

    public static String decrypt(String stringToDecrypt) {
        // an agent signed in with Facebook has no password
        if (stringToDecrypt == null) {
            return null;
        }
        // The stored text is reversed Base64, so it must be reversed again before it can be
        // decoded.
        stringToDecrypt = invertPassword(stringToDecrypt);
        return decodeBase64(stringToDecrypt);
    }

    private static String encodeBase64(String stringToEncode) {
        // Base64.DEFAULT wraps long output and ends it with a line break, which reversal moves to
        // the front; decoding skips such whitespace.
        return Base64.encodeToString(stringToEncode.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    public static String encrypt(String stringToEncrypt) {
        if (stringToEncrypt == null) {
            return null;
        }
        stringToEncrypt = encodeBase64(stringToEncrypt);
        return invertPassword(stringToEncrypt);
    }

    private static String invertPassword(String password) {
        StringBuilder passwordInverted = new StringBuilder(password);
        return passwordInverted.reverse().toString();
    }
}
