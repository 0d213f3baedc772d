/*
 * Builds, but does not start, the intent that opens the material-design items screen for the
 * current section. doAction reads the current section and task from the TaskExecutionManager
 * singleton and creates search settings for the section if none exist yet. It then puts these
 * extras on the intent: the execution state, the master-group-navigation flag, whether additional
 * item info exists for the task location and section, and the section fields to show on list rows.
 * setSectionFieldsToShowOnListItems picks those fields and decides whether the list must evaluate
 * expressions. The finished intent goes to getResult() with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.AdditionalItemInfoService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.SearchItemsSettingsService;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItemsMD;

public class ActionShowItemsMD extends LinkedAction {

    /**
     * Defaults to false and is only read when doAction copies it into the intent, so
     * setActionFromMasterGroupNavigation must be called before the action runs.
     */
    private boolean actionFromMasterGroupNavigation;
    private AdditionalItemInfoService additionalItemInfoService;
    private SearchItemsSettingsService searchItemsSettingsService;
    private FieldService fieldService;
    private ValueExpressionService valueExpressionService;
    private ValidationExpressionService validationExpressionService;
    private TaskExecutionManager taskExecutionManager;

    public ActionShowItemsMD(Activity activity) {
        super(activity, true);
        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));
        additionalItemInfoService = new AdditionalItemInfoService(getActivity());
        searchItemsSettingsService = new SearchItemsSettingsService(getActivity());
        fieldService = new FieldService(getActivity());
        valueExpressionService = new ValueExpressionService(getActivity());
        validationExpressionService = new ValidationExpressionService(getActivity());
        taskExecutionManager = TaskExecutionManager.getInstance();
    }

    /**
     * Attaches up to three row fields and one flag: mustExecuteExpressions turns true when an
     * attached field has a value expression or, failing that, a validation expression. Example: a
     * read-only field with no expressions and a numeric field with a validation expression give
     * true, and the logic field is then attached without being checked.
     */
    private void setSectionFieldsToShowOnListItems(Intent intent) {

        // Goes to the singleton directly instead of the taskExecutionManager field; both come from
        // getInstance.
        Section section = TaskExecutionManager.getInstance().getCurrentSection();
        BaseEntity readOnlyField = fieldService.retrieveReadOnlySectionFieldToShowOnListItems(section.getId());
        BaseEntity editableNumericTextField = fieldService.retrieveEditableNumericTextFieldToShowOnListItems(section.getId());
        BaseEntity editableLogicField = fieldService.retrieveEditableLogicFieldToShowOnListItems(section.getId());
        boolean mustExecuteExpressions = false;

        if (readOnlyField != null) {
            if (valueExpressionService.thereIsValueExpressionByField(readOnlyField.getId())) {
                mustExecuteExpressions = true;
            } else if (validationExpressionService.thereIsValidationExpressionByField(readOnlyField.getId())) {
                mustExecuteExpressions = true;
            }

            intent.putExtra("com.cyvavik.umovandroid.view.ActivitySectionsNew.readOnlySectionFieldToShowOnListItems", readOnlyField);
        }

        // The editable numeric and logic fields are only offered when the section forbids
        // duplicate items. When duplicates are allowed, only the read-only field can be attached
        // and only it can set the flag.
        if (!section.isAllowDuplicateItems()) {

            if (editableNumericTextField != null) {
                // Once the flag is true, further expression lookups are skipped, but the field is
                // still put on the intent.
                if (!mustExecuteExpressions) {
                    if (valueExpressionService.thereIsValueExpressionByField(editableNumericTextField.getId())) {
                        mustExecuteExpressions = true;
                    } else if (validationExpressionService.thereIsValidationExpressionByField(editableNumericTextField.getId())) {
                        mustExecuteExpressions = true;
                    }
                }
                intent.putExtra("com.cyvavik.umovandroid.view.ActivitySectionsNew.editableNumericTextFieldToShowOnListItems", editableNumericTextField);
            }

            if (editableLogicField != null) {
                if (!mustExecuteExpressions) {
                    if (valueExpressionService.thereIsValueExpressionByField(editableLogicField.getId())) {
                        mustExecuteExpressions = true;
                    } else if (validationExpressionService.thereIsValidationExpressionByField(editableLogicField.getId())) {
                        mustExecuteExpressions = true;
                    }
                }
                intent.putExtra("com.cyvavik.umovandroid.view.ActivitySectionsNew.editableLogicFieldToShowOnListItems", editableLogicField);
            }
        }
        // Always put, so the items screen gets an explicit false when no field was found or none
        // has expressions.
        intent.putExtra("com.cyvavik.umovandroid.view.ActivitySectionsNew.mustExecuteExpressionsOnItemsList", mustExecuteExpressions);
    }

    @Override
    public void doAction() {

        Section section = taskExecutionManager.getCurrentSection();
        long currentLocationId = taskExecutionManager.getCurrentTask().getLocationId();

        // Search-item settings are created lazily, the first time a section's item list is shown.
        if (!searchItemsSettingsService.existsSearchItemsSettingsBySectionId(section.getId())) {
            searchItemsSettingsService.createSearchItemsSettingsBySection(section);
        }

        ExecutionState executionState = new ExecutionStateService(getActivity()).getExecutionState();

        Intent i = new Intent(getActivity(), ActivityItemsMD.class);
        i.putExtra("com.cyvavik.umovandroid.view.ActivitySectionsNew.executionState", executionState);
        i.putExtra("actionFromMasterGroupNavigation", actionFromMasterGroupNavigation);
        i.putExtra("com.cyvavik.umovandroid.hasAdditionalItemInfo", additionalItemInfoService.hasAdditionalItemInfoByLocationAndSection(currentLocationId, section.getId()));
        setSectionFieldsToShowOnListItems(i);
        // With CLEAR_TOP, Android removes the activities above an ActivityItemsMD already in the
        // back stack instead of stacking a new copy on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only stored on the result; starting the activity is left to whoever consumes the result.
        getResult().setIntent(i);
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

    public void setActionFromMasterGroupNavigation(boolean actionFromMasterGroupNavigation) {
        this.actionFromMasterGroupNavigation = actionFromMasterGroupNavigation;
    }
}
