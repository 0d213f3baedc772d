/*
 * Hands the current activity's data to an external printer app or, when that app is missing,
 * chains to an action that downloads it. Presence is probed with an intent built from
 * UMOV_PRINTER_APK. When the app is present and the feature toggle does not disable it, the
 * current activity historical is blocked through the TaskExecutionManager singleton. The back
 * action is then set to reopen the sections and conference screen with sections reloaded for the
 * current activity task. Whenever the app is present, an ECA platform event for sharing data is
 * then run.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.eca.business.EcaManager;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventOnShareDataOfDataCheckActivity;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActionShareDataAsPrint extends LinkedAction {

    public static final String UMOV_PRINTER_APK = "me.zenromex.umovprinterandroid.PRINTER";
    public static final String UMOV_PRINTER_PACKAGE = "me.zenromex.umovprinterandroid";
    public ActionShareDataAsPrint(Activity activity) {
        super(activity, false);
    }

    @Override
    public void saveStateForRestore() {}

    @Override
    public void doAction() {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

        Intent intent = new Intent(UMOV_PRINTER_APK);
        if(UMovUtils.isLibraryExists(intent, getActivity())){
            FeatureToggleService featureToggleService = new FeatureToggleService();
            // The double negative means the blocking and back-action setup run unless the toggle
            // disables them, while the ECA event below runs either way.
            if(!featureToggleService.getFeatureToggle().isDisableBlockActivityTaskExecutionEdit()) {
                ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getActivity());
                activityHistoricalService.blockExecutationFromActivityHistorical(
                        taskExecutionManager.getCurrentActivityHistorical(), taskExecutionManager);

                SectionService sectionService = new SectionService(getActivity());
                DataResult<Section> result = sectionService.retrieveSectionsFromActivity(
                        taskExecutionManager.getCurrentActivityTask(), taskExecutionManager);

                ((TTActionBarActivity) getActivity()).setBackAction(new ActionShowSectionsAndConference(getActivity(), result.getQueryResult()));
            }

            new EcaManager(getActivity()).run(new EcaPlatformEventOnShareDataOfDataCheckActivity(null), getActivity() );
        }else{
            // Without the printer app nothing is blocked and no event is raised; the result
            // instead chains to the download action.
            getResult().setNextAction(new ActionDownloadUmovPrinter(getActivity()));
        }
    }

    @Override
    public void undoAction() {

    }
}
