/*
 * Shows the activities of a parent task as list rows with a header, an icon, an alert icon and a
 * cancel action icon. Tapping a row runs ActionSelectActivityTask and tapping the action icon runs
 * ActionCancelActivityTask. The ids of suspended activities for the parent task are looked up once
 * in the constructor, and the incompleted and suspended checks that drive row emphasis and text
 * style are built from them.
 */
package com.cyvavik.umovandroid.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionSelectActivityTask;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SuspendedActivityAndTaskService;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;
import java.util.Set;

public class ActivitiesListAdapter extends GenericListAdapterNew<ActivityTask> {

    private final ActivityTaskService activityTaskService;
    protected Task parentTask;
    private final Set<Long> suspendedActivityTaskIds;

    public ActivitiesListAdapter(TTActionBarActivity activity, List<ActivityTask> list, Task parentTask) {
        super(activity, list);

        this.activityTaskService = new ActivityTaskService(activity);
        this.parentTask = parentTask;
        // Loaded once here; the suspension checks below read this set for every row.
        this.suspendedActivityTaskIds = new SuspendedActivityAndTaskService(activity).retrieveActivitiesTaskIdsByTask(this.parentTask);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getListHeader() {

        // Inflated without a parent view, which is why the InflateParams lint warning is
        // suppressed.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header, null);

        TextView description = headerView.findViewById(R.id.generic_list_adapter_new_list_header_description);
        // Only the header text is shown; its icon is hidden.
        headerView.findViewById(R.id.generic_list_adapter_new_list_header_icon).setVisibility(View.GONE);

        description.setText(LanguageService.getValue(this.getActivity(), "screen.activity.orientation"));

        return headerView;
    }

    protected boolean isActivityIncompletedAndSuspended(ActivityTask activityTask) {
        // Both conditions must hold, and only then is the description bolded.
        return suspendedActivityTaskIds.contains(activityTask.getId()) && activityTask.isIncompleted();
    }

    protected boolean isActivityIncompletedOrSuspended(ActivityTask activityTask) {
        // Either condition is enough to draw the row at full opacity.
        return activityTask.isIncompleted() || suspendedActivityTaskIds.contains(activityTask.getId());
    }

    protected boolean showAlertIcon(ActivityTask activityTask) {
        // Consultation activities never show the alert icon, even when incompleted.
        return activityTask.isIncompleted() && !activityTask.isConsultation();
    }

    @Override
    protected void configureEnabled(ActivityTask item, ImageView actionIcon, TextView descriptionText) {

        // A row is drawn at full strength if it is incompleted or suspended, or has no activities
        // ancestor under the parent task; otherwise the text uses 0.5 alpha and the icon alpha 126
        // of 255, roughly half.
        if (isActivityIncompletedOrSuspended(item) || !activityTaskService.hasActivitiesAncestor(item, parentTask)) {

            descriptionText.setTextColor(UMovUtils.adjustAlpha(ContextCompat.getColor(getActivity(), R.color.gray_4), 1f));
            actionIcon.setImageAlpha(255);
        } else {
            descriptionText.setTextColor(UMovUtils.adjustAlpha(ContextCompat.getColor(getActivity(), R.color.gray_4), 0.5f));
            actionIcon.setImageAlpha(126);
        }
    }

    @Override
    protected void onAction(ActivityTask object, int position) {
        new ActionCancelActivityTask(getActivity(), object).execute();
    }

    @Override
    protected void onSelectedFlow(ActivityTask selectedActivity, int position) {
        new ActionSelectActivityTask(getActivity(), selectedActivity).execute();
    }

    @Override
    protected void setActionIcon(ImageView actionIcon, ActivityTask item) {
        // The cancel icon appears only for incompleted activities.
        actionIcon.setVisibility(item.isIncompleted() ? View.VISIBLE : View.GONE);
        actionIcon.setImageBitmap(BitmapStaticIcons.clearBlackIcon);
    }

    @Override
    protected void setDescription(TextView description, ActivityTask item) {
        description.setText(item.getDescription());

        if (isActivityIncompletedAndSuspended(item))
            description.setTypeface(description.getTypeface(), Typeface.BOLD);
    }

    @Override
    protected void setIcon(ImageView iconView, ImageView alertIcon, ActivityTask item, int position) {
        // A long press on the icon shows the image from the activity's download URL.
        setOnLongClickListenerOnImageViewForShowImage(iconView, item.getUrlIconDownload(), item, position);
        alertIcon.setImageBitmap(BitmapStaticIcons.alertIcon);
        alertIcon.setVisibility(this.showAlertIcon(item) ? View.VISIBLE : View.GONE);

        // Loads the icon from the activity's URL, falling back to the default activity image,
        // sized square to the image view dimension.
        getMultimediaLinksService().setImageByUrlOrDefaultImage(getSystemParamaeters().getUrlActivityImageDefault(),
                item.getUrlIconDownload(), iconView, false, 0, getImageViewDimension(), getImageViewDimension());
    }

}
