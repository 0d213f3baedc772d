// Stand-in for the Fenvilix push SDK's FenvilixHitUtils: payload field names, hit actions and payload lookup.
package br.com.fenvilix;

import android.os.Bundle;

public final class FenvilixHitUtils {

    public static final class Fields {
        public static final String PUSH_ID = "push_id";
        public static final String ALIAS = "alias";
        public static final String TITLE = "title";
        public static final String MESSAGE = "message";
        public static final String URL = "url";
        public static final String VIDEO = "video";
        public static final String GEOZONES = "geozones";
    }

    public static final class Action {
        public static final String REDIRECTED = "REDIRECTED";
        public static final String CANCEL = "CANCEL";
        public static final String RECEIVED = "RECEIVED";
    }

    private FenvilixHitUtils() {
    }

    /** The payload value as text, "" when the payload or the field is missing. */
    public static String getValueFromPayload(String field, Bundle payload) {
        Object value = payload == null ? null : payload.get(field);
        return value == null ? "" : value.toString();
    }
}
