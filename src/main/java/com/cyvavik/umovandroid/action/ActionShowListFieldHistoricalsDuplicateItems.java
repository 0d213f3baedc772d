/*
 * Lists the recorded duplicate entries of one item for the current activity historical and
 * section, and handles choices from that list. doAction loads one FieldHistorical per distinct
 * duplicate grouping. generateHistoricalsFormattedToString then writes a text summary into each
 * one. The list and a callback go to the result. The callback either executes the item as a new
 * entry or executes it bound to the chosen grouping.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;

import java.util.List;

public class ActionShowListFieldHistoricalsDuplicateItems extends LinkedAction {

    private List<FieldHistorical> historicalsDuplicateItems;
    private final FieldHistoricalService fieldHistoricalService;
    private final Item item;

    public ActionShowListFieldHistoricalsDuplicateItems(Activity activity, Item item) {
        super(activity, true);
        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));
        this.fieldHistoricalService = new FieldHistoricalService(activity);
        this.item = item;
    }

    /**
     * onAddItem runs ActionExecuteItem at once, while onSelectItem only queues it as this result's
     * next action, carrying the grouping id of the chosen row.
     */
    private ActionList.ActionListCallback createActionListCallback() {
        return new ActionList.ActionListCallback() {
            @Override
            public void onAddItem() {
                new ActionExecuteItem(getActivity(), item, TaskExecutionManager.getInstance().getCurrentSection()).execute();
            }

            @Override
            public void onSelectItem(Object item) {
                // The qualified outer reference is needed because the callback parameter named
                // item hides the field.
                ActionExecuteItem actionExecuteItem = new ActionExecuteItem(getActivity(), ActionShowListFieldHistoricalsDuplicateItems.this.item,
                        TaskExecutionManager.getInstance().getCurrentSection());
                actionExecuteItem.setGroupingDuplicatedItemId(((FieldHistorical) item).getGroupingDuplicateItem());
                getResult().setNextAction(actionExecuteItem);
            }
        };
    }

    /**
     * Example for one grouping: "Pump", then a newline, then "Qty 3 - Color red - ".
     * deleteCharAt(length - 2) drops the final hyphen, which leaves "Pump\nQty 3 - Color red  ".
     */
    private void generateHistoricalsFormattedToString() {
        for (FieldHistorical fieldHistorical : historicalsDuplicateItems) {
            // The newline is only appended before the first visible field, so a grouping with no
            // fields marked for the items list shows just the item description.
            boolean atLeastOneFieldFound = false;
            List<FieldHistorical> currentFieldHistoricals = getCurrentFieldHistoricals(fieldHistorical);
            StringBuilder toStringHistorical = new StringBuilder();
            toStringHistorical.append(item.getDescription());
            for (FieldHistorical eachFieldHistorical : currentFieldHistoricals) {
                if (eachFieldHistorical.isFieldShowAtItemsList()) {
                    if (!atLeastOneFieldFound) {
                        toStringHistorical.append("\n");
                    }
                    atLeastOneFieldFound = true;
                    toStringHistorical.append(eachFieldHistorical.getFieldDescription());
                    toStringHistorical.append(" ");
                    toStringHistorical.append(fieldHistoricalService.getFormattedAnswer(eachFieldHistorical, getActivity()));
                    toStringHistorical.append(" - ");
                }
            }
            if (atLeastOneFieldFound) {
                toStringHistorical.deleteCharAt(toStringHistorical.length() - 2);
            }
            fieldHistorical.setToStringOfHistoricalsDuplicates(toStringHistorical.toString());
        }
    }

    private ActivityHistorical getCurrentActivityHistorical() {
        return TaskExecutionManager.getInstance().getCurrentActivityHistorical();
    }

    private List<FieldHistorical> getCurrentFieldHistoricals(FieldHistorical fieldHistorical) {
        // Loads every field historical that shares the given row's activity historical, section,
        // item and grouping, so the summary reflects the whole duplicate entry.
        return fieldHistoricalService.retrieveFieldHistoricalsFromActivityHistoricalIdAndItemIdAndSectionIdAndGroupingDuplicateItem(
                fieldHistorical.getActivityHistoricalId(), fieldHistorical.getSectionId(), fieldHistorical.getItemId(),
                fieldHistorical.getGroupingDuplicateItem()).getQueryResult();
    }

    private Section getCurrentSection() {
        return TaskExecutionManager.getInstance().getCurrentSection();
    }

    @Override
    public void doAction() {
        // Returns one FieldHistorical per distinct grouping value, which becomes one row of the
        // list.
        historicalsDuplicateItems = fieldHistoricalService.retrieveFieldHistoricalsFromActivityHistoricalAndItemAndSectionDistinctGroupingDuplicateItem(
                getCurrentActivityHistorical().getId(), getCurrentSection().getId(), item.getId()).getQueryResult();

        generateHistoricalsFormattedToString();

        getResult().setList(historicalsDuplicateItems, item.getDescription(), true, createActionListCallback(), true, true);
    }

    @Override
    public void saveStateForRestore() {
        // Stores the item as the current item so the list can be rebuilt against it.
        TaskExecutionManager.getInstance().setCurrentItem(item);
    }

    @Override
    public void undoAction() {
    }
}
