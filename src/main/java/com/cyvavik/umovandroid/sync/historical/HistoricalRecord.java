/*
 * Collects one record's fields in insertion order and renders them as a single protocol line:
 * fields joined by '|' and ended by '^'. toString does no escaping itself. Callers choose per
 * field between adding a value raw and passing it through doProtocolCharactersEscapeAndUrlEncode
 * with the escape variants.
 */
package com.cyvavik.umovandroid.sync.historical;

import java.util.Vector;

public class HistoricalRecord {

    /**
     * Null entries can be stored through addField(String) or an escape variant given null;
     * toString renders them as empty fields.
     */
    private Vector<String> fields = new Vector<String>();

    public void addField(String value) {
        fields.add(value);
    }

    public void addField(int value) {
        fields.add(String.valueOf(value));
    }

    public void addField(long value) {
        fields.add(String.valueOf(value));
    }
    
    public void addFieldWithEscapeOfProtocolCharactersAndUrlEncode(String value) {
        fields.add(doProtocolCharactersEscapeAndUrlEncode(value, false, true));
    }

    // Para JSON as barras invertidas não são escapadas
    public void addFieldWithEscapeOfProtocolCharactersAndUrlEncodeForJson(String value) {
        fields.add(doProtocolCharactersEscapeAndUrlEncode(value, false, false));
    }

    /**
     * Walks the string one char at a time and builds a new one. The separators '|', '^', '=' and
     * '*' get a leading backslash; '&', '+', '%' and '"' become percent sequences; all other chars
     * are copied. For example, "a|b=c&d" becomes "a\|b\=c%26d". Null input returns null, so the
     * field later renders empty.
     */
    public String doProtocolCharactersEscapeAndUrlEncode(String original, boolean doProtocolCharactersEscapeForLoginAnd3XVersion, boolean doTripleBackslash) {
        if (original == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < original.length(); i++) {
            char c = original.charAt(i);
            switch (c) {
                case '|':
                    sb.append("\\|");
                    break;
                case '^':
                    sb.append("\\^");
                    break;
                case '=':
                    sb.append("\\=");
                    break;
                case '@':
                    // '@' is escaped only when the first flag is true; both add methods in this
                    // class pass false.
                    if (doProtocolCharactersEscapeForLoginAnd3XVersion) {
                        sb.append("\\@");
                    } else {
                        sb.append(c);
                    }
                    break;
                case '\\':
                    // When doTripleBackslash is true, one backslash becomes two. The JSON variant
                    // passes false and keeps it single.
                    if (doTripleBackslash) {
                        sb.append("\\\\");
                    } else {
                        sb.append(c);
                    }
                    break;
                case '&':
                    sb.append("%26");
                    break;
                case '+':
                    sb.append("%%2B");
                    break;
                case '%':
                    sb.append("%%25");
                    break;
                case '"':
                    sb.append("%%22");
                    break;
                case '*':
                    sb.append("\\*");
                    break;
                default:
                    sb.append(c);
                    break;
            }

        }
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (fields.size() > 0) {
            for (int i = 0; i < fields.size(); i++) {
                String field = fields.elementAt(i);
                // A null field becomes an empty string, so fields "1", null, "x" render as
                // "1||x^".
                if (field == null) {
                    field = "";
                }
                sb.append(field);
                if (i != fields.size() - 1) {
                    sb.append('|');
                }

            }
            sb.append('^');
            return sb.toString();
        } else {
            // A record with no fields renders as an empty string, not a lone "^".
            return "";
        }
    }

}
