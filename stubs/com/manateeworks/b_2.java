// Stand-in for the Manatee Works camera manager (com.manateeworks.CameraManager): drives android.hardware.Camera for the scanner preview.
package com.manateeworks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public final class b_2 {

    /** Auto-focus interval in milliseconds. */
    public static int b = 2500;
    /** Use the front camera. */
    public static boolean d;

    private static b_2 instance;
    private static Context context;
    private static int wantedWidth = 1280;
    private static int wantedHeight = 720;

    private Camera camera;
    private Camera.Size frameSize;
    private Handler frameHandler;
    private int frameMessage;

    public static b_2 b() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public static void e(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void l(int width, int height) {
        wantedWidth = width;
        wantedHeight = height;
    }

    // Opens the camera on the preview surface with the preview size closest to the wanted one.
    public void g(SurfaceHolder holder, boolean portrait) throws IOException {
        if (camera == null) {
            if (context != null && !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                throw new IOException("No camera on this device");
            }
            int facing = d ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == facing) {
                    camera = Camera.open(id);
                }
            }
            if (camera == null) {
                throw new IOException("No camera available");
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            Camera.Size best = sizes.get(0);
            for (Camera.Size size : sizes) {
                if (Math.abs(size.width * size.height - wantedWidth * wantedHeight)
                        < Math.abs(best.width * best.height - wantedWidth * wantedHeight)) {
                    best = size;
                }
            }
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        frameSize = camera.getParameters().getPreviewSize();
        camera.setDisplayOrientation(portrait ? 90 : 0);
        camera.setPreviewDisplay(holder);
    }

    public Camera c() {
        return camera;
    }

    /** Largest zoom ratio in percent (100 is no zoom), -1 without a camera. */
    public int d() {
        if (camera == null || !camera.getParameters().isZoomSupported()) {
            return -1;
        }
        Camera.Parameters parameters = camera.getParameters();
        return parameters.getZoomRatios().get(parameters.getMaxZoom());
    }

    /** Applies the largest zoom step not above the ratio in percent. */
    public void n(int ratio) {
        if (camera == null || !camera.getParameters().isZoomSupported()) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Integer> ratios = parameters.getZoomRatios();
        int index = 0;
        while (index + 1 < ratios.size() && ratios.get(index + 1) <= ratio) {
            index++;
        }
        parameters.setZoom(index);
        camera.setParameters(parameters);
    }

    public boolean f() {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void m(boolean on) {
        if (f()) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    public void p() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void r() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void a() {
        if (camera != null) {
            r();
            camera.release();
            camera = null;
        }
    }

    /** Sends every preview frame to the handler: obj is the frame, arg1 and arg2 its size. */
    public void j(Handler handler, int message) {
        frameHandler = handler;
        frameMessage = message;
        if (camera != null) {
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    frameHandler.obtainMessage(frameMessage, frameSize.width, frameSize.height, data).sendToTarget();
                }
            });
        }
    }

    /** Focuses once and sends the message to the handler after the focus interval. */
    public void i(final Handler handler, final int message) {
        if (camera != null) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    handler.sendEmptyMessageDelayed(message, b);
                }
            });
        }
    }

    /** Gray bitmap of the luminance plane of a preview frame. */
    public Bitmap h(byte[] frame, int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = frame[i] & 0xFF;
            pixels[i] = 0xFF000000 | (y << 16) | (y << 8) | y;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
