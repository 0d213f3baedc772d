/*
 * Checks the answers of form components against their field definitions and reports the first
 * problem found as a DataResult carrying an ok flag, a user message and, for uniqueness failures,
 * the offending component. validate runs a fixed chain: screen-exit block, mandatory answer,
 * partial fill, then validateReaderFieldOrTextFieldValue for digit counts and minimum length.
 * validateSingleValueFields separately keeps alphanumeric and numeric values unique, either per
 * field across items or across the whole section. It compares answers with the field historicals
 * saved for the section in the given activity historical and, in section mode, with the other
 * components on screen. Messages come from Android string resources or LanguageService keys.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.util.ValuesValidator;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.type.FieldSingleValue;

import java.util.ArrayList;
import java.util.List;

public class FieldValidatorService {

    /**
     * Used to resolve message resources and language keys, so every error text depends on it.
     */
    private Context context;

    private ValuesValidator valuesValidator = new ValuesValidator();

    /**
     * Package-private and set only through the constructors; the single-value checks query it for
     * the section's saved historicals.
     */
    FieldHistoricalService fieldHistoricalService;

    /**
     * Builds its own historical service from the same context; the two-argument form lets a caller
     * supply one instead.
     */
    public FieldValidatorService(Context context) {
        this(context, new FieldHistoricalService(context));
    }

    public FieldValidatorService(Context context, FieldHistoricalService fieldHistoricalService) {
        this.context = context;
        this.fieldHistoricalService = fieldHistoricalService;
    }

    /**
     * Values count as duplicates only when both are non-blank after trimming and equal ignoring
     * case, but the equality test uses the untrimmed strings. So "ABC" matches "abc", " abc" does
     * not match "abc", and two blank answers never clash. Neither argument may be null.
     */
    private boolean compareValuesForSingleValueValidation(String savedValue, String currentValue) {
        return savedValue.trim().length() > 0 && currentValue.trim().length() > 0 && savedValue.equalsIgnoreCase(currentValue);
    }

    private boolean fieldTypeRequiresSingleValueValidation(TTComponent component) {
        return fieldTypeRequiresSingleValueValidation(component.getSectionField().getFieldType());
    }

    /**
     * Only types "A" and "N" take part in single-value checks, and this match is case-sensitive,
     * unlike the type checks in validateReaderFieldOrTextFieldValue.
     */
    private boolean fieldTypeRequiresSingleValueValidation(String fieldType) {
        return fieldType.equals("A") || fieldType.equals("N");
    }

    private String getComponentPartiallyFilledError(Field field) {
        return context.getString(R.string.componentPartiallyFilledMessage, field.getDescription());
    }

    /**
     * Produces the language message, a line break, then the field description in double quotes.
     */
    private String getEmptyValueError(Field field) {
        return LanguageService.getValue(context, "message.nullAcceptsError") + "\n" + "\""
                + field.getDescription() + "\"";
    }

    /**
     * Shares the invalid-value header with the two digit-count errors below and passes the minimum
     * length as the parameter of its own message key.
     */
    private String getFieldSizeMinimumError(Field sectionField) {
        int fieldSizeMinimum = sectionField.getFieldSizeMinimum();
        return LanguageService.getValue(context, "message.invalidFieldValueError") + "\n" + "\"" + sectionField.getDescription() + "\"" +
                "\n" + LanguageService.getValue(context, "message.errorFieldSizeMinimumLenght", fieldSizeMinimum);
    }

    private String getIntegerAlgarismsCountError(Field sectionField) {
        int integerSize = sectionField.getFieldSize();
        return LanguageService.getValue(context, "message.invalidFieldValueError") + "\n" + "\"" + sectionField.getDescription() + "\"" +
                "\n" + LanguageService.getValue(context, "message.errorIntegerLenght", integerSize);
    }

    private String getNumericDecimalSizeError(Field sectionField) {
        int decimalSize = sectionField.getDecimalSize();
        return LanguageService.getValue(context, "message.invalidFieldValueError") + "\n" + "\"" + sectionField.getDescription() + "\"" +
                "\n" + LanguageService.getValue(context, "message.errorDecimalLenght", decimalSize);
    }

    /**
     * A qualification answer whose string form is "0" is treated as unanswered; a null answer
     * becomes "null" through String.valueOf and is not.
     */
    private boolean isComponentWithEmptyAnswerWhenTTQualification(TTComponent modelComponent) {
        String answerFromComponent = String.valueOf(modelComponent.getAnswer());
        return answerFromComponent.equalsIgnoreCase("0");
    }

    private boolean isQualificationField(Field field) {
        return "Q".equals(field.getFieldType());
    }

    /**
     * Returns false at the first other component that is alphanumeric or numeric, marked unique
     * for the entire section, not a media component, and holding the same answer by
     * compareValuesForSingleValueValidation. The current component is skipped by reference
     * identity, so the list must contain the very same instance.
     */
    private boolean validateComponentWithSingleValueOnEntireSectionWithOtherComponents(TTComponent component,
                                                                                       List<TTComponent> components) {

        for (TTComponent component1 : components) {
            boolean requiresSingleValueValidation = fieldTypeRequiresSingleValueValidation(component1);
            boolean isSingleValueForEntireSection = component1.getSectionField().getSingleValue() == FieldSingleValue.SINGLE_VALUE_FOR_ENTIRE_SECTION;
            boolean isCurrentComponent = component1 == component;

            boolean isValueDuplicated = !component1.isMediaType() && compareValuesForSingleValueValidation(component.getAnswer(), component1.getAnswer());

            if (requiresSingleValueValidation && !isCurrentComponent && isValueDuplicated && isSingleValueForEntireSection) {
                return false;
            }
        }

        return true;
    }

    /**
     * Fetches every field historical of the component's section for the activity historical and
     * fails at the first alphanumeric or numeric record marked unique for the entire section whose
     * value duplicates the current answer. A record is skipped only when both its item id and
     * field id match the current ones. So the same field in another item counts, and so do other
     * fields in the same item.
     */
    private boolean validateComponentWithSingleValueOnEntireSectionWithSavedHistoricals(TTComponent component, Item currentItem,
                                                                                        ActivityHistorical activityHistorical) {
        List<FieldHistorical> savedHistoricals = fieldHistoricalService.
                retrieveFieldHistoricalsBySectionIdAndActivityHistorical(
                        component.getSectionField().getSectionId(),
                        activityHistorical).getQueryResult();

        for (FieldHistorical history : savedHistoricals) {
            boolean requiresSingleValueValidation = fieldTypeRequiresSingleValueValidation(history.getFieldType());

            boolean isFieldInAnotherItem = history.getItemId() != currentItem.getId() ||
                    history.getFieldId() != component.getSectionField().getId();
            boolean isSingleValueForEntireSection = (history.getFieldSingleValue() == FieldSingleValue.SINGLE_VALUE_FOR_ENTIRE_SECTION);

            boolean isValueDuplicated = compareValuesForSingleValueValidation(
                    history.getValue(), component.getAnswer());

            if (requiresSingleValueValidation && isFieldInAnotherItem &&
                    isSingleValueForEntireSection && isValueDuplicated) {
                return false;
            }
        }

        return true;
    }

    /**
     * Handles fields unique per field. Only historicals with the same field id, saved under a
     * different item id and flagged SINGLE_VALUE_FOR_THIS_FIELD, are compared; on-screen
     * components are not consulted. The first duplicate stops the loop and yields a failure
     * listing just this component; otherwise the initial ok result is returned.
     */
    private DataResult<Object> validateFieldWithSingleValue(TTComponent component, Item currentItem,
                                                            ActivityHistorical activityHistorical) {

        DataResult<Object> result = new DataResult<Object>(true, null, null);

        List<FieldHistorical> savedHistoricals = fieldHistoricalService.
                retrieveFieldHistoricalsBySectionIdAndActivityHistorical(
                        component.getSectionField().getSectionId(), activityHistorical).getQueryResult();

        for (FieldHistorical history : savedHistoricals) {
            // same field, saved in another item
            boolean isFieldInAnotherItem = history.getItemId() != currentItem.getId() &&
                    history.getFieldId() == component.getSectionField().getId();
            boolean isSingleValueForCurrentField = history.getFieldSingleValue() == FieldSingleValue.SINGLE_VALUE_FOR_THIS_FIELD;

            boolean isValueDuplicated = compareValuesForSingleValueValidation(
                    history.getValue(), component.getAnswer()
            );

            if (isFieldInAnotherItem && isSingleValueForCurrentField && isValueDuplicated) {
                List<Object> components = new ArrayList<Object>(1);
                components.add(component);

                String message = context.getString(R.string.field_single_value_on_section_message, component.getSectionField().
                        getDescription());

                result = new DataResult<Object>(false, message, components);
                break;
            }
        }

        return result;
    }

    private DataResult<Object> validateFieldWithSingleValueOnEntireSection(TTComponent component,
                                                                           List<TTComponent> components,
                                                                           Item currentItem,
                                                                           ActivityHistorical activityHistorical) {
        // Saved historicals are checked first, and the on-screen components are checked only if
        // those pass.
        boolean isValidated = validateComponentWithSingleValueOnEntireSectionWithSavedHistoricals(
                component,
                currentItem,
                activityHistorical);

        if (isValidated) {
            isValidated = validateComponentWithSingleValueOnEntireSectionWithOtherComponents(
                    component,
                    components);
        }

        // Both failure sources share the same message and report only the component being checked.
        DataResult<Object> result = new DataResult<Object>(true, null, null);

        if (!isValidated) {
            List<Object> componentsWithError = new ArrayList<Object>(1);
            componentsWithError.add(component);

            String message = context.getString(R.string.field_single_value_on_section_message, component.getSectionField().
                    getDescription());

            result = new DataResult<Object>(false, message, componentsWithError);
        }


        return result;
    }

    /**
     * Empty means the typed answer is empty by ValuesValidator and the answer list has no entries;
     * a component holding only list selections is not empty.
     */
    public boolean isComponentWithEmptyAnswer(TTComponent modelComponent) {
        return valuesValidator.isEmptyValue(modelComponent.getAnswer()) && modelComponent.getAnswerListValue().isEmpty();
    }

    /**
     * The first failure is returned. A component flagged to block leaving the fields screen
     * returns its own message. The mandatory check runs only when the caller marks the component
     * mandatory, then partial filling is checked. Last come the size rules on the component's
     * answer in text, non-reader, mode.
     */
    public DataResult<Object> validate(TTComponent modelComponent, boolean isComponentMandatory) {

        if (modelComponent.isMustBlockExitFromFieldsScreen()) {
            return new DataResult<Object>(
                    false,
                    modelComponent.getBlockExitFromFieldsScreenMessage(),
                    null
            );
        }

        boolean validateMandatoryField = true;

        if (isComponentMandatory) {
            validateMandatoryField = validateMandatoryField(modelComponent);
        }

        if (!validateMandatoryField) {
            return new DataResult<Object>(
                    false,
                    getEmptyValueError(modelComponent.getField()),
                    null
            );
        }

        if (modelComponent.isComponentPartiallyFilled()) {
            return new DataResult<Object>(
                    false,
                    getComponentPartiallyFilledError(modelComponent.getField()),
                    null
            );
        }

        return validateReaderFieldOrTextFieldValue(modelComponent, modelComponent.getAnswer(), false);
    }

    /**
     * Fails only when the answer is empty, or a qualification answer is "0", and the field does
     * not accept null; a field with acceptNull set always passes even when empty. Example: an
     * empty answer on a field with acceptNull false returns false.
     */
    public boolean validateMandatoryField(TTComponent modelComponent) {
        boolean result = true;

        Field field = modelComponent.getSectionField();

        boolean isEmpty = isComponentWithEmptyAnswer(modelComponent);
        boolean isEmptyQualification = isQualificationField(field)
                ? isComponentWithEmptyAnswerWhenTTQualification(modelComponent) : false;

        boolean acceptNull = field.isAcceptNull();

        if ((isEmpty || isEmptyQualification) && !acceptNull) {
            result = false;
        }

        return result;
    }

    /**
     * Applies size rules to a value. isReader selects the reader types "RN" and "RA" instead of
     * "N" and "A", matched ignoring case, and other types pass. The value is cast to String
     * whenever the type matches, so callers must pass a String there. Rules run in order: integer
     * digit count against fieldSize, decimal digit count against decimalSize, then the
     * minimum-length checks. The first failure returns its message with no component list.
     */
    public DataResult<Object> validateReaderFieldOrTextFieldValue(TTComponent modelComponent, Object value, boolean isReader) {
        Field field = modelComponent.getSectionField();

        boolean isIntegerAlgarismsCountGreaterThanMaximum = isReader
                ? field.getFieldType().equalsIgnoreCase("RN") &&
                valuesValidator.isIntegerAlgarismsCountGreaterThanMax((String) value, field.getFieldSize())
                : field.getFieldType().equalsIgnoreCase("N") &&
                valuesValidator.isIntegerAlgarismsCountGreaterThanMax((String) value, field.getFieldSize());

        if (isIntegerAlgarismsCountGreaterThanMaximum) {
            return new DataResult<Object>(false, getIntegerAlgarismsCountError(field), null);
        }

        boolean isDecimalAlgarismsCountGreaterThanMaximum = isReader
                ? field.getFieldType().equalsIgnoreCase("RN") &&
                valuesValidator.isDecimalAlgarismsCountGreaterThanMax((String) value, field.getDecimalSize())
                : field.getFieldType().equalsIgnoreCase("N") &&
                valuesValidator.isDecimalAlgarismsCountGreaterThanMax((String) value, field.getDecimalSize());

        if (isDecimalAlgarismsCountGreaterThanMaximum) {
            return new DataResult<Object>(false, getNumericDecimalSizeError(field), null);
        }

        // In reader mode emptiness comes from the passed value itself; in text mode it comes from
        // the component's answer and answer list, not from value.
        boolean isComponentWithEmptyAnswer = isReader ? TextUtils.isEmpty((String) value) : isComponentWithEmptyAnswer(modelComponent);

        // A minimum of 0 means no minimum is set, and empty answers skip both minimum checks
        // entirely.
        boolean fieldSizeMinimumIsSet = field.getFieldSizeMinimum() != 0;
        boolean fieldIsFilled = !isComponentWithEmptyAnswer;

        if (fieldSizeMinimumIsSet && fieldIsFilled) {
            // The minimum-length error is returned when this validator call reports true; the
            // alphanumeric check below follows the same rule for "A" or "RA" types.
            boolean isNumericAlgarismsHasAtLeastMinimumFieldSize = isReader
                    ? field.getFieldType().equalsIgnoreCase("RN") &&
                    valuesValidator.isNumericAlgarismsHasAtLeastMinimumFieldSize((String) value, field.getFieldSizeMinimum())
                    : field.getFieldType().equalsIgnoreCase("N") &&
                    valuesValidator.isNumericAlgarismsHasAtLeastMinimumFieldSize((String) value, field.getFieldSizeMinimum());

            if (isNumericAlgarismsHasAtLeastMinimumFieldSize) {
                return new DataResult<Object>(false, getFieldSizeMinimumError(field), null);
            }

            boolean isAlphanumericHasAtLeastMinimumFieldSize = isReader
                    ? field.getFieldType().equalsIgnoreCase("RA") &&
                    valuesValidator.isAlphanumericHasAtLeastMinimumFieldSize((String) value, field.getFieldSizeMinimum())
                    : field.getFieldType().equalsIgnoreCase("A") &&
                    valuesValidator.isAlphanumericHasAtLeastMinimumFieldSize((String) value, field.getFieldSizeMinimum());

            if (isAlphanumericHasAtLeastMinimumFieldSize) {
                return new DataResult<Object>(false, getFieldSizeMinimumError(field), null);
            }
        }

        return new DataResult<Object>(true, null, null);
    }

    /**
     * Walks the components in list order, checking only alphanumeric and numeric fields and
     * dispatching on their single-value mode; other modes leave the result as it was. The loop
     * stops at the first failure, so at most one failing component is reported. If none fails, the
     * last ok result is returned, and an empty list yields the initial ok result.
     */
    public DataResult<Object> validateSingleValueFields(List<TTComponent> validatableComponents, Item currentItem,
                                                        ActivityHistorical activityHistorical) {

        DataResult<Object> result = new DataResult<Object>(true, null, null);

        for (TTComponent component : validatableComponents) {
            if (fieldTypeRequiresSingleValueValidation(component)) {
                switch (component.getSectionField().getSingleValue()) {
                    case SINGLE_VALUE_FOR_THIS_FIELD:
                        result = validateFieldWithSingleValue(component, currentItem, activityHistorical);
                        break;
                    case SINGLE_VALUE_FOR_ENTIRE_SECTION:
                        result = validateFieldWithSingleValueOnEntireSection(component, validatableComponents,
                                currentItem, activityHistorical);
                        break;
                    default:
                        break;
                }
            }

            // Each passing check overwrites result with an ok value, so this break fires only on
            // the component that has just failed.
            if (!result.isOk()) {
                break;
            }
        }

        return result;
    }
}
