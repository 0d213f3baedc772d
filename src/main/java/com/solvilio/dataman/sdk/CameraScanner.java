/*
 * Runs a live barcode-scanning camera preview inside a caller-supplied container, and also decodes
 * single JPEG stills. The constructor configures the decoder and registers app-wide lifecycle
 * callbacks. resume() builds the view tree on the UI thread and registers this class as the
 * surface callback, so surfaceChanged later starts the camera through StartTimerTask and
 * StartRunnable. Camera frames arrive as messages on resultHandler and are decoded on short-lived
 * worker threads. Hits come back as messages that handleResult turns into a beep, a listener call
 * and a vibration. Most scan state is static, so worker threads, layout helpers and every instance
 * share scanState, the last frames and the zoom settings.
 */
package com.solvilio.dataman.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.manateeworks.BarcodeScanner;
import com.manateeworks.MWParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Implements SurfaceHolder.Callback so the preview surface's lifecycle drives camera start through
 * surfaceChanged and clears surfaceReady through surfaceDestroyed.
 */
class CameraScanner implements SurfaceHolder.Callback {

    /**
     * Reset to false at each startCamera and set to true there when the selected camera reports a
     * sensor orientation of 270.
     */
    static Boolean inverted = false;
    /**
     * -1 means the maximum zoom has not been read yet; startCamera, applyZoom and applyZoomRange
     * query it when it is -1 and cache the value here. A value above 100 makes startCamera show
     * the zoom button.
     */
    static int maxZoom = -1;
    static Activity activity = null;
    static Context context = null;
    /**
     * Shared with worker threads. decodeFrameAsync starts no new decode while the state is
     * STOPPED, and throws away a finished decode if the state became STOPPED meanwhile. The first
     * successful decode sets STOPPED, so workers that finish after it drop their results.
     */
    static ScanState scanState = ScanState.STOPPED;
    /**
     * Filled on the first updateScanRects call with what BarcodeScanner.a returned for each mask,
     * in the order of that method's masks array. Later calls write these back to the decoder
     * before rescaling, so repeated layouts scale from the same starting rectangles instead of
     * compounding.
     */
    private static ArrayList<RectF> scanRects;
    /**
     * Created in startCamera only when null, and cleared in releaseOnUiThread. Worker threads copy
     * it into a local before use because release can null it from the UI thread.
     */
    private static Handler resultHandler;
    /**
     * Passed for every mask in configureScanner.
     */
    private static final Rect defaultScanRect = new Rect(2, 2, 96, 96);
    /**
     * When true, a STOPPED scan state keeps ScrollRunnable and setPreviewActive from calling
     * c_2.g.
     */
    static boolean restartOnPause = true;
    public static Context appContext;
    /**
     * Makes startCamera pass 1920x1080 instead of 1280x720.
     */
    public static boolean useFullHd = false;
    public static boolean showFlashButton = true;
    public static boolean showZoomButton = true;
    /**
     * Modes 1 and 2 are the ones tested. Mode 1 gates the c_2 calls in handleResult,
     * setPreviewActive, releaseOnUiThread and ScrollRunnable; mode 2 shows the overlay_mw image.
     */
    static int viewMode = 1;
    /**
     * When either this or maxZoomSetting is 0, applyZoom ignores both and uses 150 and 300.
     */
    public static int minZoomSetting = 0;
    /**
     * 0 makes handleResult read the raw result bytes as UTF-8 without calling MWParser.
     */
    private static int resultFormat = 0;
    public static int maxZoomSetting = 0;
    /**
     * Cycled 0, 1, 2 by cycleZoom; applyZoom sets zoom 100 for 0, zoomLow for 1 and zoomHigh for
     * 2.
     */
    public static int zoomIndex = 0;
    public static int zoomLow = 150, zoomHigh = 300;
    /**
     * threadLimit caps concurrent decode threads and is clamped to the processor count each time a
     * frame arrives.
     */
    public static int cpuCount = Runtime.getRuntime().availableProcessors(),
            threadLimit = cpuCount;
    /**
     * Copied into scanState by startCamera just before frames are requested, so it decides whether
     * frames are decoded from the start.
     */
    public static ScanState defaultState = ScanState.STOPPED;
    public static boolean flashOn = false;
    /**
     * Latest grayscale frame, with its size kept in lastFrameWidth and lastFrameHeight. It is
     * written by decodeFrameAsync, storeFrame and decodeStill, and read by getFrameBitmap.
     */
    private static byte[] lastFrame = null;
    public static int lastFrameRotation = 0;
    public static int lastResultRotation = 0;
    public CommandHandler scannerConfig;
    /**
     * Container supplied by the caller; rootLayout is added to it and sized from its dimensions.
     */
    ViewGroup parentLayout;
    RelativeLayout previewContainer;
    RelativeLayout rootLayout;
    ImageView overlayView;
    RelativeLayout customOverlay;
    /**
     * Set by StartRunnable before it starts the camera and cleared in surfaceDestroyed, so
     * repeated surfaceChanged calls start the camera once per surface.
     */
    boolean surfaceReady;
    public ScannerSettings listener;
    /**
     * Number of running decode threads, compared with threadLimit before a new one is started.
     */
    private static int activeDecoders = 0;
    ImageButton flashButton;
    RelativeLayout cmbLayout;
    private Handler timerHandler;
    /**
     * Longest side, in pixels, that toGrayFrame lets a still keep before halving it.
     */
    private int maxFrameSize = 1280;
    private ProgressBar loadingBar, timeoutBar;
    ImageButton zoomButton;
    ImageButton modeButton;
    ScrollView scrollView;
    SurfaceView surfaceView;

