/*
 * Timer task scheduled by surfaceChanged; it carries the scanner and the surface holder, and hands
 * the camera start to the activity's UI thread through StartRunnable.
 */
package com.solvilio.dataman.sdk;

import android.view.SurfaceHolder;

import java.util.TimerTask;

class StartTimerTask extends TimerTask {
    final CameraScanner scanner;
    final SurfaceHolder holder;

    StartTimerTask(CameraScanner scanner, SurfaceHolder surfaceHolder) {
        this.scanner = scanner;
        this.holder = surfaceHolder;
    }

    @Override
    public void run() {
        CameraScanner.activity.runOnUiThread(new StartRunnable(this));
    }
}
