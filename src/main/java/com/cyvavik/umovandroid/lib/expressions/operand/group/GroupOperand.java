/*
 * Resolves a master-group attribute for formula token "G". It first picks the current item,
 * falling back to the expression's item. It then follows that item's item group to its master
 * group and returns either the description or the alternative id, chosen by fieldId. Every missing
 * link, or an unknown attribute name, gives an empty-string value. The result also fills
 * placeholderText with the field description plus any value description, and any dot-separated
 * substring positions in fieldId are applied last.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.group;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.MasterGroupService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.List;

@FormulaOperandToken("G")
public class GroupOperand extends Operand {

    /**
     * These are the attribute names accepted as the name part of fieldId. Any other name yields an
     * empty value.
     */
    private static final String DESCRIPTION_FIELD = "description";
    private static final String ALTERNATIVE_IDENTIFIER_FIELD = "alternativeId";

    @FormulaOperandArg(0)
    private String fieldId;

    @Override
    public ExpressionValue calculateValue() {
        // retrieve if there is substring operation (positions separated by dot)
        String[] attributeIdDotPositions = getAttributeIdStartAndEndSubstringIndexes(getFieldId());

        //
        // retrieve current item. If there is no item set,
        // change the item to expression item.
        //
        Item currentItem = getTaskExecutionManager().getCurrentItem();
        // An item whose id equals the system's default item id is handled like a missing item, so
        // the expression's item is used instead.
        if ((currentItem == null) || (currentItem.getId() == new SystemParametersService(getContext()).getSystemParameters().getDefaultItemId())) {
            currentItem = getTaskExecutionManager().getCurrentItemForExpression();
        }

        ExpressionValue value;
        // Each branch assigns an ExpressionValue, never null. An empty string is used whenever the
        // item, its item group or its master group is absent, so the description and substring
        // steps below always have a value to work on.
        if (currentItem == null) {
            value = new ExpressionValue("");
        } else {
            ItemGroupService itemGroupService = new ItemGroupService(getContext());
            ItemGroup itemGroup = itemGroupService.retrieveById(currentItem.getItemGroupId());

            // does the current item belong to a group?
            if (itemGroup == null) {
                value = new ExpressionValue("");
            } else {
                MasterGroupService mgService = new MasterGroupService(getContext());
                MasterGroup masterGroup = mgService.retrieveById(itemGroup.getMasterGroupId());
                if (masterGroup == null) {
                    value = new ExpressionValue("");
                } else {
                    // Index 0 holds the attribute name without the substring positions that may
                    // follow it after dots.
                    switch (attributeIdDotPositions[0]) {
                        case DESCRIPTION_FIELD:
                            value = new ExpressionValue(masterGroup.getDescription());
                            break;
                        case ALTERNATIVE_IDENTIFIER_FIELD:
                            value = new ExpressionValue(masterGroup.getAlternativeId());
                            break;
                        default:
                            value = new ExpressionValue("");
                    }
                }
            }
        }

        // analyse the value and calculate the description.
        placeholderText = value.getFieldDescription();
        // The value's own description is appended only when it has non-blank text. For example,
        // field description F with description North gives "F (North)", while whitespace-only text
        // is dropped.
        if ((value.getDescription() != null) && value.getDescription().trim().length() > 0) {
            placeholderText += " (" + value.getDescription() + ")";
        }
        
        // check if we need to do a substring operation on the value
        doSubstringOnValue(value, attributeIdDotPositions);

        return value;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    /**
     * 'placeholderText' field should be set already on 'calculateValue()'
     */
    @Override
    public String getOperandDescription() {
        if (placeholderText == null)
            getValue();
        return placeholderText;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        // GroupOperand never depends on fields in the same item.
        return null;
    }

}
