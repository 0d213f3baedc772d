package com.cyvavik.umovandroid.service.payment;

import android.content.Context;
import android.net.Uri;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.Service;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

import java.util.List;
import java.util.Map;

/**
 * Answers of the payment section's structural fields (order identifier, transaction id) of the
 * current execution, written as the web payment reports back.
 */
public class PaymentService extends Service {

    /**
     * With null sections, every call that looks up a field's section throws.
     */
    private final List<Section> sections;

    public PaymentService(Context context, List<Section> sections) {
        super(context);
        this.sections = sections;
    }

    private Section sectionOf(Field field) {
        if (sections != null) {
            for (Section section : sections) {
                // A field outside the current sections throws instead of being answered on some
                // other section.
                if (section.getId() == field.getSectionId()) {
                    return section;
                }
            }
        }
        throw new IllegalArgumentException("The field " + field.getId() + " is not in the current sections");
    }

    /**
     * Payment sections have no items: their fields are answered on the default item.
     */
    private long defaultItemId(Section section) {
        // When the section has no default item, the default item id of the system parameters is
        // used.
        return section.getDefaultItem() != null ? section.getDefaultItem().getId()
                : getServiceProvider().getService(SystemParametersService.class).getSystemParameters().getDefaultItemId();
    }

    /**
     * Stores (or replaces) the value as the answer of the payment field.
     */
    public void savePaymentField(String value, long fieldId) {
        Field field = getServiceProvider().getService(FieldService.class).retrieveById(fieldId);
        Section section = sectionOf(field);
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        FieldHistoricalService fieldHistoricalService = getServiceProvider().getService(FieldHistoricalService.class);
        long itemId = defaultItemId(section);

        // Grouping-duplicate id 0 is the only one used for payment fields, here and in
        // removeInvalidPaymentRequestId.
        FieldHistorical fieldHistorical = fieldHistoricalService.retrieveCurrentFieldHistorical(section.getId(), itemId, fieldId, 0, taskExecutionManager);
        boolean isNew = fieldHistorical == null;
        if (isNew) {
            // A new answer copies the section and field descriptions and flags, so it is read
            // without the section and field.
            fieldHistorical = new FieldHistorical();
            // A current activity historical is required; the answer belongs to it.
            ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
            fieldHistorical.setActivityHistoricalId(activityHistorical.getId());
            fieldHistorical.setSectionId(section.getId());
            fieldHistorical.setSectionDescription(section.getDescription());
            fieldHistorical.setSectionAlternativeId(section.getAlternativeId());
            fieldHistorical.setItemId(itemId);
            fieldHistorical.setFieldId(fieldId);
            fieldHistorical.setField(field);
            fieldHistorical.setFieldDescription(field.getDescription());
            fieldHistorical.setFieldType(field.getFieldType());
            fieldHistorical.setFieldAlternativeId(field.getAlternativeId());
            fieldHistorical.setFieldVisible(field.isVisible());
            fieldHistorical.setFieldShowAtCheckData(field.isShowAtCheckData());
            fieldHistorical.setMustSaveHistorical(field.isMustSaveHistorical());
        }
        fieldHistorical.setValue(value);
        // The timestamp is set on both create and update.
        fieldHistorical.setLastModificationTimestamp(System.currentTimeMillis());
        if (isNew) {
            fieldHistoricalService.create(fieldHistorical);
        } else {
            fieldHistoricalService.update(fieldHistorical);
        }
        // The answer is registered among the current answers after it is stored, whether new or
        // replaced.
        fieldHistoricalService.addCurrentFieldHistorical(fieldHistorical, taskExecutionManager);
    }

    /**
     * The payment page of the current task: the payment web URL with the authorization code of the
     * payment module, the task and the value answered in the payment value field.
     */
    public String getWebPaymentUrl(String authorizationCode) {
        Field valueField = getServiceProvider().getService(FieldService.class)
                .retrieveStructuralFunctionField(sections, FieldStructuralFunctionsType.PAYMENT_PAYMENT_VALUE_STRUCTURAL_FUNCTION);
        // No value field or no answer sends an empty value.
        FieldHistorical value = valueField == null ? null : getServiceProvider().getService(FieldHistoricalService.class).retrieveByFieldId(valueField.getId());
        // The authorization code and the value are URL-encoded; the task id is numeric. The web
        // URL must not already carry a query, since "?" is appended.
        return getServiceProvider().getService(SystemParametersService.class).getSystemParameters().getPaymentWebUrl()
                + "?authorization=" + Uri.encode(authorizationCode) + "&task=" + TaskExecutionManager.getInstance().getCurrentTask().getId()
                + "&value=" + Uri.encode(value == null || value.getValue() == null ? "" : value.getValue());
    }

    /**
     * Drops the stored payment request (the answer of the order identifier field), so a new one is
     * requested.
     */
    public void removeInvalidPaymentRequestId(long fieldId) {
        Field field = getServiceProvider().getService(FieldService.class).retrieveById(fieldId);
        Section section = sectionOf(field);
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        FieldHistoricalService fieldHistoricalService = getServiceProvider().getService(FieldHistoricalService.class);
        long itemId = defaultItemId(section);

        FieldHistorical stored = fieldHistoricalService.retrieveCurrentFieldHistorical(section.getId(), itemId, fieldId, 0, taskExecutionManager);
        // Nothing stored means nothing to remove.
        if (stored == null) {
            return;
        }
        // The current answers are nested by section, then item key, then field id; a level left
        // empty is removed so no empty entry stays for the item or the section.
        Map<String, Map<Long, FieldHistorical>> bySection = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);
        Map<Long, FieldHistorical> byField = bySection.get(FieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(itemId, 0));
        byField.remove(fieldId);
        if (byField.isEmpty()) {
            bySection.remove(FieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(itemId, 0));
        }
        if (bySection.isEmpty()) {
            taskExecutionManager.getCurrentFieldHistoricals().remove(section.getId());
        }
        // The stored answer is deleted after it has left the current answers.
        fieldHistoricalService.delete(stored);
    }
}
