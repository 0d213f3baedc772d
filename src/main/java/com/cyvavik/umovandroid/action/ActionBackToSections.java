package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;

/**
 * Goes back to the sections. If the current section finishes the activity and
 * has answers, the user is asked to confirm cancelling it. If the section
 * requires its items to be completed and has answers but is incomplete, the
 * user is asked to confirm going back. Otherwise it goes back to the sections
 * without requesting confirmation.
 *
 */
public class ActionBackToSections extends ActionBehavior {

    /**
     * Set only on the activity-finisher path, and it decides what a "yes" in onConfirmMessageYes
     * does.
     */
    private boolean mustCancelSection;

    /**
     * Read again on every run, so the section cancelled on "yes" is the one that was current when
     * the message was shown.
     */
    private Section section;

    public ActionBackToSections(final Activity activity) {
        super(activity, false);
    }

    @Override
    public void onConfirmMessageYes() {
        if (mustCancelSection) {
            final ActionCancelSection action = new ActionCancelSection(getActivity(), section);
            // The user has already confirmed here, so the cancel action must not ask a second
            // time.
            action.setCancelWithoutConfirmation(true);
            executeProxyAction(action);
        } else {
            executeProxyAction(new ActionShowSections(getActivity()));
        }
    }

    @Override
    public void run() {
        section = TaskExecutionManager.getInstance().getCurrentSection();
        mustCancelSection = false;
        final ActionShowSections action = new ActionShowSections(getActivity());
        if (section != null) {
            final SectionService sectionService = new SectionService(getActivity());
            // The activity-finisher check comes first, so such a section with answers always asks
            // about cancelling, whatever its completion mode.
            if (section.isActivityFinisher()
                    && sectionService.thereAreFieldsHistoricalsFromSection(section, TaskExecutionManager.getInstance())) {
                mustCancelSection = true;
                showConfirmMessage(LanguageService.getValue(getActivity(), "messages.confirmCancelActivityFinisherSection", section.getDescription()));
            } else if ((section.getItemCompletionMode() == 2 || section.getItemCompletionMode() == 0)
                    && sectionService.sectionHasFieldHistoricalsAndIsIncompleted(section, TaskExecutionManager.getInstance())) {

                // Completion mode 2: all items; mode 0: all mandatory items
                if (section.getItemCompletionMode() == 2) {
                    showConfirmMessage(LanguageService.getValue(getActivity(),
                            "messages.confirmBackSectionThatDoesntHaveAllItensCompleted"));
                } else if (section.getItemCompletionMode() == 0) {
                    showConfirmMessage(LanguageService.getValue(getActivity(), "messages.confirmBackSectionThatDoesntHaveAllMandatoryItensCompleted"));
                }

            } else {
                executeProxyAction(action);
            }
        } else {
            // With no current section there is nothing to check, so it returns to the sections
            // directly.
            executeProxyAction(action);
        }
    }

}
