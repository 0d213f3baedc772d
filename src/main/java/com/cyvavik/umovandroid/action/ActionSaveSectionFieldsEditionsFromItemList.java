/*
 * Saves edits made directly on an item row of the items list and then runs the item's automatic
 * execution. The edit-text field value and the logic field value are each turned into a component
 * and written as current field historicals. Before writing, the item's current historicals are
 * cloned into a backup, and the backup is re-created if execution fails. The keyboard is closed
 * first, and the outcome is shown on the UI thread by refreshing the adapter and, on success,
 * showing a snackbar. Nothing is saved when the current section's execute-item mode is 1.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.adapter.materialdesign.ItemsAdapterForRecyclerViewMD;
import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusAndMessage;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.AutomaticActivityExecutionService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Action responsible for save the fields edited on the Items search list, for example a Edit Text of a item on the
 * search list or a field edited on a logic section
 */
public class ActionSaveSectionFieldsEditionsFromItemList extends LinkedAction {

    private TaskExecutionManager taskExecutionManager;
    private ItemService itemService;
    private AutomaticActivityExecutionService automaticActivityExecutionService;
    private FieldHistoricalService fieldHistoricalService;
    /**
     * Clones of this item's current field historicals, taken before any save; they are written
     * back only when automatic execution fails.
     */
    private List<FieldHistorical> fieldHistoricalsBackup;
    private Item item;
    private Field editTextSectionFieldFromListItems;
    private String editTextSectionFieldValueFromListItems;
    private Field logicSectionFieldFromListItems;
    private String logicSectionFieldValueFromListItems;
    private ItemsAdapterForRecyclerViewMD.ViewHolderItem viewHolderItem;
    private ItemsAdapterForRecyclerViewMD itemsAdapterForRecyclerView;
    /**
     * Filled by saveFieldHistoricalFromItemsListSectionFields with one component per non-null
     * field, then set as the task execution manager's current components before the item is
     * executed.
     */
    private List<TTComponent> editableComponents;
    /**
     * Handed to the edit-text component before its answer is set, like the logic counterpart
     * below.
     */
    private String editTextComponentLastValueSettedByValueExpressions;
    private String logicComponentLastValueSettedByValueExpressions;
    private EditText editText;

    public ActionSaveSectionFieldsEditionsFromItemList(Activity activity,
                                                       Item item,
                                                       Field editTextSectionFieldFromListItems,
                                                       String editTextSectionFieldValueFromListItems,
                                                       Field logicSectionFieldFromListItems,
                                                       String logicSectionFieldValueFromListItems,
                                                       ItemsAdapterForRecyclerViewMD.ViewHolderItem viewHolderItem,
                                                       ItemsAdapterForRecyclerViewMD itemsAdapterForRecyclerView,
                                                       String editTextComponentLastValueSettedByValueExpressions,
                                                       String logicComponentLastValueSettedByValueExpressions,
                                                       EditText editText) {
        super(activity);
        this.item = item;
        this.automaticActivityExecutionService = new AutomaticActivityExecutionService(getActivity());
        this.itemService = new ItemService(getActivity());
        this.editTextSectionFieldFromListItems = editTextSectionFieldFromListItems;
        this.editTextSectionFieldValueFromListItems = editTextSectionFieldValueFromListItems;
        this.logicSectionFieldFromListItems = logicSectionFieldFromListItems;
        this.logicSectionFieldValueFromListItems = logicSectionFieldValueFromListItems;
        this.viewHolderItem = viewHolderItem;
        this.itemsAdapterForRecyclerView = itemsAdapterForRecyclerView;
        this.fieldHistoricalService = new FieldHistoricalService(getActivity());
        this.taskExecutionManager = TaskExecutionManager.getInstance();
        this.fieldHistoricalsBackup = new ArrayList<>();
        this.editableComponents = new ArrayList<>();
        this.editTextComponentLastValueSettedByValueExpressions = editTextComponentLastValueSettedByValueExpressions;
        this.logicComponentLastValueSettedByValueExpressions = logicComponentLastValueSettedByValueExpressions;
        this.editText = editText;
    }

    /**
     * No undo is needed because a failed execution is already rolled back inside doAction by
     * restoring the backup.
     */
    @Override
    public void undoAction() {
        // Nothing to do
    }

    @Override
    public void saveStateForRestore() {
        //Nothing to do
    }

