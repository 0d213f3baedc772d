package ja.burhanrashid52.photoeditor;

import com.cyvavik.gda.R;

/**
 * Icons of the editor tools.
 */
public final class Drawables {
    public static final int ic_sticker = R.drawable.ic_sticker;
    public static final int ic_brush = R.drawable.ic_brush;
    public static final int ic_text = R.drawable.ic_text;
    public static final int ic_eraser = R.drawable.ic_eraser;
    public static final int ic_emoji = R.drawable.ic_emoji;
    public static final int ic_filter = R.drawable.ic_filter;
}
