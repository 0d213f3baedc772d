package ja.burhanrashid52.photoeditor;

import com.cyvavik.gda.R;

/**
 * Texts of the editor screens.
 */
public final class Strings {
    public static final int label_sticker = R.string.label_sticker;
    public static final int label_brush = R.string.label_brush;
    public static final int label_text = R.string.label_text;
    public static final int label_eraser = R.string.label_eraser;
    public static final int label_emoji = R.string.label_emoji;
    public static final int label_filter = R.string.label_filter;
    public static final int savingImage = R.string.savingImage;
    public static final int editorEmojis = R.array.editorEmojis;
}
