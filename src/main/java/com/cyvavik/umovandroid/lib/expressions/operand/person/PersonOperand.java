/*
 * Turns a formula operand tagged "P" into a person attribute value and builds the readable
 * placeholder text shown for it. calculateValue takes the attribute id from fieldId and reads the
 * value in one of two ways. With no relationship field, it reads the value directly from a lazily
 * created PersonAttributeRetriever. With a relationship field, it looks the value up through
 * CustomFieldManager using the answer id resolved for that field. The value's descriptions become
 * placeholderText, which getOperandDescription returns, and the value is then passed to
 * doSubstringOnValue.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.person;

import com.cyvavik.umovandroid.expressions.PersonAttributeRetriever;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.util.CustomFieldManager;
import com.cyvavik.umovandroid.lib.util.StringUtils;

import java.util.Arrays;
import java.util.List;

@FormulaOperandToken("P")
public class PersonOperand extends Operand {

    /**
     * Formula argument 0; element 0 of the array that getAttributeIdStartAndEndSubstringIndexes
     * builds from it is the attribute id, and the whole array drives the later substring step.
     */
    @FormulaOperandArg(0)
    private String fieldId;

    /**
     * Formula argument 1; null means the attribute is read straight from the retriever instead of
     * through a related answer.
     */
    @FormulaOperandArg(1)
    private String fieldIdForRelationship;

    private PersonAttributeRetriever personAttributeRetriever;


    @Override
    public ExpressionValue calculateValue() {
        // Default result that is kept when the relationship lookup throws, so the method still
        // returns a value.
        ExpressionValue value = new ExpressionValue(null, "");

        String[] attributeIdStartAndEndSubstringIndexes = getAttributeIdStartAndEndSubstringIndexes(getFieldId());
        String attributeId = attributeIdStartAndEndSubstringIndexes[0];

        PersonAttributeRetriever personAttributeRetriever = this.getPersonAttributeRetriever();

        if (this.getFieldIdForRelationship() == null) {
            value = personAttributeRetriever.getPersonFieldValue(attributeId);
        } else {
            try {
                String fieldIdForRelationship = super.getAnswerFieldIdRelationship(this.getFieldIdForRelationship());

                // An empty resolved id gives a value holding that empty string, and no database
                // lookup is made.
                if (StringUtils.isEmpty(fieldIdForRelationship)) {
                    value = new ExpressionValue(null, fieldIdForRelationship);
                } else {
                    value = new CustomFieldManager().getCustomFieldValueWithRelationshipFromDatabase(personAttributeRetriever.getCustomFields(), attributeId, fieldIdForRelationship, this.getTaskExecutionManager());
                }
            } catch (Exception e) {}
        }

        // Placeholder is the field description, with the value's own description added in
        // parentheses only when it has non-blank text, e.g. "Field (value)".
        placeholderText = value.getFieldDescription();

        if (value.getDescription() != null && value.getDescription().trim().length() > 0) {
            placeholderText += " (" + value.getDescription() + ")";
        }

        // placeholderText is already a finished string here, so any change doSubstringOnValue
        // makes to value does not reach it.
        doSubstringOnValue(value, attributeIdStartAndEndSubstringIndexes);

        return value;
    }

    public String getFieldId() {
        return fieldId;
    }
    public String getFieldIdForRelationship() {
        return fieldIdForRelationship;
    }

    @Override
    public String getOperandDescription() {
        // placeholderText is null until a calculation sets it; in that case getValue is called
        // first, and whatever placeholderText holds afterwards is returned.
        if (placeholderText == null) {
            this.getValue();
        }
        return placeholderText;
    }

    public PersonAttributeRetriever getPersonAttributeRetriever() {
        // Created on first use from this operand's context and task execution manager; one passed
        // to the setter beforehand is kept instead.
        if (personAttributeRetriever == null) {
            personAttributeRetriever = new PersonAttributeRetriever(this.getContext(), this.getTaskExecutionManager());
        }
        return personAttributeRetriever;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        // Reports the relationship field as a numeric id, e.g. "42" gives [42]. It returns null
        // when there is no relationship or the field starts with "$". A non-numeric value makes
        // Long.parseLong throw.
        return getFieldIdForRelationship() != null && !getFieldIdForRelationship().startsWith("$") ? Arrays.asList(new Long[] { new Long(Long.parseLong(getFieldIdForRelationship())) }) : null;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }
    public void setFieldIdForRelationship(String fieldIdForRelationship) {
        this.fieldIdForRelationship = fieldIdForRelationship;
    }

    public void setPersonAttributeRetriever(PersonAttributeRetriever personAttributeRetriever) {
        this.personAttributeRetriever = personAttributeRetriever;
    }
}
