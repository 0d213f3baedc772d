/*
 * Variant of the activities list used inside a dialog: no header and no action icon, and every
 * selection first dismisses the dialog. When asked, two static entries are appended to the items,
 * one for the task data (type 0) and one for the map (type 1). onSelectedFlow routes these types
 * to ActionViewTaskDataMD and ActionShowGeocoordinatesOrAddressOnMap for the parent task, and real
 * activities to ActionSelectTasksFromSelectedActivityTask. setIcon draws static entries from a
 * drawable or a default image URL and defers the rest to the base adapter.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionSelectTasksFromSelectedActivityTask;
import com.cyvavik.umovandroid.action.ActionShowGeocoordinatesOrAddressOnMap;
import com.cyvavik.umovandroid.action.ActionViewTaskDataMD;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActivitiesListAdapterMD extends ActivitiesListAdapter {

    private Dialog dialog;

    public ActivitiesListAdapterMD(
            TTActionBarActivity context,
            List<ActivityTask> items,
            Task parentTask,
            boolean showStaticActivitiesInList,
            Dialog dialog) {
        super(context, items, parentTask);

        this.dialog = dialog;

        // The static entries are added to the given list after the base constructor has run, at
        // its end.
        if (showStaticActivitiesInList)
            createAndAddStaticsActivities(items);
    }

    private void createAndAddStaticsActivities(List<ActivityTask> items) {
        ActivityTask dataActivity = new ActivityTask();

        dataActivity.setStaticActivityTask(true);
        dataActivity.setDescription(LanguageService.getValue(getActivity(), "general.data"));
        // Type 0 must match the data case in onSelectedFlow.
        dataActivity.setStaticActivityTaskType(0);
        dataActivity.setStaticDrawableResource(R.drawable.location_data);
        dataActivity.setStaticImageDefault(getSystemParamaeters().getUrlLocationDataImageDefault());
        items.add(dataActivity);

        ActivityTask locationActivity = new ActivityTask();

        locationActivity.setStaticActivityTask(true);
        locationActivity.setDescription(LanguageService.getValue(getActivity(), "general.map"));
        // Type 1 must match the map case in onSelectedFlow.
        locationActivity.setStaticActivityTaskType(1);
        locationActivity.setStaticDrawableResource(R.drawable.location_map);
        locationActivity.setStaticImageDefault(getSystemParamaeters().getUrlMapImageDefault());
        items.add(locationActivity);
    }

    @Override
    protected void onSelectedFlow(ActivityTask selectedActivity, int position) {

        // The dialog is dismissed before any follow-up action starts.
        dialog.dismiss();
        if (selectedActivity.isStaticActivityTask()) {
            // A static entry whose type is neither 0 nor 1 only dismisses the dialog.
            switch (selectedActivity.getStaticActivityTaskType()) {
                case 0:
                    new ActionViewTaskDataMD(getActivity(), parentTask).execute();
                    break;

                case 1:
                    new ActionShowGeocoordinatesOrAddressOnMap(getActivity(), parentTask).execute();
                    break;
            }
        } else {
            new ActionSelectTasksFromSelectedActivityTask(getActivity(), parentTask, selectedActivity).execute();
        }
    }

    @Override
    protected View getListHeader() {
        return null;
    }

    @Override
    protected void setActionIcon(ImageView actionIcon, ActivityTask item) {
        actionIcon.setVisibility(View.GONE);
    }

    @Override
    protected void setIcon(ImageView iconView, ImageView alertIcon, ActivityTask item, int position) {

        // Static entries never show the alert icon; they use their drawable unless a default image
        // URL is configured, which is then loaded with an empty fallback.
        if (item.isStaticActivityTask()) {
            alertIcon.setVisibility(View.GONE);

            if (TextUtils.isEmpty(item.getStaticImageDefault())) {
                iconView.setImageResource(item.getStaticDrawableResource());
            } else {
                getMultimediaLinksService().setImageByUrlOrDefaultImage("", item.getStaticImageDefault(),
                        iconView, false, 0, getImageViewDimension(), getImageViewDimension());
            }
        } else {
            // Real activities keep the base icon, alert and long-press behaviour.
            super.setIcon(iconView, alertIcon, item, position);
        }
    }
}
