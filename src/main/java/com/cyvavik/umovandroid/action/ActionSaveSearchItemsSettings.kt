/*
 * Saves the search-by-items settings edited in a dialog, then checks the result. Edited criteria
 * are written first, then the optional additional search type. The dialog closes and the items
 * list opens only if at least one consult criterion remains. Otherwise a message is shown and the
 * dialog stays open.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.cyvavik.gda.R
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.SearchItemsSettings
import com.cyvavik.umovandroid.model.Section
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService
import com.cyvavik.umovandroid.service.MobileParametersService
import com.cyvavik.umovandroid.service.SearchItemsSettingsService
import java.util.ArrayList

class ActionSaveSearchItemsSettings(val currentActivity: Activity, val searchItemsSettings: ArrayList<SearchItemsSettings>, val answerToAdditionalSettings: String, val dialog: AlertDialog) : LinkedAction(currentActivity) {

    val searchItemsSettingsService = SearchItemsSettingsService(currentActivity)
    val mobileParametersService = MobileParametersService(currentActivity)
    /**
     * Captured at construction, so the check uses the section that was current when the action was
     * created.
     */
    val currentSection: Section = TaskExecutionManager.getInstance().currentSection

    @Throws(Exception::class)
    override fun doAction() {
        // Saving must come before verifying, because the check reads the stored criteria.
        saveSearchItemsSettings()
        saveAdditionalSettings()
        verifyIfAtLeastOneCriteriaForConsult()
    }

    private fun saveAdditionalSettings() {
        // A blank answer leaves the mobile parameters unchanged; non-numeric text makes toInt
        // throw.
        if (answerToAdditionalSettings.isNotBlank()) {
            val mobileParameters = mobileParametersService.getMobileParameters()
            mobileParameters.setAdditionalSearchTypeByItems(answerToAdditionalSettings.toInt())
            mobileParametersService.createOrUpdate(mobileParameters)
        }
    }

    private fun saveSearchItemsSettings() {
        if (searchItemsSettings.size > 0) {
            for (settings in searchItemsSettings) {
                searchItemsSettingsService.createOrUpdate(settings)
            }
            // Clears the shared pending-edits list in ActionShowSearchItemsSettings only after
            // every entry is saved; an empty list leaves it untouched.
            ActionShowSearchItemsSettings.searchItemsSettingsToUpdate.clear()
        }
    }

    private fun verifyIfAtLeastOneCriteriaForConsult() {
        if (!searchItemsSettingsService.existsAtLeastOneCriteriaForConsult(currentSection.id)) {
            val materialDesignShowMessageService = MaterialDesignShowMessageService.getInstance(currentActivity)
            // The dialog is not dismissed here, so the user can fix the selection.
            materialDesignShowMessageService.showSimpleMessage("", currentActivity.resources.getString(R.string.atLeastOneCriteriaMustBeSelectedMessage), null, false, null)
        } else {
            // The dialog dismissal and the items screen run on the UI thread, since doAction may
            // run on another thread.
            currentActivity.runOnUiThread {
                dialog.dismiss()
                ActionShowItemsMD(activity).executeOnCurrentThread()
            }
        }
    }

    override fun saveStateForRestore() {

    }

    override fun undoAction() {

    }
}
