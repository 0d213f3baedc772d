/*
 * Carries the sizes LayoutUpdater computed to the delayed scroll step. The timer thread only posts
 * a ScrollRunnable to the activity's UI thread, where views may be changed. scaled* are the
 * preview size, measured* the visible window, and int* the preview size truncated.
 */
package com.solvilio.dataman.sdk;

import java.util.TimerTask;

class ScrollTimerTask extends TimerTask {
    final LayoutUpdater updater;
    final float scaledWidth;
    final double measuredWidth;
    final float scaledHeight;
    final double measuredHeight;
    final int intWidth;
    final int intHeight;

    ScrollTimerTask(LayoutUpdater updater, float scaledWidth, double measuredWidth, float scaledHeight, double measuredHeight, int intWidth, int intHeight) {
        this.updater = updater;
        this.scaledWidth = scaledWidth;
        this.measuredWidth = measuredWidth;
        this.scaledHeight = scaledHeight;
        this.measuredHeight = measuredHeight;
        this.intWidth = intWidth;
        this.intHeight = intHeight;
    }

    @Override
    public void run() {
        CameraScanner.activity
                .runOnUiThread(new ScrollRunnable(this));
    }
}
