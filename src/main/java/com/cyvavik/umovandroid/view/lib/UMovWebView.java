/*
 * WebView that turns short taps into clicks: it times each press and calls performClick when the
 * finger lifts within 200 ms, so an OnClickListener set on it fires.
 */
package com.cyvavik.umovandroid.view.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.Calendar;

public class UMovWebView extends WebView {
    private static final int MAX_CLICK_DURATION = 200;
    private long startClickTime;
    public UMovWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is consumed and WebView's own touch handling is not called. Example: a down
        // followed by an up 150 ms later clicks; an up after 250 ms does nothing.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                if(clickDuration < MAX_CLICK_DURATION) {
                    //click event has occurred
                    super.performClick();
                }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public UMovWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UMovWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UMovWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
