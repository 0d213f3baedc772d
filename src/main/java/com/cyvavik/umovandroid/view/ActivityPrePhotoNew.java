package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionConfirmPhotoYes;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask2PreConfirmation;
import com.cyvavik.umovandroid.action.ActionLoadPhotoHistorical;
import com.cyvavik.umovandroid.action.ActionNextPhoto;
import com.cyvavik.umovandroid.action.ActionOpenCamera;
import com.cyvavik.umovandroid.action.ActionPreviousPhoto;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Before each activity photo: shows which photo of the activity is next and its tip, opens the
 * camera, and saves the photo taken. From here the user can also move to the previous or next
 * empty photo slot, see the photos taken, or go on with the finalization once the minimum count
 * is reached.
 */
public class ActivityPrePhotoNew extends TTActionBarActivity implements View.OnClickListener {

    private void showOrHide(int viewId, boolean visible) {
        findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pre_photo);

        ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        PhotoManager photoManager = PhotoManager.getInstance(this);

        setActionBarBackButton(activityTask.getDescription(), new ActionBack(this));

        ((TextView) findViewById(R.id.prePhotoNumber)).setText(getString(R.string.photoNumberOfMax,
                photoManager.getPhotoNumber(), activityTask.getPhotosMaxCount()));
        ((TextView) findViewById(R.id.prePhotoTip)).setText(TaskExecutionManager.getInstance().getCurrentPhotoTip());

        for (int buttonId : new int[]{R.id.prePhotoTakePhotoButton, R.id.prePhotoPreviousButton, R.id.prePhotoNextButton,
                R.id.prePhotoShowPhotosButton, R.id.prePhotoFinishButton}) {
            findViewById(buttonId).setOnClickListener(this);
        }

        showOrHide(R.id.prePhotoPreviousButton, !photoManager.isFirstPhoto());
        showOrHide(R.id.prePhotoNextButton, photoManager.getPhotoNumber() < activityTask.getPhotosMaxCount());
        showOrHide(R.id.prePhotoShowPhotosButton, photoManager.hasPhotos());
    }

    /**
     * Each tap runs a new action: an action keeps its result once run.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.prePhotoTakePhotoButton) {
            new ActionOpenCamera(this).execute();
        } else if (id == R.id.prePhotoPreviousButton) {
            new ActionPreviousPhoto(this, false).execute();
        } else if (id == R.id.prePhotoNextButton) {
            new ActionNextPhoto(this, false).execute();
        } else if (id == R.id.prePhotoShowPhotosButton) {
            new ActionLoadPhotoHistorical(this, false, true).execute();
        } else {
            int photosMinCount = TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount();
            if (PhotoManager.getInstance(this).getPhotoCounter() < photosMinCount) {
                MaterialDesignShowMessageService.getInstance(this).showSimpleMessage("",
                        getString(R.string.minPhotosNotTaken, photosMinCount), null, false, null);
            } else {
                new ActionFinalizeActivityTask2PreConfirmation(this, false).execute();
            }
        }
    }

    /**
     * The camera was opened with request code 0; a photo taken is saved as this slot's photo,
     * which also moves the flow on to the next slot or to the photos taken.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK) {
            ReadBytesResult photo = new MediaHistoricalService(this).onPhotoTaken(data, null, false, getContentResolver());
            if (photo.isSuccess()) {
                new ActionConfirmPhotoYes(this, true, photo.getData()).execute();
            } else {
                MaterialDesignShowMessageService.getInstance(this).showSimpleMessage("", photo.getMessage(), null, false, null);
            }
        }
    }
}
