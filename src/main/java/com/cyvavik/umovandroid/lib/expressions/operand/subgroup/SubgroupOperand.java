/*
 * Turns a formula operand tagged "S" into an attribute of the item group that the current
 * expression item belongs to. calculateValue gets the item from the task execution manager, loads
 * its group through ItemGroupService, and picks alternativeId or description by the requested
 * attribute name. It falls back to an empty value when the item, the group or the name is missing
 * or unknown. The value's descriptions form placeholderText for getOperandDescription before the
 * substring step runs.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.subgroup;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.service.ItemGroupService;

import java.util.List;

@FormulaOperandToken("S")
public class SubgroupOperand extends Operand {

    @FormulaOperandArg(0)
    private String fieldId;

    /**
     * Attribute names accepted as element 0 of the parsed fieldId; a String switch matches them
     * exactly, case included.
     */
    private static final String ALTERNATIVE_IDENTIFIER_FIELD = "alternativeId";
    private static final String DESCRIPTION_FIELD = "description";

    @Override
    public ExpressionValue calculateValue() {
        ExpressionValue value;

        String[] attributeIdStartAndEndSubstringIndexes = getAttributeIdStartAndEndSubstringIndexes(getFieldId());

        Item currentItem = this.getTaskExecutionManager().getCurrentItemForExpression();
        // Without a current item no group can be looked up, so an empty value is used.
        if (currentItem == null) {
            value = new ExpressionValue("");
        } else {
            ItemGroupService itemGroupService = new ItemGroupService(getContext());
            ItemGroup itemGroup = itemGroupService.retrieveById(currentItem.getItemGroupId());
            if (itemGroup == null) {
                value = new ExpressionValue("");
            } else {
                // Any name other than the two constants gives an empty value through the default
                // branch.
                switch (attributeIdStartAndEndSubstringIndexes[0]) {
                    case ALTERNATIVE_IDENTIFIER_FIELD:
                        value = new ExpressionValue(itemGroup.getAlternativeId());
                        break;
                    case DESCRIPTION_FIELD:
                        value = new ExpressionValue(itemGroup.getDescription());
                        break;
                    default:
                        value = new ExpressionValue("");
                }
            }
        }

        // Field description, plus the value's description in parentheses when it has non-blank
        // text.
        placeholderText = value.getFieldDescription();

        if (value.getDescription() != null && value.getDescription().trim().length() > 0) {
            placeholderText += " (" + value.getDescription() + ")";
        }

        doSubstringOnValue(value, attributeIdStartAndEndSubstringIndexes);

        return value;
    }

    public String getFieldId() {
        return fieldId;
    }

    @Override
    public String getOperandDescription() {
        if (placeholderText == null) {
            this.getValue();
        }
        return placeholderText;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }
    /**
     * Subgroup values depend on no answered field, so no field ids are reported.
     */
    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }
}
