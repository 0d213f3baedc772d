/*
 * Collects the central id from each record, one per record, and at the end prunes local working
 * journeys and tasks against the collected list.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.WorkingJourneyService;

import java.util.ArrayList;
import java.util.List;

public class TaskConferenceExtractor extends EntityExtractor {
    private final TaskService taskService;
    /**
     * Filled by extractRecord and read only in onExtractEnd, so it holds every received id by
     * then.
     */
    private final List<Long> centralIds;
    private final WorkingJourneyService workingJourneyService;

    public TaskConferenceExtractor(Context context) {
        taskService = new TaskService(context);
        centralIds = new ArrayList<>();
        workingJourneyService = new WorkingJourneyService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        Long centralId = recordData.getNextLong();
        centralIds.add(centralId);
    }

    @Override
    public CrudService getService() {
        return taskService;
    }

    @Override
    public void onExtractBegin() {
        taskService.clearTasksToShowOnActivityTasks();
    }

    @Override
    public void onExtractEnd() {
        // Working journeys are moved before tasks are deleted, and both calls get the same list.
        workingJourneyService.moveWorkingJourneysToReadyToBeSentNotInTaskIdsList(centralIds);
        taskService.deleteOtherTasks(centralIds, false);
    }
}
