/*
 * Writes and manages execution records for tasks. A begin record has type 0, and an end record has
 * type 1 and points back to its begin record. Both are stamped with the current time and the sync
 * counter from SyncCounterAndVerbasService. The other methods forward to the DAO to complete begin
 * records, swap task ids, delete rows by completion, type, link or sync counter, and retrieve
 * completed or incomplete rows.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskExecutionHistoricalDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskExecutionHistorical;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TaskExecutionHistoricalService extends CrudService<TaskExecutionHistorical> {

    private TaskExecutionHistoricalDAO historicalDao;

    public TaskExecutionHistoricalService(Context context) {
        super(new TaskExecutionHistoricalDAO(context));
        this.historicalDao = (TaskExecutionHistoricalDAO) getDAO();
    }

    /**
     * Starts from an ok result with an empty message and no rows, so an empty list returns exactly
     * that. Each DAO result is merged into the running one through the two-argument DataResult
     * constructor, in list order.
     */
    public DataResult<TaskExecutionHistorical> changeTaskIds(List<TaskIdChange> taskIdChangeList) {

        DataResult<TaskExecutionHistorical> dataResult = new DataResult(true, "", null);

        for (TaskIdChange taskIdChange : taskIdChangeList) {

            DataResult<TaskExecutionHistorical> changeResult = historicalDao.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId());
            dataResult = new DataResult<>(dataResult, changeResult);

        }

        return dataResult;
    }

    public DataResult<TaskExecutionHistorical> completeExecutionBeginHistoricalsByTaskId(long taskId) {

        // The sync counter is read at call time and passed to the DAO together with the task id.
        long syncCounter = SyncCounterAndVerbasService.getInstance(getContext()).getSyncCounter();

        return historicalDao.completeExecutionBeginHistoricalsByTaskId(taskId, syncCounter);

    }

    /**
     * isFormExecuted is stored as the background-execution flag, and type 0 is the value
     * deleteExecutionBeginHistoricalByTask removes.
     */
    public DataResult<TaskExecutionHistorical> createExecutionBeginHistorical(long taskId, boolean isCompleted, boolean isFormExecuted) {

        TaskExecutionHistorical historical = new TaskExecutionHistorical();
        historical.setTaskId(taskId);
        historical.setCompleted(isCompleted);
        historical.setBackgroundExecution(isFormExecuted);
        historical.setHistoricalType(0);
        historical.setDateAndTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
        historical.setSyncCounter(SyncCounterAndVerbasService.getInstance(getContext()).getSyncCounter());

        DataResult<TaskExecutionHistorical> dataResult = create(historical);
        // On success the create result is replaced by an ok result listing the very object passed
        // to create; on failure create's own result is returned.
        dataResult = dataResult.isOk() ? new DataResult(true, null, Arrays.asList(historical)) : dataResult;

        return dataResult;
    }

    /**
     * Always marked completed. The begin record's id is stored as the activity historical id,
     * linking this end record to its begin record.
     */
    public DataResult<TaskExecutionHistorical> createExecutionEndHistorical(long taskId, long executionBeginHistoricalId, boolean isFormExecuted) {

        TaskExecutionHistorical historical = new TaskExecutionHistorical();
        historical.setTaskId(taskId);
        historical.setCompleted(true);
        historical.setBackgroundExecution(isFormExecuted);
        historical.setHistoricalType(1);
        historical.setDateAndTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
        historical.setSyncCounter(SyncCounterAndVerbasService.getInstance(getContext()).getSyncCounter());
        historical.setActivityHistoricalId(executionBeginHistoricalId);

        return create(historical);
    }

    public DataResult<TaskExecutionHistorical> deleteByActivityHistoricalId(long historicalId) {
        return historicalDao.deleteByActivityHistoricalId(historicalId);
    }

    public DataResult<TaskExecutionHistorical> deleteCompletedByTaskId(long taskId) {
        return historicalDao.deleteCompletedByTaskId(taskId);
    }

    public DataResult<TaskExecutionHistorical> deleteExecutionBeginHistoricalByTask(Task task) {
        // 0 is the type createExecutionBeginHistorical writes, so only begin records of this task
        // are targeted.
        return historicalDao.deleteByTaskAndHistoricalType(task.getId(), 0);
    }

    public DataResult<TaskExecutionHistorical> deleteIncompletedHistoricalsByTaskId(long taskId) {
        return historicalDao.deleteIncompletedHistoricalsByTaskId(taskId);
    }

    public DataResult<TaskExecutionHistorical> deleteSentAndCompletedHistoricals(List<Long> syncCounters) {
        // The given sync counters are forwarded to the DAO unchanged.
        return historicalDao.deleteSentAndCompletedHistoricals(syncCounters);
    }

    public int getCompletedHistoricalsCount() {
        return historicalDao.getCompletedHistoricalsCount();
    }

    public DataResult<TaskExecutionHistorical> retrieveCompletedHistoricals() {
        return historicalDao.retrieveCompletedHistoricals();
    }

    public DataResult<TaskExecutionHistorical> retrieveIncompletedHistoricalByTaskId(long taskId) {
        return historicalDao.retrieveIncompletedHistoricalByTaskId(taskId);
    }

}
