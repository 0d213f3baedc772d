// Stand-in for the Manatee Works result parser (com.manateeworks.MWParser): parses GS1 element strings into JSON; other formats give null.
package com.manateeworks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class MWParser {

    public static final int MWP_PARSER_MASK_GS1 = 1;

    private static final char GS = '\u001d';

    private MWParser() {
    }

    // Data length of the two-digit GS1 application identifiers: 0 for variable length (ended by
    // GS), -1 for an AI this parser does not know.
    private static int dataLength(String ai) {
        switch (ai) {
            case "00": return 18;
            case "01": case "02": return 14;
            case "11": case "12": case "13": case "15": case "16": case "17": return 6;
            case "20": return 2;
            case "10": case "21": case "22": case "30": case "37": return 0;
            default: return -1;
        }
    }

    /** Returns the element strings as a JSON object keyed by AI, or null when they do not parse. */
    public static String MWPgetJSON(int format, byte[] data) {
        if (format != MWP_PARSER_MASK_GS1 || data == null) {
            return null;
        }
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (text.startsWith("]C1")) {
            text = text.substring(3);
        }
        JSONObject json = new JSONObject();
        int pos = 0;
        try {
            while (pos < text.length()) {
                if (text.charAt(pos) == GS) {
                    pos++;
                    continue;
                }
                if (pos + 2 > text.length()) {
                    return null;
                }
                String ai = text.substring(pos, pos + 2);
                int length = dataLength(ai);
                if (length < 0) {
                    return null;
                }
                pos += 2;
                int end;
                if (length > 0) {
                    end = pos + length;
                    if (end > text.length()) {
                        return null;
                    }
                } else {
                    end = text.indexOf(GS, pos);
                    if (end < 0) {
                        end = text.length();
                    }
                }
                json.put(ai, text.substring(pos, end));
                pos = end;
            }
        } catch (JSONException e) {
            return null;
        }
        return json.length() == 0 ? null : json.toString();
    }
}
