// Stand-in for the reader SDK's DataManSystem (h_2) with the phone camera as reader device: the device answers DMCC commands from the SDK's setting table (CommandHandler), runs the SDK's camera scanner (CameraScanner) on TRIGGER ON/OFF, and sends its reads, as well as the read results handed to it.
package com.solvilio.dataman.sdk;

import android.content.Context;
import android.util.Base64;
import android.view.ViewGroup;

import com.manateeworks.BarcodeScanner;

import com.solvilio.dataman.sdk.w.CommandException;
import com.solvilio.dataman.sdk.w.ParameterException;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class h_2 extends Response {

    /** Connection state changed. */
    public interface h_3 {
        void a(h_2 system);
    }

    /** Disconnected because of an error. */
    public interface i_2 {
        void b(h_2 system, Exception error);
    }

    /** Connected. */
    public interface j_2 {
        void c(h_2 system);
    }

    /** Answer to a command. */
    public interface p {
        void a(h_2 system, DataResult2 response);
    }

    /** Receives every result the device sends: its type, the id of its read and its data. */
    public interface ResultSink {
        void onResult(ResultFlags type, int resultId, Object data);
    }

    private final CommandHandler device = new CommandHandler();
    private final List<ResultSink> sinks = new CopyOnWriteArrayList<>();
    private final AtomicInteger commandIds = new AtomicInteger();
    private final AtomicInteger readIds = new AtomicInteger();
    private final Context context;
    private final ViewGroup preview;
    private CameraScanner camera;
    private volatile ConnectionState state = ConnectionState.Disconnected;
    private h_3 stateListener;
    private i_2 errorListener;
    private j_2 connectedListener;

    private h_2(Context context, ViewGroup preview) {
        this.context = context;
        this.preview = preview;
    }

    /** The camera device, its preview shown in the group (context: the activity when it reads). */
    public static h_2 L(Context context, int connection, int cycleTime, ViewGroup preview) {
        return new h_2(context, preview);
    }

    public ConnectionState N() {
        return state;
    }

    // Connecting at once; connected, with its callbacks, on the handler's thread.
    public void J() {
        if (state != ConnectionState.Disconnected) {
            return;
        }
        state = ConnectionState.Connecting;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                state = ConnectionState.Connected;
                if (stateListener != null) {
                    stateListener.a(h_2.this);
                }
                if (connectedListener != null) {
                    connectedListener.c(h_2.this);
                }
            }
        });
    }

    public void p0(h_3 listener) {
        stateListener = listener;
    }

    public void q0(i_2 listener) {
        errorListener = listener;
    }

    public void r0(j_2 listener) {
        connectedListener = listener;
    }

    /** Result types the device sends, as set by DATA.RESULT-TYPE. */
    public EnumSet<ResultFlags> T() {
        EnumSet<ResultFlags> types = EnumSet.noneOf(ResultFlags.class);
        for (ResultFlags type : ResultFlags.values()) {
            if (type.getFlag() != 0 && (ScannerSettings.bitmask & type.getFlag()) != 0) {
                types.add(type);
            }
        }
        return types;
    }

    public void y0(EnumSet<ResultFlags> types) {
        int mask = 0;
        for (ResultFlags type : types) {
            mask |= type.getFlag();
        }
        j0("SET DATA.RESULT-TYPE " + mask);
    }

    public void j0(String command) {
        k0(command, null);
    }

    public void k0(String command, final p callback) {
        int id = commandIds.incrementAndGet();
        Callback answer = callback == null ? null : new Callback() {
            @Override
            public void onResult(Response system, DataResult2 result) {
                callback.a(h_2.this, result);
            }
        };
        getCommandQueue().put(id, new PendingCommand(this, id, command,
                command.getBytes(StandardCharsets.US_ASCII), 0, true, answer));
        answer(id, command);
    }

    // The device: "[GET|SET] NAME [p1 [p2 [p3]]]" goes to the setting table; 101, 102 and 501
    // are its error codes, anything else is the reply text.
    private void answer(int id, String command) {
        String[] words = command.trim().split("\\s+");
        int name = "GET".equals(words[0]) || "SET".equals(words[0]) ? 1 : 0;
        String reply = "";
        if ("TRIGGER".equals(words[0])) {
            trigger("ON".equals(word(words, 1)));
        } else {
            synchronized (device) {
                reply = device.execute(name == 1 ? words[0] : "", word(words, name),
                        word(words, name + 1), word(words, name + 2), word(words, name + 3));
            }
        }
        PendingCommand pending = getCommandQueue().remove(id);
        if (pending == null) {
            return;
        }
        if ("101".equals(reply) || "501".equals(reply)) {
            pending.setError(new CommandException(reply, Integer.parseInt(reply)));
        } else if ("102".equals(reply)) {
            pending.setError(new ParameterException(reply, 102));
        } else {
            DataResult2 result = new DataResult2();
            result.setText(reply);
            result.setResponseCode(ResponseCode.NO_ERROR);
            pending.setComplete(result);
        }
    }

    // TRIGGER ON: the camera scanner shows its preview in the group and decodes the frames until a
    // code is read, which the device sends as a READ_XML result; TRIGGER OFF stops it.
    private void trigger(boolean on) {
        if (on) {
            if (camera == null) {
                camera = new CameraScanner(context, preview, device);
                camera.listener = new ScannerSettings() {
                    @Override
                    void onResult(BarcodeScanner.b_2 read) {
                        if (read != null) {
                            int readId = readIds.incrementAndGet();
                            deliverResult(ResultFlags.READ_XML, readId, "<result id=\"" + readId + "\"><general><status>GOOD READ</status>"
                                    + "<full_string encoding=\"base64\">" + Base64.encodeToString(read.c, Base64.NO_WRAP)
                                    + "</full_string></general></result>");
                        }
                    }
                };
            }
            CameraScanner.defaultState = CameraScanner.ScanState.PREVIEW;
            camera.resume();
            camera.setPreviewActive(true);
        } else if (camera != null) {
            CameraScanner.defaultState = CameraScanner.ScanState.STOPPED;
            camera.setPreviewActive(false);
            camera.release();
            camera.destroy();
            camera = null;
        }
    }

    private static String word(String[] words, int index) {
        return index < words.length ? words[index] : "";
    }

    public void addResultSink(ResultSink sink) {
        sinks.add(sink);
    }

    public void removeResultSink(ResultSink sink) {
        sinks.remove(sink);
    }

    /**
     * Hands the device one result of a read; while connected it sends it on if its type is one
     * of the result types set.
     */
    public void deliverResult(ResultFlags type, int resultId, Object data) {
        if (state == ConnectionState.Connected && (ScannerSettings.bitmask & type.getFlag()) != 0) {
            for (ResultSink sink : sinks) {
                sink.onResult(type, resultId, data);
            }
        }
    }
}
