// Stand-in for the Manatee Works barcode engine (com.manateeworks.BarcodeScanner): keeps the decoder settings and hands each gray frame to the ZXing decoder (com.google.zxing:core).
package com.manateeworks;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class BarcodeScanner {

    private static int activeCodes;
    private static final Map<Integer, Integer> subcodes = new HashMap<>();
    private static final Map<Integer, Integer> flags = new HashMap<>();
    private static final Map<Integer, Integer> minLengths = new HashMap<>();
    private static final Map<Integer, float[]> scanningRects = new HashMap<>();
    private static final Map<Integer, Integer> params = new HashMap<>();
    private static int level = 2;
    private static int direction = 3;
    private static int resultType = 1;
    private static byte[] lastCode;

    private BarcodeScanner() {
    }

    private static int get(Map<Integer, Integer> map, int key) {
        Integer value = map.get(key);
        return value == null ? 0 : value;
    }

    public static synchronized void MWBsetActiveCodes(int codes) {
        activeCodes = codes;
    }

    public static synchronized int MWBgetActiveCodes() {
        return activeCodes;
    }

    public static synchronized void MWBenableCode(int code) {
        activeCodes |= code;
    }

    public static synchronized void MWBdisableCode(int code) {
        activeCodes &= ~code;
    }

    public static synchronized void MWBsetActiveSubcodes(int code, int mask) {
        subcodes.put(code, mask);
    }

    public static synchronized int MWBgetActiveSubcodes(int code) {
        return get(subcodes, code);
    }

    public static synchronized void MWBenableSubcode(int code, int subcode) {
        subcodes.put(code, get(subcodes, code) | subcode);
    }

    public static synchronized void MWBdisableSubcode(int code, int subcode) {
        subcodes.put(code, get(subcodes, code) & ~subcode);
    }

    public static synchronized void MWBsetFlags(int code, int value) {
        flags.put(code, value);
    }

    public static synchronized int MWBgetFlags(int code) {
        return get(flags, code);
    }

    public static synchronized void MWBenableFlag(int code, int flag) {
        flags.put(code, get(flags, code) | flag);
    }

    public static synchronized void MWBdisableFlag(int code, int flag) {
        flags.put(code, get(flags, code) & ~flag);
    }

    public static synchronized void MWBsetMinLength(int code, int length) {
        minLengths.put(code, length);
    }

    public static synchronized void MWBsetLevel(int value) {
        level = value;
    }

    public static synchronized void MWBsetDirection(int value) {
        direction = value;
    }

    public static synchronized void MWBsetResultType(int type) {
        resultType = type;
    }

    public static synchronized int MWBgetResultType() {
        return resultType;
    }

    public static synchronized void MWBsetParam(int code, int param, int value) {
        params.put(code * 65536 + param, value);
    }

    // remembers the last code read, so the same code is not reported twice in a row
    public static synchronized void MWBsetDuplicate(byte[] code, int length) {
        lastCode = code == null ? null : Arrays.copyOf(code, Math.min(length, code.length));
    }

    // rectangle in percent of the frame: left, top, width, height
    public static synchronized void MWBsetScanningRect(int code, float left, float top, float width, float height) {
        scanningRects.put(code, new float[]{left, top, width, height});
    }

    public static synchronized float[] MWBgetScanningRectArray(int code) {
        float[] rect = scanningRects.get(code);
        return rect == null ? new float[]{0, 0, 100, 100} : rect.clone();
    }

    public static RectF a(int code) {
        float[] rect = MWBgetScanningRectArray(code);
        return new RectF(rect[0], rect[1], rect[2], rect[3]);
    }

    public static void b(int code, Rect rect) {
        MWBsetScanningRect(code, rect.left, rect.top, rect.right, rect.bottom);
    }

    // version 1.0.0 of the stand-in, packed as major << 16 | minor << 8 | patch
    public static int MWBgetLibVersion() {
        return 1 << 16;
    }

    public static String MWBgetDeviceID() {
        return String.format("%08X", (Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT).hashCode());
    }

    /**
     * Returns the result buffer of a code ZXing finds in the gray frame (one luminance byte per
     * pixel, row by row; a camera frame's chroma after them is not read), or null.
     */
    public static byte[] MWBscanGrayscaleImage(byte[] gray, int width, int height) {
        LuminanceSource frame = new PlanarYUVLuminanceSource(gray, width, height, 0, 0, width, height, false);
        try {
            Result read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(frame)),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
            return read.getText().getBytes(StandardCharsets.UTF_8);
        } catch (NotFoundException e) {
            return null;
        }
    }

    /** One decoded code. */
    public static class b_2 {
        public byte[] c;
        public String d;
        public int e;
        public int f;
        public int h;
        public int i;
        public boolean j;
        public Location l;

        /** Corners of the code in the frame. */
        public static class Location {
            public PointF[] e;
        }
    }

    /** A result buffer of the engine; this stand-in's buffer holds one code as raw bytes. */
    public static class c_2 {
        public final int c;
        private final b_2[] results;

        public c_2(byte[] buffer) {
            if (buffer == null || buffer.length == 0) {
                results = new b_2[0];
            } else {
                b_2 result = new b_2();
                result.c = buffer;
                result.d = new String(buffer, StandardCharsets.UTF_8);
                result.e = buffer.length;
                // a group separator marks GS1 element strings
                result.j = result.d.indexOf('\u001d') >= 0;
                results = new b_2[]{result};
            }
            c = results.length;
        }

        public b_2 a(int index) {
            return results[index];
        }
    }
}
