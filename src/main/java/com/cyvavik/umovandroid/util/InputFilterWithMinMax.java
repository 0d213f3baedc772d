package com.cyvavik.umovandroid.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the whole field text after it parses to a number between the two
 * bounds, or could still reach them as more digits are typed.
 */
public class InputFilterWithMinMax implements InputFilter {
    private int min, max;

    public InputFilterWithMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Rebuilds the field as it would look after the edit: the text before the replaced
            // span, the new characters, then the rest.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()).toString());
            if (isInRange(min, max, input) || canGrowIntoRange(min, max, input))
                return null;
        } catch (NumberFormatException ignored) { }
        // An empty result drops the edit; unparsable or overflowing text also lands here.
        return "";
    }

    private boolean isInRange(int firstBound, int secondBound, int value) {
        // The bounds may be given in either order.
        return secondBound > firstBound ? value >= firstBound && value <= secondBound : value >= secondBound && value <= firstBound;
    }

    // A value below the range is kept while typing more digits can still bring it into the range.
    private boolean canGrowIntoRange(int firstBound, int secondBound, int value) {
        // Appending k digits gives values from value·10^k up to that plus k nines; e.g. range
        // 10..500, value 5 gives 5..5, then 50..59, which reaches 10.
        for (long low = value, high = value; value >= 0 && low <= Math.max(firstBound, secondBound); low = low * 10, high = high * 10 + 9)
            if (high >= Math.min(firstBound, secondBound))
                return true;
        return false;
    }
}
