package ja.burhanrashid52.photoeditor;

import com.cyvavik.gda.R;

/**
 * Layouts of the editor screens, taken from the app's resources.
 */
public final class Layouts {
    public static final int tool_item = R.layout.tool_item;
    public static final int activity_edit_image = R.layout.activity_edit_image;
}
