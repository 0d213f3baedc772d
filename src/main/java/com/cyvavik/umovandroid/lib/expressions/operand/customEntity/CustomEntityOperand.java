/*
 * Formula operand that reads values from custom entity entries, driven by four positional string
 * arguments. With a relationship field set, calculateValue takes that field's answer, asks
 * CustomEntityEntryManipulator for matching values of the return field and wraps them as a list of
 * SimpleModel. When the return field itself points to another custom entity, those values are
 * treated as entry ids and resolved to full entries. Without a relationship field, it reads one
 * field from the manipulator's current entry, but only when that entry belongs to customEntityId.
 * Only the non-relationship form can also be rendered as an SQL clause.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.customEntity;

import android.text.TextUtils;

import com.cyvavik.umovandroid.expressions.CustomEntityEntryManipulator;
import com.cyvavik.umovandroid.expressions.CustomEntityManipulatorImpl;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;
import com.cyvavik.umovandroid.service.CustomFieldService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@FormulaOperandToken("C")
public class CustomEntityOperand extends Operand {

    /**
     * Compared with the current entry's numeric entity id in string form, and parsed with
     * Long.valueOf when building SQL.
     */
    @FormulaOperandArg(0)
    private String customEntityId;
    /**
     * Either the literal "description", the literal "alternativeId" or a numeric custom field
     * central id.
     */
    @FormulaOperandArg(1)
    private String customFieldId;
    @FormulaOperandArg(2)
    private String customFieldIdToReturn;
    /**
     * A null value selects the plain, non-relationship path throughout the class.
     */
    @FormulaOperandArg(3)
    private String fieldIdForRelationship;

    private CustomEntityManipulatorImpl customEntityManipulator;
    private CustomEntityEntryManipulator customEntityEntryManipulator;

    /**
     * Any exception while reading the relationship answer is swallowed, and "" is used as the
     * lookup key.
     */
    private String getRelationshipAnswer() {
        String returnValue = "";

        try {
            returnValue = getAnswerFieldIdRelationship(fieldIdForRelationship);
        } catch (Exception e) {
            //Do nothing
        }

        return returnValue;
    }

    private boolean isCustomEntityOperandWithRelationship() {
        return (fieldIdForRelationship != null);
    }

    /**
     * Returns false when customFieldIdToReturn is null or non-numeric, since the parse or service
     * failure lands in the catch block.
     */
    private boolean isCustomFieldWithCustomEntityDataSourceId() {
        boolean returnValue;

        try {
            CustomFieldService customFieldService = new CustomFieldService(getContext());
            returnValue = customFieldService.isCustomFieldWithCustomEntityRelationship(Long.parseLong(this.customFieldIdToReturn));
        } catch (Exception e) {
            returnValue = false;
        }

        return returnValue;
    }

    @Override
    public ExpressionValue calculateValue() {
        // Starts as an empty-string value, which is what the relationship path returns when
        // nothing is found or resolution fails.
        ExpressionValue returnValue = new ExpressionValue("");

        if (isCustomEntityOperandWithRelationship()) { //CASE OF CUSTOM ENTITY / RELATIONSHIP
            CustomEntityEntryManipulator manipulator = this.getCustomEntityEntryManipulator();

            List<String> values = manipulator.getValueOfFieldOfEntry(customFieldIdToReturn, customEntityId, customFieldId, getRelationshipAnswer());


            // Here each returned string is an entry id; for example, values ["5", "9"] become ids
            // [5, 9], and the two fetched entries become SimpleModels of alternative id,
            // description and id text.
            if (isCustomFieldWithCustomEntityDataSourceId()) {
                if (!values.isEmpty()) {
                    try {
                        List<Long> ids = getArrayAsLongValues(values);
                        CustomEntityEntryService service = new CustomEntityEntryService(getContext());

                        List<CustomEntityEntry> entries = service.retrieveByIds(ids).getQueryResult();
                        if ((entries != null) && (!entries.isEmpty())) {
                            List<SimpleModel> list = new ArrayList<SimpleModel>(entries.size());
                            for (CustomEntityEntry itRelationshipValue : entries) {
                                list.add(new SimpleModel(itRelationshipValue.getAlternativeId(), itRelationshipValue.getDescription(), String.valueOf(itRelationshipValue.getId())));
                            }

                            returnValue = new ExpressionValue(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Plain values carry no id, so each string serves as both alternative id and
                // description.
                if (!values.isEmpty()) {
                    List<SimpleModel> list = new ArrayList<SimpleModel>(values.size());
                    for (String itRelationshipValue : values) {
                        SimpleModel entry = new SimpleModel();
                        entry.setAlternativeId(itRelationshipValue);
                        entry.setDescription(itRelationshipValue);
                        list.add(entry);
                    }

                    returnValue = new ExpressionValue(list);
                }
            }
        } else { //CASE OF CUSTOM ENTITY WITHOUT RELATIONSHIP
            CustomEntityEntry currentEntry = this.getCustomEntityEntryManipulator().getCurrent();

            // With customEntityId "12", an entry whose custom entity id is 12 matches, because
            // String.valueOf(12) is "12".
            if ((currentEntry != null) && (this.customEntityId.equals(String.valueOf(currentEntry.getCustomEntityId())))) {
                CustomEntityEntryService customEntityEntryService = new CustomEntityEntryService(getContext());
                String value = customEntityEntryService.getEntryValueToFieldIdentifier(this.customFieldId, currentEntry);
                // An empty field value keeps the "" result, unlike a missing or foreign entry,
                // which yields a null-string value.
                if (!TextUtils.isEmpty(value)) {
                    returnValue = new ExpressionValue(value);
                }
            } else {
                returnValue = new ExpressionValue((String)null);
            }
        }

        return returnValue;
    }

    /**
     * The argument is ignored; only the relationship form is refused.
     */
    public boolean canBeConvertedToSQLClause(boolean includeConstantOperandsOnClause) {
        return !isCustomEntityOperandWithRelationship();
    }

    /**
     * Long.valueOf throws NumberFormatException when customEntityId, or customFieldId in the last
     * branch, is not numeric.
     */
    public String convertToSQLClause(boolean convertClausToExecute) {
        CustomEntityEntryService customEntityEntryService = new CustomEntityEntryService(getContext());
        String returnValue;

        if (customFieldId.equals("description")) {
            returnValue = customEntityEntryService.convertEntryDescriptionToSQLClauseWithCustomEntityId(Long.valueOf(customEntityId),
                    convertClausToExecute);
        } else if (customFieldId.equals("alternativeId")) {
            returnValue = customEntityEntryService.convertEntryAlternativeIdToSQLClauseWithCustomEntityId(Long.valueOf(customEntityId),
                    convertClausToExecute);
        } else {
            CustomFieldService customFieldService = new CustomFieldService(getContext());
            returnValue = customEntityEntryService.convertEntryCustomFieldToSQLClause(customFieldService.retrieveByCentralId(Long.valueOf(customFieldId)), convertClausToExecute);
        }

        return returnValue;
    }

    /**
     * True only when customFieldId parses as a long, e.g. "45" is true, while "description" and
     * null are false.
     */
    public boolean fieldIsCustomField() {
        boolean returnValue;
        try {
            Long.parseLong(this.customFieldId);
            returnValue = true;
        } catch (Exception e) {
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * Throws NumberFormatException on the first non-numeric string; calculateValue catches it.
     */
    public List<Long> getArrayAsLongValues(List<String> values) {
        List<Long> returnValue = new ArrayList<Long>(values.size());
        for (String value : values) {
            returnValue.add(Long.parseLong(value));
        }
        return returnValue;
    }

    /**
     * Built lazily with the context and the inherited task execution manager unless one was
     * injected earlier.
     */
    public CustomEntityEntryManipulator getCustomEntityEntryManipulator() {
        if (this.customEntityEntryManipulator == null) {
            this.customEntityEntryManipulator = new CustomEntityEntryManipulator(getContext(), this.getTaskExecutionManager());
        }
        return customEntityEntryManipulator;
    }

    public String getCustomEntityId() {
        return customEntityId;
    }

    public String getCustomFieldId() {
        return customFieldId;
    }

    public String getCustomFieldIdToReturn() {
        return customFieldIdToReturn;
    }

    @Override
    public String getOperandDescription() {
        ExpressionValue value = this.getValue();
        return value.getDescription();
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        List<Long> returnValue;

        // A relationship field starting with "$" yields null; otherwise it must be numeric, e.g.
        // "87" gives [87], and a non-numeric value without "$" throws.
        if (this.isCustomEntityOperandWithRelationship()) {
            if (fieldIdForRelationship.startsWith("$")) {
                returnValue = null;
            } else {
                returnValue = Arrays.asList(Long.parseLong(fieldIdForRelationship));
            }
        } else {
            returnValue = null;
        }

        return returnValue;
    }

    public void setCustomEntityEntryManipulator(CustomEntityEntryManipulator customEntityEntryManipulator) {
        this.customEntityEntryManipulator = customEntityEntryManipulator;
    }

    public void setCustomEntityId(String customEntityId) {
        this.customEntityId = customEntityId;
    }

    public void setCustomEntityManipulator(CustomEntityManipulatorImpl customEntityManipulator) {
        this.customEntityManipulator = customEntityManipulator;
    }

    public void setCustomFieldId(String customFieldId) {
        this.customFieldId = customFieldId;
    }

    public void setCustomFieldIdToReturn(String customFieldIdToReturn) {
        this.customFieldIdToReturn = customFieldIdToReturn;
    }
}
