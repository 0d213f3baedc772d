// Stand-in for the Sendbird UIKit entry class SendBirdUIKit (obfuscated o; SDK not served); there is no chat server.
package com.sendbird.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sendbird.android.l1;
import com.sendbird.uikit.p.a_2;

public class o {
    private static final String TAG = "SendBirdUIKit";
    private static a_2 adapter;

    /** init: keeps the adapter and its user as the connected one; no chat server is reachable from this build. */
    public static synchronized void n(a_2 uikitAdapter, Context appContext) {
        adapter = uikitAdapter;
        l1.connect(adapter.a().b());
        Log.i(TAG, "initialised for app " + adapter.b() + " as " + adapter.a().b() + "; no chat server");
    }

    /** disconnect: the handler is told at once (on the main thread, as the SDK does). */
    public static synchronized void h(l1.m handler) {
        Log.i(TAG, adapter == null ? "disconnect before init" : "disconnected user " + adapter.a().b());
        l1.connect(null);
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(handler::a);
        }
    }
}