    private boolean initialized = false;
    /**
     * Frame behind the last successful decode; getResultBitmap prefers it over lastFrame.
     */
    private static byte[] lastResultFrame = null;
    private static int lastFrameWidth = 0, lastFrameHeight = 0,
            lastResultWidth = 0, lastResultHeight = 0;
    /**
     * Registered on the Application, so these callbacks fire for every activity of the app, not
     * only the scanner's own.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    release();
                    com.manateeworks.b_2.b().a();
                }
            });
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
    /**
     * resume hides rootLayout when these read 0, 0, 1 and 1; with the scale defaults of 10 that
     * clause does not hold.
     */
    private double offsetX = 0, offsetY = 0, scaleX = 10, scaleY = 10;
    private int pendingState = 0;
    /**
     * storeFrame returns at once while this is true, and storeFrame sets it the first time it
     * runs.
     */
    private boolean handlingResult = false;
    /**
     * Elapsed milliseconds on the timeout bar, raised by 250 on each progressRunnable tick.
     */
    int progress = 0;

    /**
     * The context must be an Activity: it is cast for the activity field, the lifecycle
     * registration and the runOnUiThread calls. configureScanner runs here, so the decoder is
     * configured before any frame arrives.
     */
    public CameraScanner(Context context, ViewGroup rootLayout,
                         CommandHandler scannerConfig) {
        CameraScanner.activity = (Activity) context;

        CameraScanner.context = context;
        setContainer(rootLayout);
        CameraScanner.appContext = context;
        this.scannerConfig = scannerConfig;
        initialized = true;

        // Initialize the SDK with appropriate metod calls.
        configureScanner();

        defaultState = CameraScanner.ScanState.STOPPED;

        ((Activity) CameraScanner.context).getApplication()
                .registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Handles one camera frame. The frame is recorded as lastFrame even when no thread is free. A
     * decode thread starts only when fewer than threadLimit are running and scanning is not
     * STOPPED; otherwise the frame goes undecoded. A hit is posted as message 3 carrying the
     * parsed result, and a miss as message 4.
     */
    private static void decodeFrameAsync(final byte[] frame, final int width,
                                         final int height) {
        if (threadLimit > cpuCount)
            threadLimit = cpuCount;

        if (frame != null) {
            lastFrame = frame;
            lastFrameWidth = width;
            lastFrameHeight = height;
            // The display rotation at arrival time is stored with the frame, as one of
            // getRotation's 0 to 3 constants.
            lastFrameRotation = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
        }

        if ((activeDecoders < threadLimit)
                && (scanState != ScanState.STOPPED)) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    activeDecoders++;
                    // The decoder works on a copy, so the caller's buffer can change without
                    // affecting it; that copy is what becomes lastResultFrame.
                    byte[] frame2 = frame.clone();
                    byte[] result = BarcodeScanner.MWBscanGrayscaleImage(frame2,
                            width, height);
                    // A decode that finishes after scanning stopped, for example after another
                    // thread's hit, is discarded.
                    if (scanState == ScanState.STOPPED) {
                        activeDecoders--;
                        return;
                    }
                    BarcodeScanner.b_2 mwResult = null;

                    // a multi-result buffer is parsed and its first result is used
                    if (result != null && BarcodeScanner.MWBgetResultType() == 2) {
                        BarcodeScanner.c_2 multiResult = new BarcodeScanner.c_2(
                                result);

                        // if we have at least one valid result
                        // we show it
                        if (multiResult.c > 0) {
                            mwResult = multiResult.a(0);
                            result = mwResult.c;
                        }
                    }

                    if (result != null) {

                        // Stopping before posting keeps threads that are still running, and frames
                        // that arrive later, from reporting a second result for the same scan.
                        scanState = ScanState.STOPPED;

                        // keep the decoded frame
                        if (frame != null) {
                            lastResultFrame = frame2;
                            lastResultWidth = width;
                            lastResultHeight = height;
                            lastResultRotation = ((WindowManager) context
                                    .getSystemService(Context.WINDOW_SERVICE))
                                    .getDefaultDisplay().getRotation();
                        }

                        BarcodeScanner.MWBsetDuplicate(mwResult.c,
                                mwResult.e);

                        Handler handler = resultHandler;
                        if (handler != null) {
                            Message msg = Message.obtain(handler,
                                    3,
                                    mwResult);
                            msg.arg1 = mwResult.f;
                            msg.sendToTarget();
                        }
                    } else {
                        Handler handler = resultHandler;
                        if (handler != null) {
                            Message msg = Message.obtain(
                                    handler,
                                    4);
                            msg.sendToTarget();
                        }
                    }

                    activeDecoders--;
                }
            }).start();
        }
    }

    /**
     * Turns JPEG bytes into an 8-bit luma buffer for the decoder, or returns null when len differs
     * from the array length, the header gives no size, or decoding fails. A first pass reads only
     * the bounds. Both sides are then halved until they fit maxFrameSize, and the power of two
     * becomes inSampleSize. For example, 4000x3000 with the default 1280 halves twice to 1000x750,
     * with inSampleSize 4.
     */
    private GrayFrame toGrayFrame(byte[] jpegFrame, int len) {
        if (jpegFrame.length != len) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpegFrame, 0, len, bounds);
        int originalWidth = bounds.outWidth;
        int originalHeight = bounds.outHeight;

        if (originalHeight <= 0 || originalWidth <= 0) {
            return null;
        }

        int scale = 1;
        while (originalHeight > maxFrameSize || originalWidth > maxFrameSize) {
            originalHeight /= 2;
            originalWidth /= 2;
            scale *= 2;
        }

        bounds.inJustDecodeBounds = false;
        bounds.inSampleSize = scale;
        Bitmap frame = BitmapFactory.decodeByteArray(jpegFrame, 0, len, bounds);

        if (frame == null) {
            return null;
        }

        // Convert to ARGB_8888 to read the pixels
        Bitmap argbFrame = Bitmap.createBitmap(originalWidth, originalHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(argbFrame);
        canvas.drawBitmap(frame, 0, 0, new Paint());
        int size = originalWidth * originalHeight;

        // get integer array of RGB from jpeg
        int[] pixels = new int[size];
        argbFrame
                .getPixels(pixels, 0, originalWidth, 0, 0, originalWidth, originalHeight);
        GrayFrame gray = new GrayFrame(originalWidth, originalHeight);
        int r, g, b;
        for (int i = 0; i < size; i++) {
            int pix = pixels[i];

            r = (pix >> 16) & 0xFF;
            g = (pix >> 8) & 0xFF;
            b = pix & 0xFF;

            // Weighted sum of the channels; a pure red pixel (255, 0, 0) gives 0.299 * 255 =
            // 76.245, stored as 76.
            int Y = (int) (0.299 * r + 0.587 * g + 0.114 * b);

            // The weights sum to 1, so for 8-bit channels these clamps only guard the cast to
            // byte.
            if (Y < 0)
                Y = 0;
            if (Y > 0xFF)
                Y = 0xFF;

            gray.data[i] = (byte) Y;
        }

        // Both bitmaps are recycled right away to free their pixel memory; only the gray copy is
        // kept.
        argbFrame.recycle();
        frame.recycle();

        return gray;
    }

    /**
     * Records a message payload as lastFrame, taking the width from arg1 and the height from arg2,
     * unless handlingResult is already true.
     */
    private void storeFrame(Message message, int mode) {
        if (handlingResult) {
            return;
        }
        handlingResult = true;
        if (message.obj != null) {
            lastFrame = (byte[]) message.obj;
            lastFrameWidth = message.arg1;
            lastFrameHeight = message.arg2;
            lastFrameRotation = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
        }
    }

    /**
     * Runs on the handler thread for message 3. It builds a result string, then plays beepCount
     * tones of the kind picked by beepType, then calls the listener, then vibrates for 200 ms
     * unless afterScanAction is 5. Action 5 instead puts scanState back to PREVIEW, so the
     * following frames are decoded again.
     */
    private void handleResult(BarcodeScanner.b_2 mwResult) {
        if (mwResult.l != null
                && com.manateeworks.b_2.b().c() != null
                && CameraScanner.viewMode == 1) {
            com.manateeworks.c_2.m(
                    mwResult.l.e, mwResult.h, mwResult.i);
        }

        byte[] finalResult = mwResult.c;

        String resultString = "";

        // Parsing is tried only for a non-zero format with result type 2, and format 1 also needs
        // the result's j flag. When MWPgetJSON returns null, the raw bytes are read as UTF-8 text.
        if (CameraScanner.resultFormat != 0 && BarcodeScanner.MWBgetResultType() == 2 && (CameraScanner.resultFormat != 1 || mwResult.j)) {
            if (MWParser.MWPgetJSON(CameraScanner.resultFormat, mwResult.d.getBytes()) == null) {

                try {
                    resultString = new String(finalResult, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // The fallback maps each byte to one char.
                    for (int i = 0; i < finalResult.length; i++) {
                        resultString += (char) finalResult[i];
                    }
                    e.printStackTrace();
                }
            }
        } else {
            try {
                resultString = new String(finalResult, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                for (int i = 0; i < finalResult.length; i++) {
                    resultString += (char) finalResult[i];
                }
                e.printStackTrace();
            }
        }


        try {
            // The ToneGenerator is created once and kept in ScannerSettings. Any failure while
            // creating it or playing tones is swallowed, so the listener is still called.
            if (ScannerSettings.toneGenerator == null)
                ScannerSettings.toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
            for (int i = 0; i < ScannerSettings.beepCount; i++) {
                switch (ScannerSettings.beepType) {
                    case 1:
                        ScannerSettings.toneGenerator.startTone(15, 90);
                        break;
                    case 2:
                        ScannerSettings.toneGenerator.startTone(57, 90);
                        break;
                    case 0:
                        ScannerSettings.toneGenerator.startTone(94, 90);
                        break;
                }
            }
        } catch (Exception ex) {
        }

        listener.onResult(mwResult);

        if (ScannerSettings.vibrateOnScan
                && ScannerSettings.afterScanAction != 5) {
            Vibrator v = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null)
                v.vibrate(200);

        }
        if (ScannerSettings.afterScanAction == 5) {
            scanState = CameraScanner.ScanState.PREVIEW;
        }
    }

    /**
     * Opens the camera at 1920x1080 or 1280x720, applies zoom, then starts preview and frame
     * delivery to the result handler; any IO or runtime failure gives the listener no result and
     * returns before the handler is set up.
     */
    final void startCamera(SurfaceHolder surfaceHolder) {
        try {
            if (useFullHd)
                com.manateeworks.b_2.l(1920,
                        1080);
            else
                com.manateeworks.b_2.l(1280,
                        720);

            // The portrait flag comes from the activity's current configuration, so it is read
            // again at each start.
            com.manateeworks.b_2.b().g(
                    surfaceHolder,
                    activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

            if (CameraScanner.maxZoom == -1)
                CameraScanner.maxZoom = com.manateeworks.b_2.b().d();

            // Only a maximum above 100 shows the zoom button and applies the current zoomIndex;
            // otherwise the button is hidden.
            if (CameraScanner.maxZoom > 100) {
                if (CameraScanner.showZoomButton && zoomButton != null)
                    zoomButton.setVisibility(View.VISIBLE);
                applyZoom();
            } else {
                if (zoomButton != null)
                    zoomButton.setVisibility(View.GONE);
            }

        } catch (IOException ioe) {
            listener.onResult(null);
            return;
        } catch (RuntimeException e) {
            listener.onResult(null);
            return;
        }

        // The Handler binds to the looper of the thread calling startCamera, which is the UI
        // thread when StartRunnable calls it. It is kept across restarts until releaseOnUiThread
        // clears it.
        if (resultHandler == null)
            resultHandler = new Handler(new Handler.Callback() {
                public boolean handleMessage(Message message) {
                    // Every message passes through storeFrame first, whatever its code.
                    CameraScanner.this.storeFrame(message, 1);
                    switch (message.what) {
                        // Message 1 carries a frame, with the width in arg1 and the height in
                        // arg2.
                        case 1:
                            CameraScanner.decodeFrameAsync((byte[]) message.obj, message.arg1, message.arg2);
                            break;
                        // Message 2 renews the same b_2.b().i request that startCamera made, but
                        // only while the state is PREVIEW or DECODING. In STOPPED it is not
                        // renewed until startCamera asks again.
                        case 2:
                            if ((CameraScanner.scanState == CameraScanner.ScanState.PREVIEW) || (CameraScanner.scanState == CameraScanner.ScanState.DECODING))
                                com.manateeworks.b_2.b()
                                        .i(resultHandler,
                                                2);
                            break;
                        // Scanning stops before handleResult runs, so frames that arrive during
                        // the beep and the listener call are not decoded.
                        case 3:
                            CameraScanner.scanState = CameraScanner.ScanState.STOPPED;
                            CameraScanner.this.handleResult((BarcodeScanner.b_2) message.obj);
                            break;
                    }
                    // Returning false lets Handler fall through to its own handleMessage, which
                    // does nothing for a plain Handler.
                    return false;
                }
            });

        // decoder flags depend on the camera sensor orientation
        Camera.CameraInfo info = new Camera.CameraInfo();

        inverted = false;
        Camera.getCameraInfo(com.manateeworks.b_2.d ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK, info);


        if (info.orientation == 270) {
            BarcodeScanner.MWBsetFlags(0, 24);
            inverted = true;
        } else {
            BarcodeScanner.MWBsetFlags(0, 16);
        }

        // scanState is set from defaultState before frames are requested with code 1, so the first
        // frame message already sees the intended state.
        com.manateeworks.b_2.b().p();
        CameraScanner.scanState = CameraScanner.defaultState;
        com.manateeworks.b_2.b().j(resultHandler,
                1);
        com.manateeworks.b_2.b().i(resultHandler,
                2);
        // On the first successful start, the preview that setupPreview left INVISIBLE is shown and
        // the spinner is hidden.
        if (scrollView != null && scrollView.getVisibility() != View.VISIBLE) {
            scrollView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * runOnUiThread runs LayoutUpdater at once when already on the UI thread, and posts it
     * otherwise.
     */
    private void updateLayout() {
        activity.runOnUiThread(new LayoutUpdater(this));
    }

    /**
     * Maps each mask's scanning rectangle, in percent, onto the part of the surface the scroll
     * view shows. shiftX and shiftY are the hidden margin on one side as a fraction of the
     * surface; ratioX and ratioY are the visible fraction. For example, a 1080 px wide surface in
     * a 1000 px scroll view gives shiftX 0.037 and ratioX 0.926, so 10 becomes 12.96 and a size of
     * 80 becomes 74.07.
     */
    final void updateScanRects() {
        if (rootLayout != null) {

            float shiftX = (surfaceView.getWidth() - scrollView.getWidth()) / 2.0f
                    / surfaceView.getWidth();
            float shiftY = (surfaceView.getHeight() - scrollView.getHeight()) / 2.0f
                    / surfaceView.getHeight();
            float ratioX = scrollView.getWidth() / (float) surfaceView.getWidth();
            float ratioY = scrollView.getHeight() / (float) surfaceView.getHeight();

            // check for landscape or portrait
            if (surfaceView.getWidth() < surfaceView.getHeight()) {
                float tempX = shiftX;
                shiftX = shiftY;
                shiftY = tempX;

                float tempS = ratioX;
                ratioX = ratioY;
                ratioY = tempS;
            }

            // scanRects relies on this fixed order, since its entry i belongs to masks[i].
            int[] masks = {32, 256, 8, 512, 128, 2, 16, 64, 1, 4,
                    1024, 2048, 4096, 8192, 16384, 32768};
            if (scanRects == null) {
                scanRects = new ArrayList<RectF>();
                for (int i = 0; i < masks.length; i++) {
                    RectF rect = BarcodeScanner.a(masks[i]);
                    scanRects.add(i, rect);
                }
            } else {
                // restore the original rectangles before scaling them again
                for (int i = 0; i < masks.length; i++) {
                    BarcodeScanner.MWBsetScanningRect(
                            masks[i],
                            scanRects.get(i).left,
                            scanRects.get(i).top,
                            scanRects.get(i).right,
                            scanRects.get(i).bottom);
                }
            }

            // Each rectangle is read back from the decoder and written over. Positions get the
            // ratio and the shift; sizes get only the ratio.
            for (int i = 0; i < masks.length; i++) {
                float newX = (float) ((BarcodeScanner
                        .MWBgetScanningRectArray(masks[i])[0] / 100.0f
                        * (surfaceView.getWidth() * ratioX) / surfaceView
                        .getWidth() + shiftX) * 100.0f);
                float newY = (float) ((BarcodeScanner
                        .MWBgetScanningRectArray(masks[i])[1] / 100.0f
                        * (surfaceView.getHeight() * ratioY) / surfaceView
                        .getHeight() + shiftY) * 100.0f);
                float newWidth = (float) (BarcodeScanner
                        .MWBgetScanningRectArray(masks[i])[2] / 100.0f
                        * (surfaceView.getWidth() * ratioX) / surfaceView
                        .getWidth() * 100.0f);
                float newHeight = (float) (BarcodeScanner
                        .MWBgetScanningRectArray(masks[i])[3] / 100.0f
                        * (surfaceView.getWidth() * ratioY) / surfaceView
                        .getWidth() * 100.0f);
                BarcodeScanner.MWBsetScanningRect(masks[i], newX, newY, newWidth, newHeight);
            }
        }
    }

    /**
     * The first tick runs at once on the caller's thread. Handler() binds later ticks to that
     * thread's looper, so the caller must be a looper thread such as the UI thread.
     */
    private void startProgressTimer() {
        timerHandler = new Handler();
        progressRunnable.run();
    }

    /**
     * Counts the timeout down on timeoutBar in 250 ms steps. With a max of 1000, the bar shows 750
     * at once, then 500, 250 and 0, and the chain stops after the fourth tick.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            progress += 250;

            timeoutBar.setProgress(timeoutBar.getMax() - progress);

            if (progress >= timeoutBar.getMax())
                stopProgressTimer();
            else
                timerHandler.postDelayed(progressRunnable, 250);
        }
    };

    /**
     * Builds or rebuilds the preview view tree. Without the CAMERA permission it returns before
     * touching any view. rootLayout, previewContainer, scrollView and loadingBar are created only
     * when rootLayout is null, and an existing surface view is reused. Adding this class as the
     * holder callback at the end leads to surfaceChanged and so to startCamera.
     */
    @SuppressLint("NewApi")
    private void setupPreview() {

        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        com.manateeworks.c_2.l(context, false);

        activity.runOnUiThread(new Runnable() {
            public void run() {
                com.manateeworks.b_2.e(context);
                applyZoom();

                if (rootLayout == null) {
                    rootLayout = new RelativeLayout(context);
                    previewContainer = new RelativeLayout(context);
                    scrollView = new ScrollView(context);
                    loadingBar = new ProgressBar(context);

                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    loadingBar.setLayoutParams(params2);
                    loadingBar.setVisibility(View.VISIBLE);
                }

                scrollView.setFillViewport(true);
                scrollView.setVerticalScrollBarEnabled(false);

                // the preview must not be scrolled by the user
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        return true;
                    }
                });

                // Kept invisible until startCamera succeeds, while loadingBar shows.
                scrollView.setVisibility(View.INVISIBLE);

                if (surfaceView == null)
                    surfaceView = new SurfaceView(context);

                // Uses the parent's current size; a parent that has not been laid out yet reports
                // 0 for both.
                rootLayout
                        .setLayoutParams(new RelativeLayout.LayoutParams(
                                parentLayout.getWidth(), parentLayout
                                .getHeight()));

                // A surface view still attached from an earlier run is not added again, since
                // adding a view that already has a parent throws.
                if (surfaceView.getParent() == null)
                    previewContainer.addView(surfaceView);

                // OM_LEGACY builds two 50 dp image buttons in code, flash at top right and zoom at
                // top left. Any other mode inflates a layout resource and finds its controls by
                // tag.
                if (com.manateeworks.c_2.e == com.manateeworks.c_2.e_2.OM_LEGACY) {
                    // normal imageButtons
                    if (CameraScanner.showFlashButton) {
                        int height = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 50, context
                                        .getResources().getDisplayMetrics());

                        flashButton = new ImageButton(context);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                height, height);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        flashButton
                                .setImageResource(context
                                        .getResources()
                                        .getIdentifier(
                                                "flashbuttonoff",
                                                "drawable",
                                                context.getPackageName()));
                        flashButton
                                .setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        flashButton
                                .setBackgroundColor(Color.TRANSPARENT);

                        if (flashButton != null)
                            flashButton
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            toggleFlash();
                                        }
                                    });
                        previewContainer.addView(flashButton, params);
                        previewContainer.bringChildToFront(flashButton);
                    }
                    if (CameraScanner.showZoomButton) {
                        int height = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 50, context
                                        .getResources().getDisplayMetrics());
                        zoomButton = new ImageButton(context);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                height, height);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                        zoomButton.setImageResource(context.getResources()
                                .getIdentifier("zoom", "drawable",
                                        context.getPackageName()));
                        zoomButton
                                .setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        zoomButton.setBackgroundColor(Color.TRANSPARENT);

                        if (zoomButton != null)
                            zoomButton
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            cycleZoom();
                                        }
                                    });
                        previewContainer.addView(zoomButton, params);
                        previewContainer.bringChildToFront(zoomButton);
                    }
                } else {
                    // A control layout inflated earlier is detached first, so the fresh one does
                    // not sit beside it.
                    if (cmbLayout != null
                            && cmbLayout.getParent() != null)
                        ((ViewGroup) cmbLayout.getParent())
                                .removeView(cmbLayout);

                    int id = -1;
                    // fullLayout picks cmb_scanner_view, otherwise cmb_scanner_partial_view,
                    // looked up by name in the application's package.
                    if (listener.fullLayout) {
                        id = context
                                .getResources()
                                .getIdentifier(
                                        "cmb_scanner_view",
                                        "layout",
                                        ((Activity) context).getApplication()
                                                .getPackageName());
                    } else {
                        id = context
                                .getResources()
                                .getIdentifier(
                                        "cmb_scanner_partial_view",
                                        "layout",
                                        ((Activity) context).getApplication()
                                                .getPackageName());
                    }

                    cmbLayout = (RelativeLayout) activity.getLayoutInflater()
                            .inflate(id, null);
                    previewContainer.addView(cmbLayout);
                    previewContainer.bringChildToFront(cmbLayout);

                    // A tag missing from the inflated layout leaves the matching field null; the
                    // null checks below and in startProgress then skip that control.
                    zoomButton = (ImageButton) cmbLayout
                            .findViewWithTag("1110");
                    flashButton = (ImageButton) cmbLayout
                            .findViewWithTag("1111");
                    modeButton = (ImageButton) cmbLayout
                            .findViewWithTag("1112");
                    timeoutBar = (ProgressBar) cmbLayout
                            .findViewWithTag("1116");

                    // A hidden button gets no click listener.
                    if (zoomButton != null)
                        if (!CameraScanner.showZoomButton)
                            zoomButton.setVisibility(View.GONE);
                        else
                            zoomButton
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            cycleZoom();
                                        }
                                    });

                    if (flashButton != null)
                        if (!CameraScanner.showFlashButton)
                            flashButton.setVisibility(View.GONE);
                        else
                            flashButton
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            toggleFlash();
                                        }
                                    });
                }

                // add the custom overlay
                if (customOverlay != null) {
                    // The overlay may still be attached to an earlier container, and a view can
                    // have only one parent.
                    if (customOverlay.getParent() != null) {
                        ((RelativeLayout) customOverlay.getParent())
                                .removeView(customOverlay);
                    }
                    int height = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 70, context
                                    .getResources().getDisplayMetrics());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            height, height);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    previewContainer.addView(customOverlay, params);
                    previewContainer.bringChildToFront(customOverlay);
                }

                // This already runs on the UI thread, so LayoutUpdater runs here synchronously,
                // before scrollView and rootLayout are attached below.
                updateLayout();
                scrollView.addView(previewContainer);
                scrollView.setClipToPadding(true);

                rootLayout.addView(scrollView);
                parentLayout.addView(rootLayout);

                // Added after the scroll view so the spinner is drawn on top of the preview.
                rootLayout.addView(loadingBar);
                SurfaceHolder holder = surfaceView.getHolder();
                holder.addCallback(CameraScanner.this);
                // Only older platform levels need this; newer ones set the surface type
                // themselves.
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        });
    }

    /**
     * Any exception, such as timerHandler still being null, is swallowed, so a timer that never
     * started can be stopped.
     */
    private void stopProgressTimer() {
        try {
            timerHandler.removeCallbacks(progressRunnable);
            timerHandler = null;
        } catch (Exception e) {
        }
    }

    /**
     * Tears down the preview on the UI thread. Scanning stops, zoom returns to level 0, and
     * b_2.b().j gets a new empty Handler with code 1 in place of resultHandler. When views exist,
     * they are detached from one another and from the parent so setupPreview can reattach them.
     * resultHandler is cleared so the next startCamera builds a new one, and the progress timer
     * stops.
     */
    private void releaseOnUiThread() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                scanState = ScanState.STOPPED;
                zoomIndex = 0;
                com.manateeworks.b_2.b().j(new Handler(),
                        1);
                if (rootLayout != null) {
                    if (viewMode == 1) {
                        com.manateeworks.c_2.k();
                    } else if (previewContainer != null
                            && viewMode == 2) {
                        previewContainer.removeView(overlayView);
                    }
                    com.manateeworks.b_2.b().r();

                    previewContainer.removeAllViews();
                    scrollView.removeView(previewContainer);
                    rootLayout.removeAllViews();
                    if (rootLayout.getParent() != null)
                        ((ViewGroup) rootLayout.getParent())
                                .removeView(rootLayout);
                    resultHandler = null;
                    stopProgressTimer();
                }
            }
        });
    }

    /**
     * Flips the stored state first; updateFlashButton then passes it to b_2 and updates the button
     * image.
     */
    private void toggleFlash() {
        flashOn = !flashOn;
        updateFlashButton();
    }

    /**
     * Steps 0, 1, 2 and back to 0, then applies the new level.
     */
    private void cycleZoom() {
        zoomIndex++;
        if (zoomIndex > 2)
            zoomIndex = 0;
        applyZoom();
    }

    private void updateFlashButton() {
        // When b_2.b().f() is false, the button is hidden and flashOn is not passed on, although
        // the flag stays flipped.
        if (com.manateeworks.b_2.b().f()) {
            if (flashButton != null) {
                if (flashOn)
                    flashButton
                            .setImageResource(activity
                                    .getResources()
                                    .getIdentifier(
                                            "flashbuttonon",
                                            "drawable",
                                            activity.getApplication()
                                                    .getPackageName()));

                else
                    flashButton.setImageResource(activity
                            .getResources()
                            .getIdentifier(
                                    "flashbuttonoff",
                                    "drawable",
                                    activity.getApplication()
                                            .getPackageName()));

                flashButton.postInvalidate();
            }

            com.manateeworks.b_2.b().m(flashOn);

        } else {
            if (flashButton != null) {
                flashButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clamps the zoom settings like applyZoom does, but without the 150/300 defaults and without
     * changing the camera zoom. For example, settings of 100 and 400 with a maximum of 250 give
     * zoomLow 100 and zoomHigh 250.
     */
    public static void applyZoomRange() {

        zoomLow = minZoomSetting;
        zoomHigh = maxZoomSetting;

        if (CameraScanner.maxZoom == -1)
            CameraScanner.maxZoom = com.manateeworks.b_2.b().d();

        // If the query also gave -1, the settings are kept unclamped.
        if (CameraScanner.maxZoom != -1) {
            if (CameraScanner.maxZoom < zoomHigh)
                zoomHigh = CameraScanner.maxZoom;

            if (CameraScanner.maxZoom < zoomLow)
                zoomLow = CameraScanner.maxZoom;
        }
    }

    /**
     * Teardown runs at once on the UI thread and is only posted from other threads, so it may not
     * be finished when this returns.
     */
    public void release() {
        releaseOnUiThread();
    }

    /**
     * Forgets the view references and the lifecycle registration; the static activity and context
     * fields keep their values.
     */
    public void destroy() {
        rootLayout = null;
        previewContainer = null;
        surfaceView = null;
        scrollView = null;
        overlayView = null;
        flashButton = null;

        ((Activity) context).getApplication()
                .unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Falls back to the last preview frame when no decode has kept a frame; an exception during
     * conversion yields null.
     */
    public Bitmap getResultBitmap() {
        if (lastResultFrame != null) {
            try {
                return com.manateeworks.b_2.b()
                        .h(
                                lastResultFrame,
                                lastResultWidth, lastResultHeight);
            } catch (Exception e1) {
                return null;
            }
        } else {
            return getFrameBitmap();
        }
    }

    /**
     * Null when no frame has been recorded yet or the conversion throws.
     */
    public Bitmap getFrameBitmap() {

        if (lastFrame != null) {
            try {
                return com.manateeworks.b_2.b()
                        .h(lastFrame,
                                lastFrameWidth, lastFrameHeight);
            } catch (Exception e1) {
                return null;
            }
        }
        return null;
    }

    /**
     * Resets every mask's scanning rectangle to defaultScanRect before scannerConfig applies its
     * own settings. It then sets result type 2, which decodeFrameAsync and handleResult rely on to
     * parse multi-result buffers.
     */
    public void configureScanner() {

        // add accepted directions here.
        BarcodeScanner.MWBsetDirection(3);

        BarcodeScanner.b(256, defaultScanRect);
        BarcodeScanner.b(8, defaultScanRect);
        BarcodeScanner.b(512, defaultScanRect);
        BarcodeScanner.b(32, defaultScanRect);
        BarcodeScanner.b(128, defaultScanRect);
        BarcodeScanner.b(2, defaultScanRect);
        BarcodeScanner.b(16, defaultScanRect);
        BarcodeScanner.b(64, defaultScanRect);

        BarcodeScanner.b(1, defaultScanRect);
        BarcodeScanner.b(4, defaultScanRect);
        BarcodeScanner.b(1024, defaultScanRect);
        BarcodeScanner.b(2048, defaultScanRect);
        BarcodeScanner.b(4096, defaultScanRect);
        BarcodeScanner.b(8192, defaultScanRect);
        BarcodeScanner.b(16384, defaultScanRect);
        BarcodeScanner.b(32768, defaultScanRect);
        this.scannerConfig.configureScanner(false);

        BarcodeScanner.MWBsetParam(
                4,
                16,
                0);

        BarcodeScanner.MWBsetResultType(2);
    }

    /**
     * msMax is the timeout in milliseconds, and 0 hides the bar. A running chain is stopped first,
     * so two never tick together. Without a timeoutBar from the inflated layout, nothing happens.
     */
    public void startProgress(int msMax) {
        if (timerHandler != null)
            stopProgressTimer();
        if (timeoutBar == null)
            return;
        if (msMax == 0) {
            timeoutBar.setVisibility(View.GONE);
            return;
        } else
            timeoutBar.setVisibility(View.VISIBLE);
        progress = 0;
        timeoutBar.setMax(msMax);

        startProgressTimer();
    }

    /**
     * Decodes a JPEG still synchronously on the calling thread and always ends with exactly one
     * listener call. That call gets the first result, or null when conversion fails or decoder
     * levels 1 to 5 all miss. The converted frame becomes lastFrame, with its rotation fixed at 1.
     */
    public void decodeStill(byte[] frame, final int len) {
        GrayFrame gray = toGrayFrame(frame, len);
        if (gray != null) {
            if (gray.data != null) {
                lastFrame = gray.data;
                lastFrameWidth = gray.width;
                lastFrameHeight = gray.height;
                lastFrameRotation = 1;
            }
        } else {
            listener.onResult(null);
            return;
        }
        // try increasing decoder levels until something is found
        int i = 1;
        byte[] bytes = null;
        while (i <= 5) {

            // The level is not reset afterwards, so the decoder keeps the last level tried.
            BarcodeScanner.MWBsetLevel(i);

            bytes = BarcodeScanner.MWBscanGrayscaleImage(
                    gray.data, gray.width, gray.height);
            if (bytes != null) {
                break;
            }
            i++;
        }
        if (bytes != null) {
            BarcodeScanner.c_2 multiResult = new BarcodeScanner.c_2(bytes);

            // if we have at least one valid result
            // we show it
            if (multiResult.c > 0) {
                BarcodeScanner.b_2 mwResult = multiResult.a(0);
                listener.onResult(mwResult);
                return;
            }
        }
        listener.onResult(null);
    }

    public void setContainer(ViewGroup layout) {
        this.parentLayout = layout;
    }

    /**
     * Only stores the overlay; setupPreview places it on its next run.
     */
    public void setCustomOverlay(final RelativeLayout overlay) {
        CameraScanner.activity.runOnUiThread(new Runnable() {
            public void run() {
                customOverlay = overlay;
            }
        });
    }

    /**
     * Rebuilds the preview and rescales the scan rectangles; ScrollRunnable rescales them again
     * once the scroll view has its size.
     */
    public void resume() {
        if (initialized) {
            setupPreview();
            updateScanRects();
            if (rootLayout != null) {
                // Reads as (layoutMode 1 or 2 and not keepLayout) or (zero offsets and unit
                // scales); either case hides rootLayout.
                if ((ScannerSettings.layoutMode == 1 || ScannerSettings.layoutMode == 2)
                        && !ScannerSettings.keepLayout
                        || (offsetX == 0 && offsetY == 0 && scaleX == 1 && scaleY == 1))
                    rootLayout.setVisibility(View.INVISIBLE);
                else
                    rootLayout.setVisibility(View.VISIBLE);
            }

        } else {
            release();
            com.manateeworks.c_2
                    .l(activity, false);

        }
    }

    /**
     * false stops scanning; since the state is then STOPPED, the c_2.k call depends only on c_2.g
     * and restartOnPause. true sets PREVIEW, so the c_2.g(...) call happens whenever the c_2.g
     * field reads false.
     */
    public void setPreviewActive(boolean active) {
        if (rootLayout != null) {
            if (!active) {
                scanState = ScanState.STOPPED;
                if (viewMode == 1)
                    com.manateeworks.c_2
                            .l(activity, true);
                if (com.manateeworks.c_2.g) {
                    if (scanState == ScanState.STOPPED && restartOnPause)
                        com.manateeworks.c_2
                                .k();
                }
            } else {
                scanState = ScanState.PREVIEW;
                if (viewMode == 1)
                    com.manateeworks.c_2
                            .l(activity, false);
                if (!com.manateeworks.c_2.g
                        && (scanState != ScanState.STOPPED || !restartOnPause)) {
                    com.manateeworks.c_2.g(
                            context, surfaceView);
                }
                if (com.manateeworks.c_2.e == com.manateeworks.c_2.e_2.OM_CMB && cmbLayout != null)
                    com.manateeworks.c_2.h(
                            context, cmbLayout, listener.fullLayout);
            }
        }
    }

    /**
     * Calls toggleFlash only on a change, so a repeated value leaves the camera and the button
     * alone.
     */
    public void setFlashOn(boolean flashOn) {
        if (CameraScanner.flashOn != flashOn)
            toggleFlash();
    }

    /**
     * Works out zoomLow and zoomHigh, then sets the zoom for zoomIndex. Both settings must be
     * non-zero to replace the 150/300 defaults, and the device maximum clamps them: settings of
     * 200 and 400 with a maximum of 350 give 200 and 350. Only level 2 shows the zoom_out image.
     */
    public void applyZoom() {
        if (minZoomSetting == 0 || maxZoomSetting == 0) {
            zoomLow = 150;
            zoomHigh = 300;
        } else {
            zoomLow = minZoomSetting;
            zoomHigh = maxZoomSetting;

            if (CameraScanner.maxZoom == -1)
                CameraScanner.maxZoom = com.manateeworks.b_2.b().d();
            if (CameraScanner.maxZoom < zoomHigh)
                zoomHigh = CameraScanner.maxZoom;

            if (CameraScanner.maxZoom < zoomLow)
                zoomLow = CameraScanner.maxZoom;
        }

        switch (zoomIndex) {
            case 0:
                com.manateeworks.b_2.b().n(
                        100);
                if (zoomButton != null)
                    zoomButton.setImageResource(context.getResources()
                            .getIdentifier("zoom", "drawable",
                                    context.getPackageName()));

                break;
            case 1:
                com.manateeworks.b_2.b().n(
                        zoomLow);
                if (zoomButton != null)
                    zoomButton.setImageResource(context.getResources()
                            .getIdentifier("zoom", "drawable",
                                    context.getPackageName()));

                break;
            case 2:
                com.manateeworks.b_2.b().n(
                        zoomHigh);
                if (zoomButton != null)
                    zoomButton.setImageResource(context.getResources()
                            .getIdentifier("zoom_out", "drawable",
                                    context.getPackageName()));

                break;

            default:
                break;
        }
    }

    /**
     * Each size or format change schedules a start 1 ms later on a new Timer thread.
     * StartTimerTask moves it back to the UI thread, and surfaceReady lets only the first of these
     * start the camera.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        final Timer t = new Timer();
        t.schedule(new StartTimerTask(this, holder), 1);
    }

    public void surfaceCreated(SurfaceHolder arg0) {

    }

    /**
     * Lets the next surfaceChanged start the camera again; the camera is not stopped here.
     */
    public void surfaceDestroyed(SurfaceHolder arg0) {
        surfaceReady = false;
    }

    /**
     * Frame handling treats DECODING like PREVIEW; only STOPPED blocks decoding.
     */
    public enum ScanState {
        STOPPED, PREVIEW, DECODING
    }

    /**
     * One luma byte per pixel, row by row, so width times height bytes, in the form
     * MWBscanGrayscaleImage is given.
     */
    private class GrayFrame {
        int width, height;
        byte[] data;

        GrayFrame(int w, int h) {
            width = w;
            height = h;
            data = new byte[w * h];
        }
    }
}
