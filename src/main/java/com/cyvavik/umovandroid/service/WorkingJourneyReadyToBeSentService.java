/*
 * Stores working journeys in a ready-to-be-sent table through a dedicated DAO, adding batch and
 * key-based operations to the generic CRUD service. A batch is moved inside one database
 * transaction. Task ids of stored journeys can be rewritten from a list of id changes, and single
 * journeys are deleted by task id and date.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.WorkingJourneyReadyToBeSentDAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.model.WorkingJourney;

import java.util.List;

public class WorkingJourneyReadyToBeSentService extends CrudService<WorkingJourney> {

    private final WorkingJourneyReadyToBeSentDAO readyToBeSentDAO;

    public WorkingJourneyReadyToBeSentService(Context context) {
        super(new WorkingJourneyReadyToBeSentDAO(context));
        // The cast holds because the constructor passes this DAO type to the superclass.
        readyToBeSentDAO = (WorkingJourneyReadyToBeSentDAO) getDAO();
    }

    public void changeTaskIds(List<TaskIdChange> taskIdsChanges) {
        // Only journeys the DAO reports as duplicated and still lacking a central id are
        // candidates for an id change.
        List<WorkingJourney> tasksWithDuplicatedIds = readyToBeSentDAO.retrieveDuplicatedTaskWithoutCentralIdYet().getQueryResult();

        if (tasksWithDuplicatedIds.size() > 0) {
            for (TaskIdChange idChange : taskIdsChanges) {
                for (WorkingJourney duplicatedTask : tasksWithDuplicatedIds) {

                    // The update runs once per matching journey, so two journeys sharing one task
                    // id issue the same update twice.
                    if (duplicatedTask.getTaskId() == idChange.getCurrentId()) {
                        readyToBeSentDAO.updateTaskId(idChange.getCurrentId(),
                                idChange.getNewId());
                    }
                }
            }
        }
    }

    public void deleteByTaskAndDate(long taskId, String date) {
        // A journey with only task id and date set serves as the delete key.
        WorkingJourney workingJourney = new WorkingJourney();
        workingJourney.setTaskId(taskId);
        workingJourney.setDate(date);

        readyToBeSentDAO.delete(workingJourney);
    }

    public boolean moveWorkingJourneysToReadyToBeSent(List<WorkingJourney> workingJourneyList) {
        DataBaseManager dataBaseManager = DataBaseManager.getInstance(this.getContext());

        try {
            dataBaseManager.beginDatabaseTransaction();

            for (WorkingJourney workingJourney : workingJourneyList) {
                boolean created = readyToBeSentDAO.create(workingJourney).isOk();

                if (!created) {
                    // Returning here skips setTransactionSuccessful, so the finally block ends the
                    // transaction without marking it successful.
                    return false;
                }
            }

            dataBaseManager.setTransactionSuccessful();
            // An empty list still opens and commits an empty transaction and returns true.
            return true;

        } finally {
            dataBaseManager.endDataBaseTransaction();
        }
    }

    public DataResult<WorkingJourney> retrieveWithTaskWithCentralId() {
        return readyToBeSentDAO.retrieveWithTaskWithCentralId();
    }
}
