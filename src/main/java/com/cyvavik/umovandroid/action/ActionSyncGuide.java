/*
 * Runs a foreground sync through ForegroundSyncController and, on success, decides the next screen
 * from the guides that GuideExtractor holds. The constructor registers a DowntimeConstraint, so
 * that constraint applies to the action. When the sync ends, the listener does its work inside
 * runAndCheckResult and writes to the shared action result. An empty guide list sets a "no
 * itineraries" message, and a non-empty one sets an intent for ActivityGuidesNew. A failed sync
 * leaves the result untouched.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.sync.extraction.GuideExtractor;
import com.cyvavik.umovandroid.view.ActivityGuidesNew;

public class ActionSyncGuide extends LinkedAction {

    public ActionSyncGuide(Activity context, boolean showProcessingDialog) {
        super(context, showProcessingDialog);
        addConstraint(new DowntimeConstraint(getActivity()));
    }

    @Override
    public void doAction() {
        // The number 17 goes to ForegroundSyncController as is, together with the action's
        // processing dialog and the listener below; sync() then starts the work.
        new ForegroundSyncController(getActivity(), getProcessingDialog(), 17, new SyncListener() {
            @Override
            public void onSyncBegin() {

            }

            @Override
            public void onSyncEnd(final boolean success, SyncResult result, boolean refreshView) {
                runAndCheckResult(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // Exactly one of the two outcomes is set on the result: a message when
                            // the list is empty, or an intent when it has at least one guide.
                            if (GuideExtractor.getGuides().isEmpty())
                                getResult().setMessage(LanguageService.getValue(getActivity(), "message.noItineraries"));
                            else
                                getResult().setIntent(new Intent(getActivity(), ActivityGuidesNew.class));
                        }
                    }
                });
            }

            @Override
            public ActionBehavior getActionBehavior() {
                // Both callbacks return null, so the listener gives the controller no
                // ActionBehavior and no online data query.
                return null;
            }

            @Override
            public String getDataOnlineQuery() {
                return null;
            }
        }).sync();
    }
    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
