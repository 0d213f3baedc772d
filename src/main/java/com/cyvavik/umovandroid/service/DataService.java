/*
 * Manages the local data lifecycle around login, sync, app version changes and failed extractions.
 * A stored verbas value from SyncCounterAndVerbasService acts as the reset marker: resetData sets
 * it to -1 or -2 and clears database tables inside a transaction, and isResetedVerbas and
 * mustLoginBeOnlineOnly read it back. verifyExtractionError and verifyVersionChange decide when a
 * reset runs. verifyPendingSendingData counts unsent historical records and builds the localized
 * warning that mustShowSuggestionToSyncOnLogin wraps for the login screen.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SystemParameters;

public class DataService extends Service {

    public DataService(Context context){
        super(context);
    }

    /**
     * Writes -2 when the reset follows a login and -1 otherwise. Both values count as reset in
     * isResetedVerbas, but only -1 forces an online-only login in mustLoginBeOnlineOnly.
     */
    private void resetVerbas(boolean firstExecutionAfterLogin) {
        long verba = -1;

        if (firstExecutionAfterLogin){
            verba = -2;
        }

        SyncCounterAndVerbasService.getInstance(this.getContext()).setVerbas(verba);
    }

    public void checkDataIntegrityAfterSync() {
        // Runs the activity historical check before the suspended activity check, with both
        // services obtained through the service provider.
        getServiceProvider().getService(ActivityHistoricalService.class).checkHistoricalsIntegrity();
        getServiceProvider().getService(SuspendedActivityAndTaskService.class).checkSuspendedActivityIntegrity();
    }

    public boolean isResetedVerbas() {

        long lVerba = SyncCounterAndVerbasService.getInstance(this.getContext()).getVerbas();
        // True for either reset marker: -1 from resetData(false) or -2 from resetData(true). Any
        // other stored value, such as a positive one, returns false.
        return lVerba  == -1 || lVerba == -2;
    }

    public boolean mustLoginBeOnlineOnly() {
        // Only -1 counts here, so after a reset that followed a login (-2) the verbas value alone
        // does not force an online login.
        boolean ret = (SyncCounterAndVerbasService.getInstance(this.getContext()).getVerbas() == -1);

        AgentService agentService = new AgentService(getContext());
        // An empty or null login on the current agent also forces an online login, whatever the
        // verbas value is.
        boolean emptyLogin = TextUtils.isEmpty(agentService.getCurrentAgent().getLogin());

        ret = ret || emptyLogin;

        return ret;

    }

    /**
     * Inverts the pending-data check for the login screen. When nothing is pending, the first flag
     * is false and the message is empty. When data is pending, the flag is true and the message is
     * the localized question followed by the list of pending items.
     */
    public DataResult<Void>  mustShowSuggestionToSyncOnLogin() {
        DataResult<Void> dataResult;

        dataResult = verifyPendingSendingData();

        if (dataResult.isOk()){
            return new DataResult<>(false, "", null);
        }else{
            String message = LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.wantToSend")  + "\n" + dataResult.getMessage();
            return new DataResult<>(true, message, null);
        }

    }

    /**
     * The verbas marker is written before the database transaction and outside it, so it stays
     * changed even if clearing the tables fails. setTransactionSuccessful is reached only when
     * deleteTablesContentOnDataReset returns normally. The finally block ends the transaction in
     * every case, including when an exception propagates to the caller.
     */
    public void resetData(boolean firstExecutionAfterLogin) {
        try {
            resetVerbas(firstExecutionAfterLogin);
            DataBaseManager.getInstance(getContext()).beginDatabaseTransaction();
            DataBaseManager.getInstance(getContext()).deleteTablesContentOnDataReset(false);
            DataBaseManager.getInstance(getContext()).setTransactionSuccessful();
        } finally {
            DataBaseManager.getInstance(getContext()).endDataBaseTransaction();
        }
    }

    public void verifyExtractionError(){
        SystemParametersService systemParametersService = new SystemParametersService(getContext());
        SystemParameters systemParameters =  systemParametersService.getSystemParameters();
        // Read before any reset, so the log entry below can show the value that resetData
        // replaces.
        long verbasAnterior = SyncCounterAndVerbasService.getInstance(this.getContext()).getVerbas();
        boolean houveProblemaAoExecutarExtracao = systemParameters.isIncompleteExtraction();
        if (houveProblemaAoExecutarExtracao) {
            // Treated as a reset that follows a login, so the marker becomes -2.
            resetData(true);
            LanguageService languageService = new LanguageService(getContext());
            languageService.loadLanguage();
            // Clearing the flag and saving it keeps the next call from resetting the data again.
            systemParameters.setIncompleteExtraction(false);
            systemParametersService.update(systemParameters);

            // Salva no log as verbas atual e anterior e o syncCounter atual.
            UMovTroublesOnExecutionLogService troublesOnExecutionLogService = new UMovTroublesOnExecutionLogService(this.getContext());
            // Verbas is read again here, so after the reset the log shows -2 next to the earlier
            // value.
            troublesOnExecutionLogService.saveErrorLogFile("Ocorreu um erro de extração(Metodo verifyExtractionError da DataService). Verbas atual: " + SyncCounterAndVerbasService.getInstance(this.getContext()).getVerbas() +
                    "Verbas anterior: " + verbasAnterior +
                    "SyncCounter atual: " + SyncCounterAndVerbasService.getInstance(this.getContext()).getSyncCounter());
        }
    }

    /**
     * Returns a result whose first flag is true with an empty message when all six historical
     * counts are zero. Otherwise the flag is false and the message is a trimmed, newline-separated
     * list of localized lines. Each category adds a singular line for a count of one, or a plural
     * line carrying the count when it is above one; zero adds nothing. For example, three
     * completed tasks and one media record give the tasks line with 3, then the photo line.
     */
    public DataResult<Void> verifyPendingSendingData(){

        int qtdHistoricalActivityToSend, qtdHistoricalFormToSend, qtdHistoricalGeoPositionToSend, qtdHistoricalMediaToSend, qtdHistoricalTaskToSend, qtdHistoricalLocationDataToSend;
        ActivityHistoricalReadyToBeSentService activityHistoricalService = new ActivityHistoricalReadyToBeSentService(getContext());
        FieldHistoricalReadyToBeSentService fieldHistoricalService = new FieldHistoricalReadyToBeSentService(getContext());
        GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(getContext());
        MediaHistoricalReadyToBeSentService mediaHistoricalService = new MediaHistoricalReadyToBeSentService(getContext());
        TaskExecutionHistoricalService taskHistoricalService = new TaskExecutionHistoricalService(getContext());
        LocationDataHistoricalService locationDataHistoricalService = new LocationDataHistoricalService(getContext());
        DuplicatedTaskHistoricalService duplicatedTaskHistoricalService = new DuplicatedTaskHistoricalService(getContext());
        String errorMessages;

        qtdHistoricalActivityToSend = activityHistoricalService.getRecordsCount();
        qtdHistoricalFormToSend     = fieldHistoricalService.getRecordsCount();
        qtdHistoricalGeoPositionToSend = geoPositionHistoricalService.getHistoricalsToSendCount();
        qtdHistoricalMediaToSend    = mediaHistoricalService.getRecordsCount();
        qtdHistoricalTaskToSend     = taskHistoricalService.getCompletedHistoricalsCount();
        qtdHistoricalLocationDataToSend = locationDataHistoricalService.getRecordsCount();
        // Duplicated tasks are counted by loading every record and taking the list size. This
        // count is left out of the all-zero test below, so duplicated tasks alone never produce a
        // pending result; they are listed only when something else is pending.
        int qtdDuplicatedTask       = duplicatedTaskHistoricalService.retrieveAll().getQueryResult().size();

        if (qtdHistoricalActivityToSend == 0 && qtdHistoricalFormToSend == 0 && qtdHistoricalGeoPositionToSend == 0 && qtdHistoricalMediaToSend == 0 && qtdHistoricalTaskToSend == 0 && qtdHistoricalLocationDataToSend == 0){
            return new DataResult<Void>(true, "", null);
        }else{
            StringBuilder stringBuilder = new StringBuilder();

            if (qtdHistoricalTaskToSend == 1){
                stringBuilder.append(LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.task"));
                stringBuilder.append('\n');
            }else if (qtdHistoricalTaskToSend > 1){
                stringBuilder.append(LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.tasks", qtdHistoricalTaskToSend));
                stringBuilder.append('\n');
            }

            if (qtdHistoricalActivityToSend == 1){
                stringBuilder.append(LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.activity"));
                stringBuilder.append('\n');
            }else if (qtdHistoricalActivityToSend > 1){
                stringBuilder.append(LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.activities", qtdHistoricalActivityToSend));
                stringBuilder.append('\n');
            }


            // Field records are reported only when no activity records are pending; when
            // activities are pending, the field count is not mentioned.
            if (qtdHistoricalActivityToSend == 0 && qtdHistoricalFormToSend == 1){
                stringBuilder.append(LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.field"));
                stringBuilder.append('\n');
            }else if (qtdHistoricalActivityToSend == 0 && qtdHistoricalFormToSend > 1){
                stringBuilder.append(LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.fields", qtdHistoricalFormToSend));
                stringBuilder.append('\n');
            }


            if (qtdHistoricalMediaToSend == 1){
                stringBuilder.append(LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.photo"));
                stringBuilder.append('\n');
            }else if (qtdHistoricalMediaToSend > 1){
                stringBuilder.append(LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.photos", qtdHistoricalMediaToSend));
                stringBuilder.append('\n');
            }

            if (qtdHistoricalGeoPositionToSend == 1){
                stringBuilder.append(LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.gps"));
                stringBuilder.append('\n');
            }else if (qtdHistoricalGeoPositionToSend > 1){
                stringBuilder.append(LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.gpss", qtdHistoricalGeoPositionToSend));
                stringBuilder.append('\n');
            }

            if (qtdHistoricalLocationDataToSend == 1){
                stringBuilder.append(LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.local"));
                stringBuilder.append('\n');
            }else if (qtdHistoricalLocationDataToSend > 1){
                stringBuilder.append(LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.locals", qtdHistoricalLocationDataToSend));
                stringBuilder.append('\n');
            }

            if (qtdDuplicatedTask == 1) {
                stringBuilder.append(LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.createdTask"));
                stringBuilder.append('\n');
            }else if (qtdDuplicatedTask > 1) {
                stringBuilder.append(LanguageService.getValue(getContext(), "message.thereIsPendingSendingData.createdTasks", qtdDuplicatedTask));
                stringBuilder.append('\n');
            }

            // trim removes the newline left after the last appended line.
            errorMessages = stringBuilder.toString().trim();
            return new DataResult<Void>(false, errorMessages, null);
        }
    }

    /**
     * When the stored version differs, the troubles log is deleted and the data may be reset, then
     * the result of saving the current version is returned. When the version is unchanged, it
     * returns a successful result with an empty message and no data, and nothing is deleted.
     */
    public DataResult<String> verifyVersionChange() {

        VersionService versionService = this.getServiceProvider().getService(VersionService.class);
        long lVerba = SyncCounterAndVerbasService.getInstance(this.getContext()).getVerbas();

        //Efetuar reset de dados e verbas se mudou a versão
        boolean mudouVersao = versionService.wasVersionChanged();

        if (mudouVersao){
            /* O log é excluído ao mudar a versão. */
            UMovTroublesOnExecutionLogService troublesOnExecutionLogService = new UMovTroublesOnExecutionLogService(this.getContext());
            troublesOnExecutionLogService.deleteLogFile();
            // A value of zero or below, including the -1 and -2 reset markers, skips the reset.
            if(lVerba > 0){
                //Se o reset de dados não estiver habilitado, não faz nada
                boolean enableResetDataAfterChangePackage = new FeatureToggleService(this.getContext()).getFeatureToggle().isDisableResetVerbasAndDataOnChangeVersion();

                // The reset runs only when isDisableResetVerbasAndDataOnChangeVersion returns
                // false. resetData(false) then sets the marker to -1, so the next login must be
                // online.
                if (!enableResetDataAfterChangePackage){
                    resetData(false);
                }
            }

            // The version is saved through a new VersionService instance, not the one from the
            // service provider used above.
            return new VersionService(this.getContext()).saveCurrentVersion();
        }else{
            return new DataResult<>(true, "", null);
        }
    }
}
