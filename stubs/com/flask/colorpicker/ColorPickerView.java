// Stand-in for QuadFlask colorpicker's ColorPickerView (com.flask.colorpicker): a square wheel of color circles, hue by angle and saturation by ring; a touch selects the nearest circle.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        CIRCLE
    }

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    // x, y, radius and color of every circle, laid out for the current size
    private final List<float[]> circles = new ArrayList<>();
    private int density = 10;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(4);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        layoutCircles(getWidth());
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private void layoutCircles(int size) {
        circles.clear();
        if (size <= 0) {
            return;
        }
        float centre = size / 2f;
        float step = centre / density;
        float radius = step * 0.45f;
        for (int ring = 0; ring < density; ring++) {
            float distance = ring * step;
            int count = ring == 0 ? 1 : (int) (2 * Math.PI * distance / step);
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                int color = Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), ring / (float) (density - 1), 1f});
                circles.add(new float[]{centre + distance * (float) Math.cos(angle), centre - distance * (float) Math.sin(angle), radius, color});
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutCircles(Math.min(w, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] circle : circles) {
            fill.setColor((int) circle[3]);
            canvas.drawCircle(circle[0], circle[1], circle[2], fill);
            if ((int) circle[3] == selectedColor) {
                outline.setColor(Color.DKGRAY);
                canvas.drawCircle(circle[0], circle[1], circle[2], outline);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] nearest = null;
        float best = Float.MAX_VALUE;
        for (float[] circle : circles) {
            float dx = circle[0] - event.getX();
            float dy = circle[1] - event.getY();
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = circle;
            }
        }
        if (nearest != null) {
            selectedColor = (int) nearest[3];
            invalidate();
        }
        return true;
    }
}
