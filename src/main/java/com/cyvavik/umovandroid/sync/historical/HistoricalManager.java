/*
 * Builds the text payload for a sync by running a fixed sequence of section generators that all
 * write into one shared StringBuilder, and afterwards deletes or marks the local historical rows
 * that went into it. Generators for deletable sections report the ids they wrote, and those ids
 * are kept in this instance's fields. The clear methods read those fields, so they must run on the
 * same instance after the matching generate call. When the header stat is 23, generateData runs
 * inside a database transaction on the DataBaseManager singleton and ends it in a finally block.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ConfirmReadMessageService;
import com.cyvavik.umovandroid.service.DuplicatedTaskHistoricalService;
import com.cyvavik.umovandroid.service.FieldHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.InfoHistoricalService;
import com.cyvavik.umovandroid.service.LocationDataHistoricalService;
import com.cyvavik.umovandroid.service.LocationQueryForNewTaskService;
import com.cyvavik.umovandroid.service.MessageHistoricalService;
import com.cyvavik.umovandroid.service.NewTaskConfirmationService;
import com.cyvavik.umovandroid.service.TaskConferenceService;
import com.cyvavik.umovandroid.service.TaskExecutionHistoricalService;
import com.cyvavik.umovandroid.service.UMovTroublesOnExecutionLogService;

import java.util.List;

public class HistoricalManager {

    private Context context;
    /**
     * Each list holds the ids written by the last generate call for one section. Each stays null
     * until a generate call sets it. The clear methods pass these lists to the services to choose
     * which rows to remove.
     */
    private List<Long> fieldHistoricalIds;
    private List<Long> activityHistoricalIds;
    private List<Long> taskExecutionHistoricalIds;
    private List<Long> duplicatedTaskHistoricalIds;
    private List<Long> locationDataHistoricalIds;
    private List<Long> infoHistoricalIds;
    private List<Long> confirmReadMessageIds;
    private List<Long> messageHistoricalIds;

    public HistoricalManager(Context context) {
        this.context = context;
    }

    /**
     * Remove os históricos enviados na última geração de dados.
     */
    public void clearHistoricalData() {
        // These two are reset by setting them to null rather than by id. That happens even if the
        // last generateData did not write their sections, for example CONSULTALOCALNOVATAREFA when
        // stat was not 20.
        new NewTaskConfirmationService(context).setNewTaskConfirmation(null);
        new LocationQueryForNewTaskService().setLocationQueryForNewTask(null);
        new FieldHistoricalReadyToBeSentService(context).deleteSentHistoricals(fieldHistoricalIds);
        new ActivityHistoricalReadyToBeSentService(context).deleteSentHistoricals(activityHistoricalIds);
        new LocationDataHistoricalService(context).deleteSentHistoricals(locationDataHistoricalIds);
        // Task executions use a different delete call from the other sections, but it still
        // receives the ids collected from the TAREFAEXECUTADA section.
        new TaskExecutionHistoricalService(context).deleteSentAndCompletedHistoricals(taskExecutionHistoricalIds);
        new DuplicatedTaskHistoricalService(context).deleteSentHistoricals(duplicatedTaskHistoricalIds);
        new InfoHistoricalService(context).deleteSentHistoricals(infoHistoricalIds);
        new ConfirmReadMessageService(context).deleteSentHistoricals(confirmReadMessageIds);
        // Message rows are updated to already-sent rather than deleted, using the ids from the
        // MENSAGENSPDA section.
        new MessageHistoricalService(context).updateMessageHistoricalToAlreadySend(messageHistoricalIds);
        // The log file is deleted whether or not generateData found it and wrote its section.
        new UMovTroublesOnExecutionLogService(context).deleteLogFile();
    }

    /**
     * Chamando esse método  deve limpar somente a Conferéncia de Tarefa.
     */
    public void clearHistoricalTaskConference() {
        // Unlike the other clear methods, this deletes every task conference row without using
        // ids, matching generateConferenceData, which records no ids.
        new TaskConferenceService(context).deleteAll();
    }

    /**
     * Remove somente os INFOHISTORICAL enviados.
     */
    public void clearHistoricalsForBackgroundSyncOnlyReceiveData() {
        // Only infoHistoricalIds is used here, and
        // generateBasicDataForBackgroundSyncOnlyReceiveData sets it through
        // generateInfoHistoricalData.
        new InfoHistoricalService(context).deleteSentHistoricals(infoHistoricalIds);
    }

    /**
     * Gera somente o cabeçalho, PDAACTIVITIESTASK e INFOHISTORICAL.
     */
    public String generateBasicDataForBackgroundSyncOnlyReceiveData(SyncHeader syncHeader) {
        // PDAACTIVITIESTASK is written before INFOHISTORICAL here, the reverse of generateData.
        // There is no try block or transaction on this path, so exceptions propagate to the caller
        // instead of becoming an ERROR record.
        StringBuilder sb = new StringBuilder();
        
    	//Header
    	generateSyncHeaderData(sb, syncHeader);

    	//PDAACTIVITIESTASK
    	generatePDAActivitiesTaskData(sb);

    	//INFOHISTORICAL
    	generateInfoHistoricalData(sb);

        return sb.toString();
    }

    /**
     * Gera os dados da conferência de tarefas.
     */
    public String generateConferenceData() {
        // No header is written, and no ids are kept for later clearing.
        StringBuilder sb = new StringBuilder();

        //TAREFASVERIFICADASDEDUTIVOBJETIVA
        new TaskConferenceSync(sb, context).generateEntityData();

        return sb.toString();
    }

    /**
     * Os campos de cada registro são separados por "|" e cada registro termina com "^".
     * Em caso de erro, retorna "ERROR=0|" seguido da exceção e "^*".
     */
    public String generateData(SyncHeader syncHeader, SyncOptions syncOptions) {
	
    	StringBuilder sb = new StringBuilder();

        // dbManger is fetched only for stat 23 and stays null otherwise. Every later use is behind
        // the same stat check, so these checks must stay in step.
        DataBaseManager dbManger = null;
        if (isBackgroundSyncOnlySendDataStat(syncHeader)) {
            dbManger = DataBaseManager.getInstance(context);
        }

        try {

            // Opening the transaction inside try means the finally block still ends it if any
            // later generator throws.
            if (isBackgroundSyncOnlySendDataStat(syncHeader)) {
                dbManger.beginDatabaseTransaction();
            }

        	//Header
        	generateSyncHeaderData(sb, syncHeader);

        	//FIELDHISTORICAL
        	FieldHistoricalSync fieldHistoricalSync = new FieldHistoricalSync(sb, context);
            fieldHistoricalSync.generateEntityData();
            // The id list is read right after generation, so it matches exactly the rows written
            // into sb in this call.
            this.fieldHistoricalIds = fieldHistoricalSync.getFieldHistoricalsIdsToBeDeletedAfterSent();

        	//ATIVIDADEHISTORICO
            ActivityHistoricalSync activityHistoricalSync = new ActivityHistoricalSync(sb, context);
            activityHistoricalSync.generateEntityData();
            this.activityHistoricalIds = activityHistoricalSync.getActivityHistoricalsIdsToBeDeletedAfterSent();


        	//TAREFAEXECUTADA
            TaskExecutionHistoricalSync taskExecutionHistoricalSync = new TaskExecutionHistoricalSync(sb, context);
            taskExecutionHistoricalSync.generateEntityData();
            this.taskExecutionHistoricalIds = taskExecutionHistoricalSync.getTaskExecutionHistoricalsIdsToBeDeletedAfterSent();

            //DUPLICATEDTASKHISTORICAL
            DuplicatedTaskHistoricalSync duplicatedTaskHistoricalSync = new DuplicatedTaskHistoricalSync(sb, context);
            duplicatedTaskHistoricalSync.generateEntityData();
            this.duplicatedTaskHistoricalIds = duplicatedTaskHistoricalSync.getDuplicatedTaskHistoricalsIdsToBeDeletedAfterSent();

        	//DADOSLOCALATENDIMENTO
            LocationDataHistoricalSync locationDataHistoricalSync = new LocationDataHistoricalSync(sb, context);
            locationDataHistoricalSync.generateEntityData();
            this.locationDataHistoricalIds = locationDataHistoricalSync.getLocationDataHistoricalsIdsToBeDeletedAfterSent();

        	//INFOHISTORICAL
            generateInfoHistoricalData(sb);

            //CONFIRMREADMESSAGE
            ConfirmReadMessageSync confirmReadMessageSync = new ConfirmReadMessageSync(sb, context);
            confirmReadMessageSync.generateEntityData();
            this.confirmReadMessageIds = confirmReadMessageSync.getConfirmReadMessageIdsToBeDeletedAfterSent();

            //MENSAGENSPDA
            MessageHistoricalSync messageHistoricalSync = new MessageHistoricalSync(sb, context);
            messageHistoricalSync.generateEntityData();
            this.messageHistoricalIds = messageHistoricalSync.getMessageHistoricalsIdsToBeDeletedAfterSent();

            //PDAACTIVITIESTASK
            generatePDAActivitiesTaskData(sb);

        	//CONFIRMACAOTIMERNOVATAREFA
        	new NewTaskConfirmationSync(sb, context).generateEntityData();

        	//SENHA
        	new ChangePasswordHistoricalSync(sb, context).generateEntityData();
        	
        	//INFO
            new InfoSync(sb, context).generateEntityData();

            //GUIDE
            if (syncOptions != null && syncOptions.getRouteId() > 0) {
                // GUIDE is written only when options are given and routeId is positive; a routeId
                // of 0 or null options skip it.
                new GuideSync(sb, syncOptions).generateEntityData();
            }

        	//STAT
        	switch (syncHeader.getStat()) {
	        	// Stat 20 adds CONSULTALOCALNOVATAREFA and 22 adds CONFIGURACOES. Any other stat,
	        	// including 23, adds neither section.
	        	case 20:
	        		//CONSULTALOCALNOVATAREFA
        			new LocationQueryForNewTaskSync(sb).generateEntityData();
	                break;
	        	case 22:
		        	//CONFIGURACOES
	        		new SettingsSync(sb, context).generateEntityData();
					break;
	        	default:
        			break;
        	}
        	
        	//LogDeExecucoesDaUMov
        	
        	UMovTroublesOnExecutionLogService uMovTroublesOnExecutionLogService = new UMovTroublesOnExecutionLogService(context);
        	// The log section is written only when the file exists, so the payload normally ends
        	// with the STAT section.
        	if (uMovTroublesOnExecutionLogService.logFileExists()) {
        		new UMovTroublesOnExecutionLogSync(sb, uMovTroublesOnExecutionLogService).generateEntityData();
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        	// Any exception discards all output built so far and replaces it with one error
        	// record. For example, an exception with no message gives
        	// "ERROR=0|java.lang.NullPointerException^*".
        	sb = new StringBuilder("ERROR=0|");
            sb.append(e.toString());
        	sb.append("^*");
        	
        }finally {
            // The transaction is ended whether generation succeeded or failed, pairing with the
            // begin call in the try block.
            if (isBackgroundSyncOnlySendDataStat(syncHeader)) {
                dbManger.endDataBaseTransaction();
            }
        }

        return sb.toString();
    }

    private void generateSyncHeaderData(StringBuilder sb, SyncHeader syncHeader) {
        SyncHeaderSync syncHeaderSync = new SyncHeaderSync(sb, syncHeader);
        syncHeaderSync.generateEntityData();
    }

    private void generateInfoHistoricalData(StringBuilder sb) {
        InfoHistoricalSync infoHistoricalSync = new InfoHistoricalSync(sb, context);
        infoHistoricalSync.generateEntityData();
        // Both generate paths share this field, and both clearHistoricalData and
        // clearHistoricalsForBackgroundSyncOnlyReceiveData read it.
        this.infoHistoricalIds = infoHistoricalSync.getInfoHistoricalsIdsToBeDeletedAfterSent();
    }

    private void generatePDAActivitiesTaskData(StringBuilder sb) {
        PDAActivitiesTaskSync pdaActivitiesTaskSync = new PDAActivitiesTaskSync(sb, context);
        pdaActivitiesTaskSync.generateEntityData();
    }

    /**
     * Stat 23 is the only value that turns on the database transaction in generateData.
     */
    private boolean isBackgroundSyncOnlySendDataStat(SyncHeader syncHeader) {
        return syncHeader.getStat() == 23;
    }
}
