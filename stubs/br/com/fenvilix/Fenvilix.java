// Stand-in for the Fenvilix push SDK entry point (br.com.fenvilix.Fenvilix): subscribe, tags and hits, each run by FenvilixService.
package br.com.fenvilix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class Fenvilix {

    static final String EXTRA_TAG_KEY = "extra.TAG_KEY";
    static final String EXTRA_TAG_VALUE = "extra.TAG_VALUE";
    static final String EXTRA_PUSH_ID = "extra.PUSH_ID";
    static final String EXTRA_ALIAS = "extra.ALIAS";
    static final String EXTRA_ORIGIN = "extra.ORIGIN";
    static final String EXTRA_LABEL = "extra.LABEL";
    static final String EXTRA_ACTION = "extra.ACTION";
    static final String EXTRA_VALUE = "extra.VALUE";
    static final String EXTRA_DEVICE_INFO = "extra.EXTRA_DEVICE_INFO";

    private Fenvilix() {
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("fenvilix", Context.MODE_PRIVATE);
    }

    static void run(Context context, Intent intent) {
        context.startService(intent.setClass(context, FenvilixService.class));
    }

    /** Registers this device; the result is broadcast locally as action.REGISTRATION_RESULT. */
    public static void subscribe(Context context) {
        SharedPreferences preferences = preferences(context);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        run(context, new Intent("action.REGISTRATION").putExtra("action.REGISTRATION", token));
    }

    /** Sets a tag of this device; a null value deletes it. */
    public static void setTag(Context context, String key, Object value) {
        run(context, new Intent("action.SET_TAG").putExtra(EXTRA_TAG_KEY, key)
                .putExtra(EXTRA_TAG_VALUE, value == null ? null : String.valueOf(value)));
    }

    /** Reports what the user did with a push message. */
    public static void hit(Context context, String alias, String pushId, String origin, String label, String action, String value) {
        run(context, new Intent("action.TRACK_ACTION").putExtra(EXTRA_ALIAS, alias).putExtra(EXTRA_PUSH_ID, pushId)
                .putExtra(EXTRA_ORIGIN, origin).putExtra(EXTRA_LABEL, label).putExtra(EXTRA_ACTION, action)
                .putExtra(EXTRA_VALUE, value));
    }
}
