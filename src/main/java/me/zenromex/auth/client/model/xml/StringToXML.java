package me.zenromex.auth.client.model.xml;

import java.nio.charset.StandardCharsets;

/**
 * Percent-encodes reserved and non-ASCII characters as %XX.
 */
public class StringToXML {

    private static boolean isUnsafe(char ch) {
        if (ch > 128 || ch < 0)
            return true;
        return " %$&+,/:;=?@<>#%'\"".indexOf(ch) >= 0;
    }

    /**
     * Replaces each flagged character with % and two hex digits; a character above 255 becomes one
     * such group per byte of its UTF-8 form. For example, a space (32) becomes
     * 32/16=2 and 32%16=0, giving "%20", and '&' (38) becomes "%26". A null argument throws
     * NullPointerException.
     */
    public String encode(String s) {
        StringBuilder out = new StringBuilder();
        char[] arr = s.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            char ch = arr[i];
            if (ch > 255) {
                int cp = Character.codePointAt(arr, i);
                i += Character.charCount(cp) - 1;
                for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8)) {
                    out.append('%');
                    out.append(toHex((b >> 4) & 0xF));
                    out.append(toHex(b & 0xF));
                }
            } else if (isUnsafe(ch)) {
                out.append('%');
                out.append(toHex(ch / 16));
                out.append(toHex(ch % 16));
            } else
                out.append(ch);
        }
        return out.toString();
    }


    /**
     * Reports whether encode would change anything, using the same test as encode.
     */
    public boolean shouldEncode(final String s){
        char[] arr = s.toCharArray();
        for(char ch: arr)
            if(isUnsafe(ch))
                return true;
        return false;
    }
    private static char toHex(int ch) {
        // Maps 0-9 to '0'-'9' and 10-15 to 'A'-'F'.
        return (char) (ch < 10 ? '0' + ch : 'A' + ch - 10);
    }
}
