/*
 * Application subclass that holds app-wide state, reachable from anywhere through the static
 * getInstance. attachBaseContext installs MultiDex. onCreate then installs the uncaught exception
 * handler and the expression log writer, configures image loading, registers the push receiver,
 * starts the Facebook SDK and forces light mode. Most fields are plain holders that other code
 * sets and reads. manageUMovMeServices hands the foreground, GPS, media and background sync
 * services to their managers, and doOnCreateBusinessOrResetApplication runs an activity's business
 * setup and closes that activity if the setup fails.
 */
package com.cyvavik.umovandroid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.BackgroundSyncDataService;
import com.cyvavik.umovandroid.error.UMovUncaughtExceptionHandler;
import com.cyvavik.umovandroid.expressions.ExpressionLogWriter;
import com.cyvavik.umovandroid.lib.expressions.ExpressionLog;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.FenviLixService;
import com.cyvavik.umovandroid.service.UMovTroublesOnExecutionLogService;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.sync.MediaSyncController;
import com.cyvavik.umovandroid.type.LanguageOption;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

public class UMovApplication extends Application {

    private LanguageOption languageToUpdate;

    private String lastActivity;

    private String nfcCollectedValue;

    private double downtime;

    private Class lastActivityClass;

    private boolean encryptAgentPasswordVersion725;

    /**
     * Stays null until onCreate runs, so getInstance called earlier returns null.
     */
    private static UMovApplication instance;

    private boolean appInForeground;

    public static UMovApplication getInstance() {
        return instance;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Running in attachBaseContext, before onCreate, makes classes from the secondary dex
        // files loadable by the time onCreate and the activities use them.
        MultiDex.install(this);

    }

    /**
     * The cast sits inside the try, so a non-TTActivityBase activity is handled like any other
     * failure. The exception is printed and written to the log file, a long toast names the
     * activity class, and the activity is finished.
     */
    public void doOnCreateBusinessOrResetApplication(Activity activity, Bundle savedInstanceState){
        try {
            ((TTActivityBase) activity).onCreateBusiness(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();

            new UMovTroublesOnExecutionLogService(activity).saveExceptionOnLogFile(e, "Erro ao executar o m\u00e9todo onCreateBusiness da Activity " + activity.getClass().getName() , "Exception gerada: " + e.getMessage());
            Toast.makeText(activity, activity.getResources().getString(R.string.activityOnCreateError) + " " + activity.getClass().getName(), Toast.LENGTH_LONG).show();
            activity.finish();

        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this application to everything that onCreate starts
        // afterwards.
        instance = this;
        // Installed before the remaining setup, so a crash in those steps also reaches this
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(new UMovUncaughtExceptionHandler(this));
        ExpressionLog.setWriter(new ExpressionLogWriter());
        configureImageLoader();

        FenviLixService.getInstance().registerFenviLixBroadcastReceiver(this);

        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);

        // MODE_NIGHT_NO keeps AppCompat themes in their light variant whatever the system dark
        // setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

    }

    private void configureImageLoader() {
        new MultimediaLinksService(this).configureGlobalImageLoaderSettings();
    }

    /**
     * Runs the runnable while holding this application's monitor. Runnables passed here never
     * overlap each other or any other code that synchronizes on this instance, and a long runnable
     * blocks all of them.
     */
    public void executeSynchronized(Runnable runnable) {
        synchronized (this) {
            runnable.run();
        }
    }

    public double getDowntime() {
        return downtime;
    }

    public void setDowntime(double downtime) {
        this.downtime = downtime;
    }

    public LanguageOption getLanguageToUpdate() {
        return languageToUpdate;
    }

    public void setLanguageToUpdate(LanguageOption languageToUpdate) {
        this.languageToUpdate = languageToUpdate;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public void setAppInForeground(boolean appInForeground) {
        this.appInForeground = appInForeground;
    }

    public Class getLastActivityClass() {
        return lastActivityClass;
    }

    public void setLastActivityClass(Class lastActivityClass) {
        this.lastActivityClass = lastActivityClass;
    }

    public String getNFCCollectedValue() {
        return nfcCollectedValue;
    }

    public void setNFCCollectedValue(String nfcCollectedValue) {
        this.nfcCollectedValue = nfcCollectedValue;
    }


    public boolean isEncryptAgentPasswordVersion725() {
        return encryptAgentPasswordVersion725;
    }

    public void setEncryptAgentPasswordVersion725(boolean encryptAgentPasswordVersion725) {
        this.encryptAgentPasswordVersion725 = encryptAgentPasswordVersion725;
    }

    public void manageUMovMeServices(boolean callSendMediasAsynchronously){
        // The foreground, GPS and background sync managers run on every call, while the media
        // upload is started only when callSendMediasAsynchronously is true.
        new UMovForegroundService().manageEmptyForegroundService(this, false);
        GpsTrackingProviderFactory.getInstance().manageGpsTrackingService(this);

        if(callSendMediasAsynchronously){
            MediaSyncController.getInstance(this).sendMediasAsynchronously();
        }

        new BackgroundSyncDataService().manageService(this);
    }

}
