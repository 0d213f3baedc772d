/*
 * Handles a tap on an item in a section list. It records the selection in TaskExecutionManager and
 * then takes one of two routes. If the section allows duplicates and the item already has
 * historicals, it lists those historicals. Otherwise it hands the item to ActionExecuteItem,
 * switching the current section first when the selection came through a section field type.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;

public class ActionOnSelectItemFromAdapter extends LinkedAction {

    private final boolean comingFromSectionFieldType;

    private final Item item;

    private final int position;

    private final Section section;

    private final Section sectionBeforeSelectItemOfAnotherSectionBySectionFieldType;

    private final FieldHistoricalService fieldHistoricalService;

    public ActionOnSelectItemFromAdapter(Activity activity, int position, Section section, Item item, boolean comingFromSectionFieldType, Section sectionBeforeSelectItemOfAnotherSectionBySectionFieldType) {
        super(activity);

        this.fieldHistoricalService = new FieldHistoricalService(getActivity());

        this.position = position;
        this.section = section;
        this.item = item;
        this.comingFromSectionFieldType = comingFromSectionFieldType;
        this.sectionBeforeSelectItemOfAnotherSectionBySectionFieldType = sectionBeforeSelectItemOfAnotherSectionBySectionFieldType;
    }

    @Override
    public void doAction() {
        // These resets run before either branch, so both next actions see the new selection index
        // and search origin 0.
        TaskExecutionManager.getInstance().clearCurrentItemForExpression();
        TaskExecutionManager.getInstance().setIndexOfLastSelectedItem(this.position);
        TaskExecutionManager.getInstance().setWhereTheSearchComes(0);

        // Both conditions must hold: the section allows duplicates and some historical already
        // exists for this section and item.
        if (this.section.isAllowDuplicateItems() && this.fieldHistoricalService.hasSomeHistoricalFromSectionAndItem(this.section.getId(), this.item.getId(), TaskExecutionManager.getInstance())) {
            getResult().setNextAction(new ActionShowListFieldHistoricalsDuplicateItems(getActivity(), this.item));
        } else {
            // Only a selection made from another section through a section field type switches the
            // current section. It also records the section that was current before.
            if (this.comingFromSectionFieldType) {
                TaskExecutionManager.getInstance().setCurrentSection(this.section);
                TaskExecutionManager.getInstance().setSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(this.sectionBeforeSelectItemOfAnotherSectionBySectionFieldType);
            }

            ActionExecuteItem actionExecuteItem = new ActionExecuteItem(getActivity(), this.item, this.position, this.section);
            // Carries the same flag on, so the item action knows the item belongs to another
            // section.
            actionExecuteItem.setExecuteItemFromAnotherSection(this.comingFromSectionFieldType);

            getResult().setNextAction(actionExecuteItem);
        }
    }

    @Override
    public void saveStateForRestore() {}

    @Override
    public void undoAction() {}
}
