package ja.burhanrashid52.photoeditor;

import com.cyvavik.gda.R;

/**
 * View ids of the editor layouts.
 */
public final class Ids {
    public static final int tool_icon = R.id.tool_icon;
    public static final int tool_name = R.id.tool_name;
    public static final int editImagePhotoEditorView = R.id.editImagePhotoEditorView;
    public static final int editImageTools = R.id.editImageTools;
    public static final int editImageClose = R.id.editImageClose;
    public static final int editImageUndo = R.id.editImageUndo;
    public static final int editImageRedo = R.id.editImageRedo;
    public static final int editImageSave = R.id.editImageSave;
}
