package com.cyvavik.umovandroid.component;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Image field of the fields and data checking screens.
 */
public class TTImageNew extends TTImage {

    public TTImageNew(Field field, boolean dataChecking, TaskExecutionManager taskExecutionManager) {
        super(field, dataChecking, taskExecutionManager);
    }

    /**
     * The photo file was rewritten by the photo editor: its preview is read again.
     */
    public void updatePhotoButton() {
        // The path is unchanged, so setAnswer is not needed; the refresh alone decodes the new
        // file.
        refreshContent();
    }
}
