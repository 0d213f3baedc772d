package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.os.AsyncTask;

import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Classe para executar uma Action com mecanismos de thread-safe.
 *
 */
public class SafetyAsyncExecution {

    /**
     * Replaced on every accepted execution, so it always refers to the latest action's dialog.
     */
    private ProcessingDialog processingDialog;
    private boolean mustFinishActivity;
    /**
     * Static and guarded by the class lock, so only one non-forced action runs at a time across
     * all instances.
     */
    private static boolean locked;
    private Timer timer;

    private void dismissProcessingDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing on a finishing or destroyed activity would fail, so it is skipped
                // there.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Delays the dialog so short actions finish without it flashing on screen.
     */
    private void dispatchProcessDialogAfterMinActionProcessTime(final Activity activity) {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            // Mode 5 is applied only when no mode was set, for example through
                            // setProcessingDialogMode.
                            if (processingDialog.withoutMode()) {
                                // modo padrao do dialogo
                                processingDialog.setMode((byte) 5);
                            }
                            processingDialog.show();
                        } else {
                            // The activity is going away, so the dialog is dismissed instead of
                            // shown.
                            processingDialog.dismiss();
                        }
                    }
                });

            }
        };

        // exibe o dialogo apenas se a acao demorar mais de 500 ms
        timer.schedule(timerTask, 500L);
    }

    private void stopProcessingDialogTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Executar a action de forma segura e assincrona, com controle para executar apenas uma vez, inclusive com threads concorrentes sendo executadas ao mesmo tempo
     * Sempre executa em uma nova thread
     *
     * @param runnable algoritmo a ser executado
     * @param activity mandatoria, utilizada para controlar o ciclo de vida da execucao e obrigada para display dialog
     * @param action   action a ser executada
     * @param force    se verdadeiro, ira executar a action sem tentar obter o lock, isso sera util para forçar a execucao de uma acao
     */
    public void executeSafetyAndAsync(final Runnable runnable, final Activity activity, final LinkedAction action, boolean force) {
        // Check and set of locked happen under the class monitor, so two threads cannot both
        // start.
        synchronized (this.getClass()) {
            // A forced run ignores the lock and also sets it; an already running action will clear
            // it when it finishes.
            if (!locked || force) {
                // Calls made while locked are dropped silently, not queued.
                locked = true;
                processingDialog = new ProcessingDialog(activity);
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // Exceptions are caught so the dialog is dismissed and the lock
                            // released even when the action fails.
                            runnable.run();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (action.mustShowProcessingDialog()) {
                            // The timer is cancelled first so a pending show cannot run after the
                            // dismiss.
                            stopProcessingDialogTimer();
                            dismissProcessingDialog(activity);
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void response) {
                        action.onActionFinishAfterRunOnBackgroundThread();

                        if (mustFinishActivity) {
                            activity.finish();
                        }
                        // The lock is released only after the post-execute hook and a possible
                        // finish, on the UI thread.
                        locked = false;
                    }

                    @Override
                    protected void onPreExecute() {

                        if (action.mustShowProcessingDialog()) {
                            // Runs on the UI thread before doInBackground, so the timer always
                            // exists before stopProcessingDialogTimer is called.
                            dispatchProcessDialogAfterMinActionProcessTime(activity);
                        }
                    }
                }.execute();
            }
        }
    }

    public ProcessingDialog getProcessingDialog() {
        return processingDialog;
    }

    public void setMustFinishActivity(boolean mustFinishActivity) {
        this.mustFinishActivity = mustFinishActivity;
    }

}
