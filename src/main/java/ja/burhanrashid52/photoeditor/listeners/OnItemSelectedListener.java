/*
 * Callback receiving the PhotoEditorView the user just selected.
 */
package ja.burhanrashid52.photoeditor.listeners;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

public interface OnItemSelectedListener {

    void onItemSelected(PhotoEditorView selectedView);

}
