/*
 * Decides how to share a conference's collected data. Without collected data it returns only a
 * message. When showing share options is allowed, it puts two choices in the result as an option
 * list: share as image, or print through ActionValidadeActivityShareData. When not allowed, it
 * chains image sharing directly with the same view and adapter.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.view.View;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.model.SimpleOptionModel;

import java.util.ArrayList;
import java.util.List;

public class ActionManageSharingConferenceData extends LinkedAction {

    private View viewToBeSharedAsImage;
    private SectionsAndConferenceAdapter sectionsAndConferenceAdapter;
    private boolean allowsShowShareData;

    public ActionManageSharingConferenceData(Activity activity, View viewToBeSharedAsImage,
                                             SectionsAndConferenceAdapter sectionsAndConferenceAdapter,
                                             boolean allowsShowShareData) {
        super(activity, false);
        this.viewToBeSharedAsImage = viewToBeSharedAsImage;
        this.sectionsAndConferenceAdapter = sectionsAndConferenceAdapter;
        this.allowsShowShareData = allowsShowShareData;
    }

    /**
     * Options are added image first, then print; each carries the action to run when picked, built
     * now with the current view and adapter.
     */
    private void showSharingOptions() {
        List<SimpleOptionModel> optionsModel = new ArrayList<>();

        SimpleOptionModel optionModel1 = new SimpleOptionModel();
        optionModel1.setResourceImageId(R.drawable.icon_share_gray);
        optionModel1.setDescription(getActivity().getString(R.string.shareAsImage));
        optionModel1.setDetails(getActivity().getString(R.string.shareAsImageDetails));
        // Both options are marked to run their action on the current thread.
        optionModel1.setExecuteActionOnCurrentThread(true);
        optionModel1.setAction(new ActionShareConferenceDataAsImage(getActivity(),
                viewToBeSharedAsImage, sectionsAndConferenceAdapter));

        SimpleOptionModel optionModel2 = new SimpleOptionModel();
        optionModel2.setResourceImageId(R.drawable.icon_bluetooth);
        optionModel2.setDescription(getActivity().getString(R.string.shareAsPrint));
        optionModel2.setDetails(getActivity().getString(R.string.shareAsPrintDetails));
        optionModel2.setExecuteActionOnCurrentThread(true);
        optionModel2.setAction(new ActionValidadeActivityShareData(getActivity()));

        optionsModel.add(optionModel1);
        optionsModel.add(optionModel2);

        SimpleOptionAdapter adapter = new SimpleOptionAdapter(getActivity(), optionsModel);
        // The list is shown through the result under the share title; nothing runs until an option
        // is picked.
        getResult().setSimpleOptionAdapter(adapter, getActivity().getString(R.string.share), true);

    }

    @Override
    public void doAction() {
        // Sharing in any form requires the adapter to report collected data.
        if (sectionsAndConferenceAdapter.hasCollectedData()) {
            if (allowsShowShareData) {
                showSharingOptions();
            } else {
                // When showing options is not allowed, image sharing is chained as the next action
                // and the choice is skipped.
                getResult().setNextAction(new ActionShareConferenceDataAsImage(getActivity(),
                        viewToBeSharedAsImage, sectionsAndConferenceAdapter));
            }
        } else {
            getResult().setMessage(getActivity().getString(R.string.noCollectedDataNoSharing));
        }
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }
}
