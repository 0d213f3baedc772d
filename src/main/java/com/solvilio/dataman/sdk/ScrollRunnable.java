/*
 * Finishes the layout pass on the UI thread. It rescales the scan rectangles to the now-sized
 * views and scrolls the oversized preview so its centre shows. It also shows or hides the
 * overlay_mw image by view mode, and shows the preview container again. Everything it uses comes
 * from the ScrollTimerTask and from the scanner held by its LayoutUpdater.
 */
package com.solvilio.dataman.sdk;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class ScrollRunnable implements Runnable {
    final ScrollTimerTask task;

    ScrollRunnable(ScrollTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Does nothing if the scanner was released between scheduling and running.
        if (task.updater.scanner.rootLayout == null)
            return;
        task.updater.scanner.updateScanRects();
        // A 1000x1778 preview in a 1000x1500 window scrolls to (0, 139), hiding 139 px above and
        // below.
        task.updater.scanner.scrollView
                .scrollTo((int) (task.scaledWidth / 2.0f - task.measuredWidth / 2.0), (int) (task.scaledHeight
                        / 2.0f - task.measuredHeight / 2.0));

        // The overlay image is created once, stretched to the scaled preview size and centred
        // vertically, then reused on later passes.
        if (CameraScanner.viewMode == 2) {

            if (task.updater.scanner.overlayView == null) {
                task.updater.scanner.overlayView = new ImageView(CameraScanner.activity);
                task.updater.scanner.overlayView
                        .setScaleType(ImageView.ScaleType.FIT_XY);

                task.updater.scanner.overlayView
                        .setImageResource(CameraScanner.activity
                                .getResources()
                                .getIdentifier(
                                        "overlay_mw",
                                        "drawable",
                                        CameraScanner.activity.getPackageName()));
                task.updater.scanner.previewContainer.addView(task.updater.scanner.overlayView);
            }

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                    Math.round(task.intWidth), Math.round(task.intHeight));
            params3.topMargin = Math.round(task.scaledHeight / 2.0f
                    - task.intHeight / 2);
            params3.width = Math.round(task.intWidth);
            params3.height = Math.round(task.intHeight);
            params3.topMargin = Math.round(task.scaledHeight / 2.0f
                    - task.intHeight / 2);

            task.updater.scanner.overlayView.setLayoutParams(params3);
            task.updater.scanner.overlayView.setVisibility(View.VISIBLE);
        } else {
            if (task.updater.scanner.overlayView != null)
                task.updater.scanner.overlayView.setVisibility(View.GONE);
        }

        // c_2.k runs first; the rest runs only while scanning or when restartOnPause is false.
        if (CameraScanner.viewMode == 1) {
            com.manateeworks.c_2.k();
            if (CameraScanner.scanState != CameraScanner.ScanState.STOPPED
                    || !CameraScanner.restartOnPause) {
                com.manateeworks.c_2.g(
                        CameraScanner.activity, task.updater.scanner.surfaceView);
                if (com.manateeworks.c_2.e == com.manateeworks.c_2.e_2.OM_CMB && task.updater.scanner.cmbLayout != null)
                    com.manateeworks.c_2.h(
                            CameraScanner.context, task.updater.scanner.cmbLayout, task.updater.scanner.listener.fullLayout);
                com.manateeworks.c_2
                        .l(CameraScanner.activity, false);
            }
        }

        task.updater.scanner.rootLayout.requestLayout();
        task.updater.scanner.previewContainer.setVisibility(View.VISIBLE);
    }
}
