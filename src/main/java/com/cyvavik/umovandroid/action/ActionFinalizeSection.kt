/*
 * Decides what comes after finishing a section. If fields shown on the item list still have
 * unapplied edits, the user is asked to confirm first, and declining stops the flow. Otherwise a
 * feature toggle picks the old-UI or new-UI routing. Both routings ask SectionService about the
 * current section in TaskExecutionManager and set the chosen action as result.nextAction.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.FeatureToggle
import com.cyvavik.umovandroid.service.FeatureToggleService
import com.cyvavik.umovandroid.service.LanguageService
import com.cyvavik.umovandroid.service.SectionService
import com.cyvavik.umovandroid.type.ActionMessageType
import com.cyvavik.umovandroid.view.materialdesign.ActivityItemsMD

class ActionFinalizeSection (activity: Activity) : LinkedAction(activity) {

    var sectionService = SectionService(activity)
    /**
     * Loaded once at construction; the UI version check in executeNextAction uses this snapshot.
     */
    private val featureToggle: FeatureToggle = FeatureToggleService(activity).featureToggle

    @Throws(Exception::class)
    override fun doAction() {
        // With pending edits, doAction only sets a confirmation message; the next action is chosen
        // later in the callback.
        if (sectionService.hasPendingEditions()) {
            result.message = ActionMessage(null,
                    LanguageService.getValue(activity, "item.sectionFieldsOnListItemsNotAppliedMessage"),
                    ActionMessageType.CONFIRMATION,
                    object : ActionMessage.ActionMessageCallback {
                        override fun onMessageDismissed(confirmed: Boolean) {
                            // The result is replaced first so the confirmation message is not
                            // carried along; if the user declines, the result stays empty and
                            // nothing follows.
                            result = ActionResult()
                            if (confirmed) {
                                executeNextAction()
                            }
                        }
                    })
        } else {
            executeNextAction()
        }
    }

    private fun executeNextAction() {
        // The old and new UI differ in order: only the old UI checks "finalize activity" first and
        // can return to ActivityItemsMD.
        if (featureToggle.isOldUIVersion()) {
            result.nextAction = flowFinalizeSectionFromOldUI()
        } else {
            result.nextAction = flowFinalizeSectionFromNewUI()
        }
    }

    private fun flowFinalizeSectionFromNewUI(): LinkedAction {
        val nextAction: LinkedAction = when {
            // The branches are tried top to bottom, so going to a following section wins over
            // returning to the sections list.
            sectionService.mustGoToNextSectionAfterFinalizeSection(TaskExecutionManager.getInstance().getCurrentSection(), TaskExecutionManager.getInstance()) -> {
                val sectionToExecuteAfter = sectionService.getSectionToBeExecutedAfterSection(TaskExecutionManager.getInstance().getCurrentSection(), TaskExecutionManager.getInstance())
                // The section just finished is passed along as the previous section of the next
                // one.
                ActionExecuteSection(activity, sectionToExecuteAfter, TaskExecutionManager.getInstance().getCurrentSection())
            }
            // The sections list is shown even when it has only one entry; if no case applies, the
            // flow goes on to finishing the activity task.
            sectionService.mustBackToSectionsAndConference() -> ActionShowSections(activity).apply { setShowSectionsListWithOnlyOneRegister(true) }
            else -> ActionFinalizeActivityTask1PrePhotos(activity)
        }
        return nextAction
    }

    private fun flowFinalizeSectionFromOldUI(): LinkedAction {
        val nextAction: LinkedAction = when {
            // In the old UI, finishing the whole activity takes priority over moving to another
            // section.
            sectionService.mustFinalizeActivityAfterFinalizeSection(TaskExecutionManager.getInstance().getCurrentSection(), TaskExecutionManager.getInstance()) -> ActionFinalizeActivityTask1PrePhotos(activity)
            sectionService.mustGoToNextSectionAfterFinalizeSection(TaskExecutionManager.getInstance().getCurrentSection(), TaskExecutionManager.getInstance()) -> {
                val sectionToExecuteAfter = sectionService.getSectionToBeExecutedAfterSection(TaskExecutionManager.getInstance().getCurrentSection(), TaskExecutionManager.getInstance())
                ActionExecuteSection(activity, sectionToExecuteAfter, TaskExecutionManager.getInstance().getCurrentSection())
            }
            // When called from the items screen, the flow goes back through that screen's own back
            // action instead of showing the sections list.
            activity is ActivityItemsMD -> {
                ActionActivityItemsMDBack(activity)
            }
            else -> ActionShowSections(activity)
        }
        return nextAction
    }

    override fun undoAction() {

    }

    override fun saveStateForRestore() {

    }
}
