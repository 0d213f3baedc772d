package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask2PreConfirmation;
import com.cyvavik.umovandroid.action.ActionManagePhotoTips;
import com.cyvavik.umovandroid.action.ActionSelectPhotoHistoricalList;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

/**
 * Lists the photos taken for the current activity (the list ActionLoadPhotoHistorical hands to
 * MediaHistoricalService). Tapping one shows it with the option to delete it; the user can take
 * more photos while below the maximum, or go on with the finalization once the minimum is reached.
 */
public class ActivityPhotoHistoricalListNew extends TTActionBarActivity implements View.OnClickListener {

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_historical_list);

        ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        setActionBarBackButton(getString(R.string.photosTitle), new ActionBack(this));

        final List<MediaHistorical> photos = new MediaHistoricalService(this).getPhotosHistoricals();
        ListView list = (ListView) findViewById(R.id.photoHistoricalList);
        list.setAdapter(new ArrayAdapter<MediaHistorical>(this, android.R.layout.simple_list_item_1, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getString(R.string.photoNumber, getItem(position).getMediaNumber()));
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new ActionSelectPhotoHistoricalList(ActivityPhotoHistoricalListNew.this, false, photos.get(position)).execute();
            }
        });

        View morePhotos = findViewById(R.id.photoHistoricalMorePhotosButton);
        morePhotos.setOnClickListener(this);
        morePhotos.setVisibility(PhotoManager.getInstance(this).getPhotoCounter() < activityTask.getPhotosMaxCount() ? View.VISIBLE : View.GONE);
        findViewById(R.id.photoHistoricalFinishButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photoHistoricalMorePhotosButton) {
            // The search for an empty slot starts again from the first photo, so slots freed by
            // deletions are filled first.
            PhotoManager.getInstance(this).setPhotoNumber(1);
            ActionManagePhotoTips actionManagePhotoTips = new ActionManagePhotoTips(this, false, true);
            actionManagePhotoTips.setActivityMustBeFinishedAfterAction(true);
            actionManagePhotoTips.execute();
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
}
