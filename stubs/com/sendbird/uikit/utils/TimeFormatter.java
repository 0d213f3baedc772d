// Stand-in for the Sendbird UIKit time formatting helper (SDK not served).
package com.sendbird.uikit.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

public class TimeFormatter {
    public static String formatTime(Context context, long millis) {
        return DateFormat.getTimeFormat(context).format(new Date(millis));
    }
}
