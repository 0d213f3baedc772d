package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.constraint.ActionConstraint;
import com.cyvavik.umovandroid.view.ProcessingDialog;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Essa classe contem mecanismos para tratamento de pos processamento de uma Acao presa a um View ou Menu
 */

public abstract class LinkedAction implements View.OnClickListener {
    /**
     * Starts as an empty result so getResult never returns null unless setResult is given null.
     */
    private ActionResult result = new ActionResult();
    private Bundle bundle;
    private boolean showProcessingDialog;
    private Activity activity;
    private List<ActionConstraint> constraints = new ArrayList<>();
    private ActionExecuter actionExecuter;

    public LinkedAction(Activity activity) {
        this(activity, null, true);
    }

    public LinkedAction(Activity activity, boolean showProcessingDialog) {
        this(activity, null, showProcessingDialog);
    }

    public LinkedAction(Activity activity, Bundle bundle, boolean showProcessingDialog) {
        this.activity = activity;
        this.bundle = bundle;
        this.showProcessingDialog = showProcessingDialog;
        // Created here so getProcessingDialog and runAndCheckResult work before the first execute
        // call.
        actionExecuter = new ActionExecuter(activity);

    }

    /**
     * Adiciona uma restricao que devera ser satisfeita para que a acao possa ser executada
     */
    public void addConstraint(ActionConstraint constraint) {
        constraints.add(constraint);
    }

    /**
     * Executar a acao de forma assincrona
     */
    public void execute() {
        execute(false);
    }

    /**
     * Executar a acao de forma assincrona, mostrando o pontinho ciclando sempre que a acao for demorar mais
     * que um tempo padrão set
     *
     * @see LinkedAction#execute()
     */
    public void execute(boolean showLockMessage) {
        // A new executer is built per run, from the current activity, so a setActivity call made
        // after construction is picked up.
        actionExecuter = new ActionExecuter(getActivity());
        actionExecuter.execute(this, showLockMessage);
    }

    /**
     * Executar a acao de forma sincrona
     */
    public void executeOnCurrentThread() {
        // Same as execute, but doAction runs on the caller's thread without the async lock.
        actionExecuter = new ActionExecuter(getActivity());
        actionExecuter.executeOnCurrentThread(this);
    }

    public ActionExecuter getActionExecuter() {
        return actionExecuter;
    }

    public Activity getActivity() {
        return activity;
    }

    protected Bundle getBundle() {
        // Created lazily so subclasses can always write into the bundle, even with the
        // constructors that pass null.
        if (bundle == null) {
            bundle = new Bundle();
        }

        return bundle;
    }

    /**
     * @return constraints todas as constraints adicionadas
     */
    public List<ActionConstraint> getConstraints() {
        return constraints;
    }

    public ProcessingDialog getProcessingDialog() {
        return actionExecuter.getProcessingDialog();
    }

    /**
     * @return resultado da execucao da action
     */
    public ActionResult getResult() {
        return result;
    }


    public UMovApplication getUMovApplication() {
        // Assumes the activity is a TTActivityBase; any other activity throws ClassCastException
        // here.
        return ((TTActivityBase) getActivity()).getUMovApplication();
    }

    /**
     * @return se deve exibir o dialogo de processamento durante a execucao
     */
    public boolean mustShowProcessingDialog() {
        return showProcessingDialog;
    }

    /**
     * Verifica se a Action, uma vez que ocorreu um erro, deve ser executada novamente
     *
     * @return se a Action deve ser executada novamente
     */
    public boolean mustRetryAction() {
        // Default is no retry; subclasses override this together with retryAction.
        return false;
    }

    /**
     * Acao a ser tomada quando o objeto associado for pressionado. Default: executa a Action de forma assincrona
     */
    @Override
    public void onClick(View v) {
        // Default click runs asynchronously with no lock message.
        execute();
    }

    /**
     * Executar essa acao e reportar a execucao concluida
     */
    public abstract void doAction();

    /**
     * Rotina a ser executada imediatamente apos doAction
     */
    public void onActionFinishAfterRunOnBackgroundThread() {

    }

    protected void runAndCheckResult(Runnable runnable) {
        actionExecuter.runAndCheckResult(runnable, this);
    }

    protected void runAndCheckResultSafety(Runnable runnable) {
        actionExecuter.runAndCheckResultSafety(runnable, this, false);
    }

    /**
     * Retentar executar a acao
     */
    public void retryAction() {

    }

    /**
     * Salvar o estado para restauracao
     */
    public abstract void saveStateForRestore();

    public void setActionExecuter(ActionExecuter actionExecuter) {
        this.actionExecuter = actionExecuter;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    protected void setProcessingDialogMode(byte mode) {
        // Sets the mode on the dialog of the current safety execution; a later withoutMode check
        // keeps this mode instead of the default 5.
        getActionExecuter().getSafetyAsyncExecution().getProcessingDialog().setMode(mode);
    }

    public void setResult(ActionResult result) {
        this.result = result;
    }

    public void showEcaMessage(String message) {
        actionExecuter.showMessage(new ActionMessage(null, message), null);
    }

    /**
     * Reverter os efeitos dessa action, ou seja, desfazer e retornar para o estado anterior
     */
    public abstract void undoAction();
}
