/*
 * Saves the settings screen: keyboard type and additional search type go into the mobile
 * parameters only when the material design interface toggle is on, and the chosen language decides
 * what comes next. If its language matches the current locale's language, the tasks screen is set
 * as the next action at once. Otherwise the application records the language to update and a
 * foreground sync runs, and only a successful sync switches the resources' locale and sets the
 * tasks screen as the next action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.type.LanguageOption;

import java.util.Locale;

public class ActionSaveSettings extends LinkedAction {
    private LanguageOption languageOption;
    private int keyboardType;
    private int additionalSearch;
    private final Resources resources;
    private final Configuration configuration;
    /**
     * Built from the chosen option's language and country, but only its language is compared in
     * keepLanguage.
     */
    private final Locale newLocale;
    private MobileParametersService mobileParametersService;

    public ActionSaveSettings(Activity activity, LanguageOption languageOption, int keyboardType, int additionalSearch) {
        super(activity, true);
        this.languageOption = languageOption;
        this.keyboardType = keyboardType;
        this.additionalSearch = additionalSearch;
        this.resources = getActivity().getResources();
        this.configuration = resources.getConfiguration();
        this.newLocale = new Locale(languageOption.getLanguage(), languageOption.getCountry());
        this.mobileParametersService = new MobileParametersService(getActivity());
    }
    
    /**
     * Changes the locale of the shared resources configuration; it is called only from the sync
     * listener after a successful sync.
     */
    private void configureLocalLanguage() {        
        DisplayMetrics displayMetrics = this.resources.getDisplayMetrics();
        this.configuration.locale = newLocale;
        this.resources.updateConfiguration(configuration, displayMetrics);
    }
    
    private boolean keepLanguage() {
        // Country is ignored: for example, switching between two countries with the same language
        // counts as keeping the language, so no sync runs and the locale is left as it is.
        return this.configuration.locale.getLanguage().equals(this.newLocale.getLanguage());
    }

    private void saveMaterialDesignSearchOptions(){
        boolean isMaterialDesignEnabled = new FeatureToggleService().getFeatureToggle().isEnableMaterialDesignInterface();
        if(isMaterialDesignEnabled){
            MobileParameters mobileParameters = mobileParametersService.getMobileParameters();
            mobileParameters.setKeyboardType(this.keyboardType);
            mobileParameters.setAdditionalSearchType(this.additionalSearch);
            mobileParametersService.createOrUpdate(mobileParameters);
        }
    }
    
    private void updateLanguage() {
        UMovApplication applicationController = (UMovApplication) getActivity().getApplicationContext();
        applicationController.setLanguageToUpdate(this.languageOption);
        // The action's processing dialog is reused during the sync, and LanguageSyncListener
        // decides the next action when it ends.
        ForegroundSyncController syncController = new ForegroundSyncController(getActivity(), this.getProcessingDialog(),
                22, new LanguageSyncListener());
        syncController.sync();
    }    
    
    private class LanguageSyncListener implements SyncListener {

        @Override
        public void onSyncBegin() {
            // Nothing to do
        }

        @Override
        public void onSyncEnd(
                boolean syncSuccess, SyncResult syncResult, boolean syncOfflineExecution) {
            // After a failed sync neither the locale nor the next action is set, so the settings
            // screen has no follow-up action.
            if (syncSuccess) {
                configureLocalLanguage();
                getResult().setNextAction(new ActionShowTasks(getActivity()));
            }
        }

        @Override
        public ActionBehavior getActionBehavior() {
            return null;
        }

        @Override
        public String getDataOnlineQuery() {
            return null;
        }
    }

    @Override
    public void undoAction() {
        // Nothing to do
    }

    @Override
    public void saveStateForRestore() {
        // Nothing to do
    }

    @Override
    public void doAction() {
        // Search options are saved before the language branch, so they stay stored even if the
        // language sync later fails.
        this.saveMaterialDesignSearchOptions();
        if (this.keepLanguage()) {
            this.getResult().setNextAction(new ActionShowTasks(this.getActivity()));
        } else {
            this.updateLanguage();
        }        
    }

}
