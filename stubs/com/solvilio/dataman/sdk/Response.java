// Stand-in for the core of the reader SDK's DataManSystem, under the name the SDK's own files use (Response): callback handler, tracer, pending-command queue, callback and listener types.
package com.solvilio.dataman.sdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

abstract class Response {
    private static final String TAG = "DataMan";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, PendingCommand> commandQueue = new ConcurrentHashMap<>();
    // Logs to logcat when the DataMan tag is enabled for debug output.
    private final Tracer tracer = new Tracer() {
        @Override
        public boolean isEnabled() {
            return Log.isLoggable(TAG, Log.DEBUG);
        }

        @Override
        public int getLevel() {
            return Log.DEBUG;
        }

        @Override
        public void log(String location, String text) {
            Log.d(TAG, location + ": " + text);
        }

        @Override
        public void notifyData(int level, boolean direction, byte[] buffer, int offset, int length) {
            Log.println(level, TAG, (direction ? "<< " : ">> ") + new String(buffer, offset, length));
        }
    };

    Handler getHandler() {
        return handler;
    }

    Tracer getTracer() {
        return tracer;
    }

    /** Commands sent and not yet answered, by command id. */
    Map<Integer, PendingCommand> getCommandQueue() {
        return commandQueue;
    }

    interface Callback {
        void onResult(Response system, DataResult2 result);
    }

    interface ResponseListener {
        void onResponse(Response response);
    }

    interface ErrorListener {
        void onError(Response response, Exception exception);
    }

    interface CompleteListener {
        void onComplete(Response response);
    }

    interface TextListener {
        void onText(Response response, int kind, String text);
    }

    interface ImageListener {
        void onImage(Response response, int kind, Bitmap bitmap);
    }

    interface XmlListener {
        void onXml(Response response);
    }

    interface ProgressListener {
        void onProgress(Response response, String content);
    }

    interface OutputListener {
        void onOutput(Response response, int offset, String output);
    }

    interface LogListener {
        void onLog(Response response, String text);
    }

    interface CommandListener {
        void onCommand(Response response);
    }

    interface ResultListener {
        void onResult(Response response);
    }

    interface EventListener {
        void onEvent(Response response, int offset, String output);
    }

    interface StatusListener {
        void onStatus(Response response, byte statusByte);
    }

    interface DataListener {
        void onData(Response response, Direction direction, int offset, int length);
    }

    interface StringListener {
        void onString(Response response, String string);
    }

    interface ReadListener {
        void onRead(Response response, String string);
    }
}
