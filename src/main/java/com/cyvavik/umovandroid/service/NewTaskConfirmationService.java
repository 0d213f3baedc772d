/*
 * Builds the new-task confirmation for a chosen location and keeps it in a static field shared by
 * all instances, where getNewTaskConfirmation reads it. The location variant copies the location
 * id, dates, observation, current sync counter and filter values. The activities variant calls the
 * location variant first and then adds the permitted activity ids.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.NewTaskConfirmation;
import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.model.TaskType;

import java.util.List;

public class NewTaskConfirmationService extends Service {

    private static NewTaskConfirmation newTaskConfirmation;

    public NewTaskConfirmationService(Context context) {
        super(context);
    }

    public NewTaskConfirmation getNewTaskConfirmation() {
        return newTaskConfirmation;
    }

    public void setNewTaskConfirmation(NewTaskConfirmation newTaskConfirmation) {
        NewTaskConfirmationService.newTaskConfirmation = newTaskConfirmation;
    }

    /**
     * The new object is stored in the static field before it is filled, so the stored object is
     * the one being populated. A null task type leaves the task type id unset.
     */
    public void setNewTaskConfirmationForLocation(LocationQueryResult locationQueryResult, TaskType taskType) {
        NewTaskConfirmation newTaskConfirmation = new NewTaskConfirmation();
        setNewTaskConfirmation(newTaskConfirmation);
        newTaskConfirmation.setLocationId(locationQueryResult.getLocationId());
        newTaskConfirmation.setStartDate(locationQueryResult.getStartDate());
        newTaskConfirmation.setEndDate(locationQueryResult.getEndDate());
        SyncCounterAndVerbasService syncCounterService = SyncCounterAndVerbasService.getInstance(getContext());
        newTaskConfirmation.setSyncCounter(syncCounterService.getSyncCounter());
        newTaskConfirmation.setObservation(locationQueryResult.getObservation());
        if (taskType != null) {
            newTaskConfirmation.setTaskTypeId(taskType.getCentralId());
        }
        // Only field ids 15, 16 and 17 are copied, into filter slots 1, 2 and 3; other ids are
        // ignored, and a repeated id keeps its last value.
        for (TaskField taskField : locationQueryResult.getFilters()) {
            switch (taskField.getFieldId()) {
                case 15:
                    newTaskConfirmation.setFilter1(taskField.getValue());
                    break;
                case 16:
                    newTaskConfirmation.setFilter2(taskField.getValue());
                    break;
                case 17:
                    newTaskConfirmation.setFilter3(taskField.getValue());
                    break;
            }
        }
    }

    public void setNewTaskConfirmationForLocationUsingActivities(LocationQueryResult locationQueryResult, List<EnabledActivity> activitiesPermitted,
                                                                 TaskType taskType) {
        setNewTaskConfirmationForLocation(locationQueryResult, taskType);
        StringBuilder activitiesPermittedId = new StringBuilder();
        if (activitiesPermitted != null) {
            for (int i = 0; i < activitiesPermitted.size(); i++) {
                activitiesPermittedId.append(activitiesPermitted.get(i).getId());
                if (i < activitiesPermitted.size() - 1) {
                    activitiesPermittedId.append('@');
                }
            }
        }
        newTaskConfirmation.setActivitiesList(activitiesPermittedId.toString());
    }
}
