package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBackToActivities;
import com.cyvavik.umovandroid.action.ActionCancelActivityTaskFromSectionsAndConference;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionManageSharingConferenceData;
import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

/**
 * Sections of the activity with what was collected in each: the sections are opened again from
 * here, the activity finalized or cancelled, and the collected data shared. In read-only mode it
 * only shows a past execution.
 */
public class ActivitySectionsAndConference extends TTActionBarActivity {

    public static final String EXTRA_ACTIVITY_TASK_DESCRIPTION = "ActivitySectionsAndConference.EXTRA_ACTIVITY_TASK_DESCRIPTION";
    public static final String EXTRA_IS_CONSULTATION_ACTIVITY_TASK = "ActivitySectionsAndConference.EXTRA_IS_CONSULTATION_ACTIVITY_TASK";
    public static final String EXTRA_HAS_COLLECTED_DATA = "ActivitySectionsAndConference.EXTRA_HAS_COLLECTED_DATA";
    public static final String EXTRA_CURRENT_SECTIONS = "ActivitySectionsAndConference.EXTRA_CURRENT_SECTIONS";
    public static final String EXTRA_ACTIVITY_HISTORICAL_ID = "ActivitySectionsAndConference.EXTRA_ACTIVITY_HISTORICAL_ID";
    public static final String EXTRA_TASK_DESCRIPTION = "ActivitySectionsAndConference.EXTRA_TASK_DESCRIPTION";
    public static final String EXTRA_TASK_ID = "ActivitySectionsAndConference.EXTRA_TASK_ID";
    public static final String EXTRA_READ_ONLY_MODE = "ActivitySectionsAndConference.EXTRA_READ_ONLY_MODE";
    public static final String EXTRA_ALLOWS_SHARE_DATA = "ActivitySectionsAndConference.EXTRA_ALLOWS_SHARE_DATA";

    private static final int MENU_SHARE = Menu.FIRST;

    private SectionsAndConferenceAdapter adapter;
    private boolean readOnlyMode;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sections_and_conference);
        readOnlyMode = getIntent().getBooleanExtra(EXTRA_READ_ONLY_MODE, false);
        String activityTaskDescription = getIntent().getStringExtra(EXTRA_ACTIVITY_TASK_DESCRIPTION);
        String taskDescription = getIntent().getStringExtra(EXTRA_TASK_DESCRIPTION);
        List<Section> sections = new SectionService(this).getVisibleSections((List<Section>) getIntent().getSerializableExtra(EXTRA_CURRENT_SECTIONS));

        TextView shareHeader = (TextView) findViewById(R.id.sectionsAndConferenceShareHeader);
        shareHeader.setText(getIntent().getLongExtra(EXTRA_TASK_ID, 0) + " - " + taskDescription + "\n" + activityTaskDescription);

        ExpandableListView listView = (ExpandableListView) findViewById(R.id.sectionsAndConferenceList);
        adapter = new SectionsAndConferenceAdapter(this, listView, sections, getIntent().getLongExtra(EXTRA_ACTIVITY_HISTORICAL_ID, 0), readOnlyMode, shareHeader);
        listView.setAdapter(adapter);

        configureButtons();
        showTaskDescriptionAsSubtitle(taskDescription);
        setBackAction(activityTaskDescription, readOnlyMode ? null : new ActionBackToActivities(this));
    }

    private void showTaskDescriptionAsSubtitle(String taskDescription) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(taskDescription);
        }
    }

    private void configureButtons() {
        findViewById(R.id.sectionsAndConferenceButtons).setVisibility(readOnlyMode ? View.GONE : View.VISIBLE);
        findViewById(R.id.sectionsAndConferenceCancel).setOnClickListener(new ActionCancelActivityTaskFromSectionsAndConference(this));

        Button finalize = (Button) findViewById(R.id.sectionsAndConferenceFinalize);
        finalize.setText(LanguageService.getValue(this, "general.finalizeActivity"));
        finalize.setVisibility(getIntent().getBooleanExtra(EXTRA_IS_CONSULTATION_ACTIVITY_TASK, false) ? View.GONE : View.VISIBLE);
        finalize.setOnClickListener(new ActionFinalizeActivityTask1PrePhotos(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBooleanExtra(EXTRA_HAS_COLLECTED_DATA, false)) {
            menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.share).setIcon(R.drawable.icon_share)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SHARE) {
            new ActionManageSharingConferenceData(this, findViewById(R.id.sectionsAndConferenceContent), adapter,
                    getIntent().getBooleanExtra(EXTRA_ALLOWS_SHARE_DATA, false)).executeOnCurrentThread();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
