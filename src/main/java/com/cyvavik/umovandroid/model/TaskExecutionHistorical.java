package com.cyvavik.umovandroid.model;

/**
 * One history entry for a task. The type and time start as 0 and "", so an unset entry can be
 * recognised.
 */
public class TaskExecutionHistorical extends BaseEntity {

    private long taskId = 0;
    /**
     * The meaning of each historicalType value is defined by the callers, not by this class.
     */
    private int historicalType = 0;
    private String dateAndTime = "";
    private long activityHistoricalId;
    /* true se não for executada em primeiro plano com usuário visualizando a tela */
    private boolean backgroundExecution;
    /* id do contador de sincronismo, buscado da tabela SyncCounter. */
    private long syncCounter;
    /**
     * Starts false, so an entry counts as incomplete until a caller explicitly marks it completed.
     */
    private boolean completed = false;
    private static final long serialVersionUID = 1L;

    /**
     * @return the activityHistoricalId
     */
    public long getActivityHistoricalId() {
        return this.activityHistoricalId;
    }

    /**
     * @return the dateAndTime
     */
    public String getDateAndTime() {
        return this.dateAndTime;
    }

    /**
     * @return the historicalType
     */
    public int getHistoricalType() {
        return this.historicalType;
    }

    /**
     * @return the syncCounter
     */
    public long getSyncCounter() {
        return this.syncCounter;
    }

    /**
     * @return the taskId
     */
    public long getTaskId() {
        return this.taskId;
    }

    /**
     * @return the backgroundExecution
     */
    public boolean isBackgroundExecution() {
        return this.backgroundExecution;
    }

    /**
     * @return the completed
     */
    public boolean isCompleted() {
        return this.completed;
    }

    /**
     * @param historicalId the activityHistoricalId to set
     */
    public void setActivityHistoricalId(long historicalId) {
        this.activityHistoricalId = historicalId;
    }

    /**
     * @param backgroundExecution the backgroundExecution to set
     */
    public void setBackgroundExecution(boolean backgroundExecution) {
        this.backgroundExecution = backgroundExecution;
    }

    /**
     * @param completed the completed to set
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * @param dateAndTime the dateAndTime to set
     */
    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    /**
     * @param historicalType the historicalType to set
     */
    public void setHistoricalType(int historicalType) {
        this.historicalType = historicalType;
    }

    /**
     * @param syncCounter the syncCounter to set
     */
    public void setSyncCounter(long syncCounter) {
        this.syncCounter = syncCounter;
    }

    /**
     * @param taskId the taskId to set
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

}