    @Override
    public void doAction() {
        // The keyboard is closed before the mode check, so it closes even when saving is refused.
        this.closeKeyboard();
        // With mode 1 only a message is put on the result; no historical is backed up or written
        // and showResult is not called.
        if (this.taskExecutionManager.getCurrentSection().getModeExecuteItem() == 1) {
            this.getResult().setMessage(this.getActivity().getString(R.string.denySaveFieldsOnItemScreenWhenItemsInsertModeIsOnlyBySearch));
        } else {
            TaskExecutionManager.getInstance().clearCurrentItemForExpression();
            // The backup must be taken before the two saves below, otherwise it would hold the new
            // values instead of the previous ones.
            this.doItemFieldHistoricalsBackup();
            // Either field may be null, in which case the helper does nothing for it, so a row
            // with only one editable field saves just that one.
            this.saveFieldHistoricalFromItemsListSectionFields(
                    this.item,
                    this.editTextSectionFieldFromListItems,
                    this.editTextSectionFieldValueFromListItems,
                    this.editTextComponentLastValueSettedByValueExpressions
            );
            this.saveFieldHistoricalFromItemsListSectionFields(
                    this.item,
                    this.logicSectionFieldFromListItems,
                    this.logicSectionFieldValueFromListItems,
                    this.logicComponentLastValueSettedByValueExpressions
            );
            // The item is reloaded by id so execution and showResult work on the stored item
            // rather than the instance passed in.
            this.item = this.itemService.retrieveById(this.item.getId());
            this.taskExecutionManager.setCurrentComponents(this.editableComponents);
            // Both list fields are handed to the execution service before executeItem, which runs
            // with the components set just above.
            this.automaticActivityExecutionService.setEditTextSectionFieldFromListItems(this.editTextSectionFieldFromListItems);
            this.automaticActivityExecutionService.setLogicSectionFieldFromListItems(this.logicSectionFieldFromListItems);
            GeneralStatusAndMessage generalStatusAndMessage = this.automaticActivityExecutionService.executeItem(this.item, this.taskExecutionManager, true);
            if (generalStatusAndMessage.isOk()) {
                // On success the values still waiting to be applied for this item on the list are
                // dropped; on failure the backup is written back instead.
                this.taskExecutionManager.removeSectionFieldValuesNotAppliedYetOnItemsList(this.item.getId());
            } else {
                this.doFieldHistoricalsRestore();
            }
            // The execution message replaces the result message only when it is not empty.
            if (!TextUtils.isEmpty(generalStatusAndMessage.getMessage())) {
                this.getResult().setMessage(generalStatusAndMessage.getMessage());
            }
            // The list is refreshed whatever the outcome, so a failed save also redraws the row.
            this.showResult(generalStatusAndMessage.isOk());
        }
    }

    /**
     * Hides the soft keyboard that belongs to the row's edit text.
     */
    private void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        UMovUtils utils = new UMovUtils(this.getActivity());
        utils.closeKeyboard(this.editText, inputMethodManager);
    }

    private void doFieldHistoricalsRestore() {
        // Each backed-up historical is both created again through the service and registered again
        // as current in the task execution manager.
        if (!this.fieldHistoricalsBackup.isEmpty()) {
            for (FieldHistorical fieldHistorical : this.fieldHistoricalsBackup) {
                this.fieldHistoricalService.create(fieldHistorical);
                this.fieldHistoricalService.addCurrentFieldHistorical(fieldHistorical, this.taskExecutionManager);
            }
        }
    }

    private void doItemFieldHistoricalsBackup() {
        // Current historicals of the section are keyed first by an item and grouping-duplicate
        // key, then by a Long key; only the entry for this item with grouping duplicate id 0 is
        // backed up.
        Map<String, Map<Long, FieldHistorical>> currentFieldHistoricals = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(this.taskExecutionManager.getCurrentSection().getId(), this.taskExecutionManager);
        if (currentFieldHistoricals != null && !currentFieldHistoricals.isEmpty()) {
            String keyItem = FieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(this.item.getId(), 0L);
            if (currentFieldHistoricals.containsKey(keyItem)) {
                Map<Long, FieldHistorical> fieldHistoricals = currentFieldHistoricals.get(keyItem);
                for (Long key : fieldHistoricals.keySet()) {
                    try {
                        // Clones rather than the live objects are kept; a historical that cannot
                        // be cloned is skipped and simply left out of the backup.
                        this.fieldHistoricalsBackup.add(fieldHistoricals.get(key).clone());
                    } catch (CloneNotSupportedException e) {
                        // Nothing to do
                    }
                }
            }
        }
    }

    /**
     * Builds a component for the field, puts the typed value in as its answer and saves it as a
     * historical of the item in the current section. An exception from setAnswer is swallowed, so
     * the historical is still saved with whatever answer the component then holds.
     */
    private void saveFieldHistoricalFromItemsListSectionFields(Item item, Field field, String value, String lastValueSettedByValueExpressions) {
        if (field != null) {
            TTComponent editTextItensFieldComponent = ComponentsFactory.getInstance().makeComponent(field, this.getActivity(), this.taskExecutionManager);
            editTextItensFieldComponent.setLastValueSettedByValueExpressions(lastValueSettedByValueExpressions);
            try {
                editTextItensFieldComponent.setAnswer(value);
            } catch (Exception e) {
                // Nothing to do
            }
            this.fieldHistoricalService.saveFieldHistoricalToCurrentActivity(
                    editTextItensFieldComponent,
                    item,
                    this.taskExecutionManager.getCurrentSection(),
                    this.taskExecutionManager
            );
            // Collected here so doAction can pass every saved component to the task execution
            // manager.
            this.editableComponents.add(editTextItensFieldComponent);
        }
    }

    /**
     * Runs on the UI thread because it touches the adapter and views. On success the row's
     * editable-field buttons are managed with false and a snackbar confirms the item was added;
     * the list is refreshed in both cases.
     */
    private void showResult(boolean executeItemSucessful) {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (executeItemSucessful) {
                    itemsAdapterForRecyclerView.manageEditableSectionFieldsButtons(item, viewHolderItem, false);
                    Snackbar.make(getActivity().findViewById(android.R.id.content), getActivity().getString(R.string.itemAddedSuccessfully), Snackbar.LENGTH_SHORT).show();
                }
                itemsAdapterForRecyclerView.notifyDataSetChanged();
            }
        });
    }
}
