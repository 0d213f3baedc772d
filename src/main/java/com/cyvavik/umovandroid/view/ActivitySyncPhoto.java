/*
 * Opens a screen with no layout of its own that reads a media sync status from the launching
 * intent and hands it to an action that shows the sync photo information.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;

import com.cyvavik.umovandroid.action.ActionShowSyncPhotoInformation;
import com.cyvavik.umovandroid.model.MediaSyncStatus;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivitySyncPhoto extends TTActivity {

    public static final String EXTRA_SYNC_STATUS = "com.cyvavik.umovandroid.syncStatus";

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        // The caller must put a MediaSyncStatus under EXTRA_SYNC_STATUS; the cast fails if another
        // type is stored there.
        MediaSyncStatus mediaSyncStatus = (MediaSyncStatus) getIntent().getSerializableExtra(EXTRA_SYNC_STATUS);
        new ActionShowSyncPhotoInformation(this, mediaSyncStatus).executeSafety();
    }
}
