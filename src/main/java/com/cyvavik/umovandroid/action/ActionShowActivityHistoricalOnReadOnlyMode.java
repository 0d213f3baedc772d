/*
 * Opens the sections and conference screen for a past activity execution in read-only mode.
 * doAction looks up the activity task by the historical's activity id and loads its sections
 * through the TaskExecutionManager singleton. It passes them as intent extras, together with
 * descriptions and ids taken from the historical. The flags mark the screen as a consultation with
 * collected data, read-only and without sharing. The intent is set on the result rather than
 * started here.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;

import java.util.ArrayList;
import java.util.List;

public class ActionShowActivityHistoricalOnReadOnlyMode extends LinkedAction {

    private ActivityHistorical activityHistorical;
    private ActivityTaskService activityTaskService;
    private SectionService sectionService;

    public ActionShowActivityHistoricalOnReadOnlyMode(Activity activity, ActivityHistorical activityHistorical) {
        super(activity);
        this.activityHistorical = activityHistorical;
        activityTaskService = new ActivityTaskService(getActivity());
        sectionService = new SectionService(getActivity());
    }

    @Override
    public void saveStateForRestore() {

    }

    private List<Section> getSectionsFromActivityTask(){
        // The historical stores only the activity id, so the activity task is fetched again to
        // load its sections.
        ActivityTask activityTask = activityTaskService.retrieveById(activityHistorical.getActivityId());
        return sectionService.retrieveSectionsFromActivity(activityTask, TaskExecutionManager.getInstance()).getQueryResult();
    }

    @Override
    public void doAction() {
        Intent intent = new Intent(getActivity(), ActivitySectionsAndConference.class );
        intent.putExtra("ActivitySectionsAndConference.EXTRA_ACTIVITY_TASK_DESCRIPTION", activityHistorical.getActivityTaskDescription());
        intent.putExtra("ActivitySectionsAndConference.EXTRA_IS_CONSULTATION_ACTIVITY_TASK", true);
        intent.putExtra("ActivitySectionsAndConference.EXTRA_HAS_COLLECTED_DATA", true);
        // The cast selects the Serializable overload of putExtra and holds only if the service
        // returns an ArrayList; otherwise it throws ClassCastException.
        intent.putExtra("ActivitySectionsAndConference.EXTRA_CURRENT_SECTIONS", (ArrayList<Section>)getSectionsFromActivityTask());
        intent.putExtra("ActivitySectionsAndConference.EXTRA_ACTIVITY_HISTORICAL_ID", activityHistorical.getId());
        intent.putExtra("ActivitySectionsAndConference.EXTRA_TASK_DESCRIPTION", activityHistorical.getLocationDescription());
        intent.putExtra("ActivitySectionsAndConference.EXTRA_TASK_ID", activityHistorical.getTaskId());
        intent.putExtra("ActivitySectionsAndConference.EXTRA_READ_ONLY_MODE", true);
        intent.putExtra("ActivitySectionsAndConference.EXTRA_ALLOWS_SHARE_DATA", false);
        // CLEAR_TOP reuses an instance of this screen already in the back stack and finishes the
        // screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getResult().setIntent(intent);
    }

    @Override
    public void undoAction() {

    }
}
