/*
 * Sizes the preview to cover the scanner's container at the display's aspect ratio, letting the
 * overflow be cropped. It computes a scaled preview size from the display size and the container's
 * measured size. The scroll view gets the container size, while the preview container and the
 * surface get the scaled size. Margins keep the corner buttons and the custom overlay inside the
 * visible part. It then hides the preview and schedules a ScrollTimerTask 300 ms later to scroll
 * to the centre and show it again, all from the UI thread.
 */
package com.solvilio.dataman.sdk;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Timer;

class LayoutUpdater implements Runnable {
    final CameraScanner scanner;

    LayoutUpdater(CameraScanner scanner) {
        this.scanner = scanner;
    }

    /**
     * Returns quietly once the preview has been torn down.
     */
    public void run() {
        if (scanner.rootLayout == null)
            return;

        int width = CameraScanner.activity
                .findViewById(android.R.id.content).getWidth();
        int height = CameraScanner.activity
                .findViewById(android.R.id.content).getHeight();

        WindowManager windowManager = (WindowManager) CameraScanner.activity
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        double windowWidth = scanner.parentLayout.getMeasuredWidth();
        double windowHeight = scanner.parentLayout.getMeasuredHeight();

        // Display height over width, e.g. 1920 / 1080 = 1.778 for a 1080x1920 screen.
        double aspectRatio = 1.0f * (float) size.y / (float) size.x;

        // scale the preview to cover the container while keeping the display aspect ratio
        double scaledWidth, scaledHeight;
        // Covers rather than fits. With that ratio, a 1000x1500 container gets 1000x1778, since
        // 1778 >= 1500, while a 1000x2000 container gets 1125x2000, because 1778 falls short. The
        // scroll view hides the excess.
        double proposedHeight = windowWidth * aspectRatio;
        if (proposedHeight >= windowHeight) {
            scaledHeight = (int) Math.round(proposedHeight);
            scaledWidth = (int) Math.round(windowWidth);
        } else {
            double proposedWidth = windowHeight / aspectRatio;
            scaledWidth = (int) Math.round(proposedWidth);
            scaledHeight = (int) Math.round(windowHeight);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) Math.round(windowWidth), (int) Math.round(windowHeight));
        scanner.scrollView.setLayoutParams(params);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                Math.round((float) scaledWidth),
                Math.round((float) scaledHeight));
        scanner.previewContainer.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                Math.round((float) scaledWidth),
                Math.round((float) scaledHeight));
        scanner.surfaceView.setLayoutParams(params3);

        if (com.manateeworks.c_2.e == com.manateeworks.c_2.e_2.OM_LEGACY) {
            if (CameraScanner.showFlashButton) {
                int padding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 6, CameraScanner.activity
                                .getResources().getDisplayMetrics());

                RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) scanner.flashButton
                        .getLayoutParams();
                // Half the overflow moves the button from the corner of the oversized preview into
                // the visible window, plus 6 dp; for 1778 over 1500 that is 139 px plus padding.
                ll.topMargin = (int) (scaledHeight / 2.0f - windowHeight / 2.0)
                        + padding;
                ll.rightMargin = (int) ((scaledWidth - windowWidth) / 2.0)
                        + padding;
                scanner.flashButton.setLayoutParams(ll);

            }
            if (CameraScanner.showZoomButton) {
                RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) scanner.zoomButton
                        .getLayoutParams();
                int padding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 6, CameraScanner.activity
                                .getResources().getDisplayMetrics());
                ll.topMargin = (int) ((scaledHeight - windowHeight) / 2.0)
                        + padding;
                ll.leftMargin = (int) ((scaledWidth - windowWidth) / 2.0)
                        + padding;
                scanner.zoomButton.setLayoutParams(ll);

            }
        } else {
            // The inflated controls cover exactly the visible window, centred over the oversized
            // preview.
            if (scanner.cmbLayout != null) {
                RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) scanner.cmbLayout
                        .getLayoutParams();
                ll.height = (int) windowHeight;
                ll.width = (int) windowWidth;
                ll.addRule(RelativeLayout.CENTER_IN_PARENT);
                scanner.cmbLayout.setLayoutParams(ll);
            }
        }

        if (scanner.customOverlay != null) {
            RelativeLayout.LayoutParams pl = (RelativeLayout.LayoutParams) scanner.customOverlay
                    .getLayoutParams();
            int padding = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 6, CameraScanner.activity
                            .getResources().getDisplayMetrics());
            // The hidden top overflow plus the window height, minus 80 dp and plus 6 dp, puts the
            // overlay's top 74 dp above the visible window's bottom edge.
            pl.topMargin = (int) ((scaledHeight - windowHeight) / 2.0 + padding
                    + windowHeight - (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 80, CameraScanner.context
                            .getResources().getDisplayMetrics()));
            scanner.customOverlay.setLayoutParams(pl);
        }
        // Stays hidden until ScrollRunnable has scrolled it, so the preview is not shown
        // uncentred.
        scanner.previewContainer.setVisibility(View.INVISIBLE);
        final Timer t = new Timer();

        t.schedule(new ScrollTimerTask(this, (float) scaledWidth,
                windowWidth, (float) scaledHeight, windowHeight, (int) scaledWidth,
                (int) scaledHeight), 300);
    }

}
