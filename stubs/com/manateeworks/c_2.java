// Stand-in for the Manatee Works scanner overlay (com.manateeworks.MWOverlay): draws the viewfinder and the location of the last code over the preview.
package com.manateeworks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class c_2 {

    public enum e_2 {
        OM_CMB, OM_LEGACY
    }

    /** Overlay mode: legacy buttons or the CMB layout. */
    public static e_2 e = e_2.OM_LEGACY;
    /** True while the overlay is attached. */
    public static boolean g;

    private static OverlayView overlay;

    private c_2() {
    }

    // Adds the overlay on top of the preview surface, in the surface's parent.
    public static void g(Context context, View surface) {
        k();
        if (surface != null && surface.getParent() instanceof ViewGroup) {
            overlay = new OverlayView(context);
            ((ViewGroup) surface.getParent()).addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            g = true;
        }
    }

    // With the CMB layout the overlay lives in that layout; a partial layout has no viewfinder.
    public static void h(Context context, RelativeLayout layout, boolean fullLayout) {
        if (overlay != null && overlay.getParent() == layout) {
            return;
        }
        k();
        overlay = new OverlayView(context);
        overlay.viewfinder = fullLayout;
        layout.addView(overlay, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        g = true;
    }

    public static void k() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        g = false;
    }

    public static void l(Context context, boolean paused) {
        if (overlay != null) {
            overlay.paused = paused;
            overlay.postInvalidate();
        }
    }

    // Shows the corners of a code, given in frame pixels of a frame of the given size.
    public static void m(PointF[] points, int frameWidth, int frameHeight) {
        if (overlay != null) {
            overlay.points = points;
            overlay.frameWidth = frameWidth;
            overlay.frameHeight = frameHeight;
            overlay.postInvalidate();
        }
    }

    private static final class OverlayView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boolean viewfinder = true;
        boolean paused;
        PointF[] points;
        int frameWidth;
        int frameHeight;

        OverlayView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            if (paused) {
                canvas.drawColor(0x80000000);
            }
            if (viewfinder) {
                paint.setColor(paused ? Color.GRAY : Color.RED);
                canvas.drawRect(w * 0.1f, h * 0.3f, w * 0.9f, h * 0.7f, paint);
            }
            if (points != null && points.length > 1 && frameWidth > 0 && frameHeight > 0) {
                paint.setColor(Color.GREEN);
                for (int i = 0; i < points.length; i++) {
                    PointF a = points[i];
                    PointF b = points[(i + 1) % points.length];
                    canvas.drawLine(a.x * w / frameWidth, a.y * h / frameHeight,
                            b.x * w / frameWidth, b.y * h / frameHeight, paint);
                }
            }
        }
    }
}
