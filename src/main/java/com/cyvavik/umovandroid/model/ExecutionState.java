package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * Essa classe representa o estado de uma execução dentro do aplicativo
 */
public class ExecutionState implements Serializable {

    /**
     * Explicit id keeps serialized instances compatible. Changing the fields without updating it
     * can break deserialization of saved state.
     */
    private static final long serialVersionUID = 2983323903204765667L;

    /**
     * Id do item em que a execução do aplicativo foi incompleta
     */
    private long incompleteItemId;

    /**
     * Id de subgrupo em que a execução do aplicativo foi incompleta
     */
    private long incompleteItemSubgroupId;

    /**
     * Id da sessao em que a execução do aplicativo foi incompleta
     */
    private long incompleteItemSectionId;

    /**
     * Id da atividade em que a execução do aplicativo foi incompleta
     */
    private long incompleteItemActivityId;

    /**
     * Id da tarefa em que a execucao do aplicativo foi incompleta
     */
    private long incompleteItemTaskId;

    /**
     * Id do item duplicado em que a execução foi interrompida
     */
    private long incompleteGroupingDuplicateItemId;

    /**
     * Id do historico de atividades em que a execucao do aplicativo foi incompleta
     */
    private long incompleteActivityHistoricalId;


    public long getIncompleteActivityHistoricalId() {
        return incompleteActivityHistoricalId;
    }

    public long getIncompleteGroupingDuplicateItemId() {
        return incompleteGroupingDuplicateItemId;
    }

    public long getIncompleteItemActivityId() {
        return incompleteItemActivityId;
    }

    public long getIncompleteItemId() {
        return incompleteItemId;
    }

    public long getIncompleteItemSectionId() {
        return incompleteItemSectionId;
    }

    public long getIncompleteItemSubgroupId() {
        return incompleteItemSubgroupId;
    }

    public long getIncompleteItemTaskId() {
        return incompleteItemTaskId;
    }

    public void setIncompleteActivityHistoricalId(long incompleteActivityHistoricalId) {
        this.incompleteActivityHistoricalId = incompleteActivityHistoricalId;
    }

    public void setIncompleteGroupingDuplicateItemId(long incompleteGroupingDuplicateItemId) {
        this.incompleteGroupingDuplicateItemId = incompleteGroupingDuplicateItemId;
    }

    public void setIncompleteItemActivityId(long incompleteItemActivityId) {
        this.incompleteItemActivityId = incompleteItemActivityId;
    }

    public void setIncompleteItemId(long incompleteItemId) {
        this.incompleteItemId = incompleteItemId;
    }

    public void setIncompleteItemSectionId(long incompleteItemSectionId) {
        this.incompleteItemSectionId = incompleteItemSectionId;
    }

    public void setIncompleteItemSubgroupId(long incompleteItemSubgroupId) {
        this.incompleteItemSubgroupId = incompleteItemSubgroupId;
    }

    public void setIncompleteItemTaskId(long incompleteItemTaskId) {
        this.incompleteItemTaskId = incompleteItemTaskId;
    }

}
