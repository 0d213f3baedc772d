package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.NewTaskConfirmationService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

import java.util.List;

/**
 * Ação para montar lista de atividades novas (dentro do menu "Nova Tarefa") confirmadas para upload.
 * Após isso, verificará as atividades confirmadas e enviará para servidor.
 */
public class ActionSendNewTaskConfirmation extends LinkedAction implements SyncListener {

    private LocationQueryResult locationQueryResult = null;
    private List<EnabledActivity> activities = null;
    private NewTaskConfirmationService newTaskConfirmationService;
    private TaskType taskType;
    private boolean syncFinalized = false;

    public ActionSendNewTaskConfirmation(Activity act, LocationQueryResult locationQueryResult, List<EnabledActivity> activities, TaskType taskType) {
        super(act);
        this.locationQueryResult = locationQueryResult;
        this.activities = activities;
        this.newTaskConfirmationService = new NewTaskConfirmationService(act);
        this.taskType = taskType;
    }

    // Método declarado para reutilização da lógica nos dois finais de fluxo.
    private void onSyncEndFlow(ActionResult result) {
        // Limpando os dados para não ficar nada na pilha após o upload.
        NewTaskConfirmationService newTaskConfirmationService = new NewTaskConfirmationService(getActivity());
        // Clearing the stored confirmation after upload keeps it from being sent again on a later
        // sync.
        if (syncFinalized)
            newTaskConfirmationService.setNewTaskConfirmation(null);

        // Volta para a lista de tarefas.
        result.setNextAction(new ActionShowTasks(getActivity()));
    }

    @Override
    public void doAction() {
        // An empty list is rejected with a message (and nothing is sent), while null means the whole
        // location is confirmed without choosing activities.
        if (activities != null && activities.size() == 0) {
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.selectAtLastOneActivity"));
            return;
        } else {
            if (activities == null)
                this.newTaskConfirmationService.setNewTaskConfirmationForLocation(locationQueryResult, this.taskType);
            else
                this.newTaskConfirmationService.setNewTaskConfirmationForLocationUsingActivities(locationQueryResult, activities, this.taskType);
        }

        // Iniciando sincronização para upload.
        ForegroundSyncController foregroundSyncController = new ForegroundSyncController(getActivity(), getProcessingDialog(), 2, this);
        foregroundSyncController.sync();
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    @Override
    public ActionBehavior getActionBehavior() {
        return null;
    }

    @Override
    public String getDataOnlineQuery() {
        return null;
    }

    @Override
    public void onSyncBegin() {

    }

    @Override
    public void onSyncEnd(boolean finalized, final SyncResult syncResult, boolean syncUpdate) {
        this.syncFinalized = finalized;
        // When the sync updated the application, the end of the flow runs in a new linked action;
        // otherwise it runs through this action's result.
        if (syncUpdate) {
            LinkedAction threadOnFlyAction = new LinkedAction(getActivity(), true) {
                @Override
                public void doAction () {
                    onSyncEndFlow(this.getResult());
                }

                @Override
                public void saveStateForRestore () { }

                @Override
                public void undoAction () { }
            };
            threadOnFlyAction.execute();
        } else {
            runAndCheckResult(new Runnable() {
                @Override
                public void run() {
                    onSyncEndFlow(getResult());
                }
            });
        }
    }
}
