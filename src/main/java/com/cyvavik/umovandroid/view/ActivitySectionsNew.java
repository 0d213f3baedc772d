package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBackToActivities;
import com.cyvavik.umovandroid.action.ActionCancelSection;
import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionShowExecutionsOnDashboard;
import com.cyvavik.umovandroid.adapter.GenericListAdapterNew;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

/**
 * Sections of the current activity: choosing one executes it, the row's action cancels what was
 * filled in it, and the button finalizes the activity. Back leaves the activity. An activity that
 * shows its executions on the dashboard offers them in the menu.
 */
public class ActivitySectionsNew extends TTActionBarActivity {

    public static final String EXTRA_EXECUTION_STATE = "com.cyvavik.umovandroid.view.ActivitySectionsNew.executionState";
    private static final int MENU_EXECUTIONS_ON_DASHBOARD = 1;

    protected ExecutionState executionState;
    private SectionService sectionService;

    protected int getLayoutId() {
        return R.layout.activity_list_new;
    }

    protected String getExecutionStateExtra() {
        return EXTRA_EXECUTION_STATE;
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        sectionService = new SectionService(this);
        executionState = (ExecutionState) getIntent().getSerializableExtra(getExecutionStateExtra());
        ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        List<Section> sections = sectionService.getVisibleSections(TaskExecutionManager.getInstance().getCurrentSections());

        ListView listView = (ListView) findViewById(R.id.listNewListView);
        listView.setAdapter(new SectionsAdapter(sections));

        View finalize = findViewById(R.id.listNewButton);
        finalize.setVisibility(activityTask.isConsultation() ? View.GONE : View.VISIBLE);
        if (finalize instanceof TextView) {
            ((TextView) finalize).setText(LanguageService.getValue(this, "general.finalizeActivity"));
        }
        finalize.setOnClickListener(new ActionFinalizeActivityTask1PrePhotos(this));

        setBackAction(activityTask.getDescription(), new ActionBackToActivities(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (TaskExecutionManager.getInstance().getCurrentActivityTask().isShowExecutionsOnDashboard()) {
            menu.add(Menu.NONE, MENU_EXECUTIONS_ON_DASHBOARD, Menu.NONE, R.string.executionsOnDashboard);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_EXECUTIONS_ON_DASHBOARD) {
            new ActionShowExecutionsOnDashboard(this).execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class SectionsAdapter extends GenericListAdapterNew<Section> {

        SectionsAdapter(List<Section> sections) {
            super(ActivitySectionsNew.this, sections, false);
        }

        @Override
        protected View getListHeader() {
            return null;
        }

        @Override
        protected void onAction(Section section, int position) {
            new ActionCancelSection(getActivity(), section).execute();
        }

        @Override
        protected void onSelectedFlow(Section section, int position) {
            TaskExecutionManager.getInstance().setUsingSectionList(true);
            new ActionExecuteSection(getActivity(), section).execute();
        }

        @Override
        protected void setActionIcon(ImageView actionIcon, Section section) {
            boolean filled = sectionService.thereAreFieldsHistoricalsFromSection(section, TaskExecutionManager.getInstance());
            actionIcon.setVisibility(filled ? View.VISIBLE : View.GONE);
            actionIcon.setImageBitmap(BitmapStaticIcons.clearBlackIcon);
        }

        @Override
        protected void setDescription(TextView description, Section section) {
            description.setText(section.getDescription());
        }

        @Override
        protected void setIcon(ImageView icon, ImageView statusIcon, Section section, int position) {
            statusIcon.setVisibility(View.VISIBLE);
            if (executionState != null && executionState.getIncompleteItemSectionId() == section.getId()) {
                statusIcon.setImageBitmap(BitmapStaticIcons.alertIcon);
            } else if (section.isComplete()) {
                statusIcon.setImageBitmap(BitmapStaticIcons.completedIcon);
            } else if (section.getMandatory() > 0) {
                statusIcon.setImageBitmap(BitmapStaticIcons.mandatoryIcon);
            } else {
                statusIcon.setVisibility(View.GONE);
            }
            getMultimediaLinksService().setImageByUrlOrDefaultImage(getSystemParamaeters().getUrlSectionImageDefault(),
                    section.getUrlIconDownload(), icon, false, 0, getImageViewDimension(), getImageViewDimension());
        }
    }
}
