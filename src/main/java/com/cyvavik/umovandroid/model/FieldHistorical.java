/*
 * Holds one field's answer for an item: the value strings, ids that link it to an activity
 * historical, item, item group, master group, section and custom entity, and copies of field
 * attributes such as type, mask, visibility and decimal size. Most members are plain get/set
 * pairs. List answers live as JSON text in jsonValue: setListValue serializes SimpleModel objects
 * into it and getListValue rebuilds them, with an empty list stored as "". toString returns the
 * stored toStringOfHistoricalsDuplicates text rather than building one. clone produces a copy
 * through super.clone.
 */
package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import com.cyvavik.umovandroid.type.FieldSingleValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Guarda os valores dos field de um item
 */

public class FieldHistorical extends BaseEntity implements Cloneable, Serializable, AutoIncrementIndex {
    /**
     * Fixed serial version; it must stay unchanged while the serialized member layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primitive ids default to 0 until set, so 0 is the value a caller sees when an id was never
     * assigned.
     */
    private long itemGroupId;
    private long customEntityId;
    private long masterGroupId;
    private long activityHistoricalId;
    private long fieldId;
    private long itemId;

    /**
     * Text members default to "", so getters return non-null until a setter stores null.
     * fieldFinancialSymbol, fieldListType, toStringOfHistoricalsDuplicates,
     * formattedListElementsWithAnswer and mediaAnswerFileNameWithPath have no initializer and
     * start null.
     */
    private String value = "";
    private String listIndexesValue = "";
    private String externalValue = "";
    private String lastValueSettedByValueExpressions = "";
    private String mediaIdentifier = "";

    private String itemDescription = "";
    private String itemAlternativeId = "";
    private String sectionDescription = "";
    private String sectionAlternativeId = "";
    private long sectionId;
    private String fieldDescription = "";
    private String fieldType = "";
    /**
     * JSON array text written by setListValue and parsed by getListValue; "" stands for a list
     * with no entries.
     */
    private String jsonValue = "";
    private String fieldAlternativeId = "";
    /**
     * Uses the same integer codes as Field.applyMask; the predicates in this class test only 5, 6
     * and 7.
     */
    private int applyMask;
    private boolean fieldShowAtItemsList;
    private boolean fieldShowAtCheckData;
    private boolean fieldVisible;
    /**
     * Starts at NO_SINGLE_VALUE rather than null, matching the default used by Field.
     */
    private FieldSingleValue fieldSingleValue = FieldSingleValue.NO_SINGLE_VALUE;
    private int exhibitionOrderSection;
    private long syncCounter;
    private int fieldDecimalSize;
    private String fieldFinancialSymbol;
    private String subType = "";
    private long groupingDuplicateItem;
    private boolean sectionAllowsMultipleSameItemExecutions;
    private String fieldListType;
    private boolean mediaAnswer;
    private String toStringOfHistoricalsDuplicates;
    private long dateTimeOnInsertOrUpdateItem;
    private long lastModificationTimestamp;
    private boolean mustSaveHistorical;
    private String formattedListElementsWithAnswer;

    /**
     * Optional reference to the full Field definition; it is null until setField is called, and a
     * clone made through Object.clone shares the same Field instance.
     */
    private Field field;

    public String getFormattedListElementsWithAnswer() {
        return formattedListElementsWithAnswer;
    }

    public void setFormattedListElementsWithAnswer(String formattedListElementsWithAnswer) {
        this.formattedListElementsWithAnswer = formattedListElementsWithAnswer;
    }

    public boolean isMustSaveHistorical() {
        return mustSaveHistorical;
    }

    public void setMustSaveHistorical(boolean mustSaveHistorical) {
        this.mustSaveHistorical = mustSaveHistorical;
    }

    /**
     * Declared here rather than with the other members; it has no initializer and starts null.
     */
    private String mediaAnswerFileNameWithPath;

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExternalValue() {
        return externalValue;
    }

    public void setExternalValue(String externalValue) {
        this.externalValue = externalValue;
    }

    public String getLastValueSettedByValueExpressions() {
        return lastValueSettedByValueExpressions;
    }

    public void setLastValueSettedByValueExpressions(String lastValueSettedByValueExpressions) {
        this.lastValueSettedByValueExpressions = lastValueSettedByValueExpressions;
    }

    public long getActivityHistoricalId() {
        return activityHistoricalId;
    }

    public void setActivityHistoricalId(long activityHistoricalId) {
        this.activityHistoricalId = activityHistoricalId;
    }

    public long getFieldId() {
        return fieldId;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getItemAlternativeId() {
        return itemAlternativeId;
    }

    public void setItemAlternativeId(String itemAlternativeId) {
        this.itemAlternativeId = itemAlternativeId;
    }

    public String getSectionDescription() {
        return sectionDescription;
    }

    public void setSectionDescription(String sectionDescription) {
        this.sectionDescription = sectionDescription;
    }

    public String getSectionAlternativeId() {
        return sectionAlternativeId;
    }

    public void setSectionAlternativeId(String sectionAlternativeId) {
        this.sectionAlternativeId = sectionAlternativeId;
    }

    public String getFieldDescription() {
        return fieldDescription;
    }

    public void setFieldDescription(String fieldDescription) {
        this.fieldDescription = fieldDescription;
    }

    public String getFieldAlternativeId() {
        return fieldAlternativeId;
    }

    public void setFieldAlternativeId(String fieldAlternativeId) {
        this.fieldAlternativeId = fieldAlternativeId;
    }

    public String getJsonValue() {
        return jsonValue;
    }

    public void setJsonValue(String jsonValue) {
        this.jsonValue = jsonValue;
    }

    public List<SimpleModel> getListValue() {
        // Builds a new list on every call, so changing the returned list leaves jsonValue
        // untouched; edits must be stored back through setListValue.
        List<SimpleModel> valueList = new ArrayList<>();
        // TextUtils.isEmpty covers both null and "", and either one gives an empty list.
        if (!TextUtils.isEmpty(jsonValue)) {
            // Any exception, such as text that is not a JSON array or an element that is not an
            // object, stops parsing without being reported; entries added before the failure are
            // still returned, so an array holding one object and then a number yields one entry.
            try {
                JSONArray jsonArrayValue = new JSONArray(jsonValue);

                for (int i = 0; i < jsonArrayValue.length(); i++) {
                    JSONObject jsonObjectValue = jsonArrayValue.getJSONObject(i);

                    SimpleModel simpleModelValue = new SimpleModel();
                    // SimpleModel.fromJsonObject fills the new instance from the element; the
                    // mapping between keys and properties is defined there.
                    simpleModelValue.fromJsonObject(jsonObjectValue);

                    valueList.add(simpleModelValue);
                }
            } catch (Exception e) {
            }
        }
        return valueList;
    }

    public void setListValue(List<SimpleModel> valueList) {
        // valueList must be non-null. Elements are converted with toJsonObject in list order, so
        // the order survives a round trip through getListValue.
        JSONArray arrayObjectValue = new JSONArray();
        for (SimpleModel valueItem : valueList) {
            arrayObjectValue.put(valueItem.toJsonObject());
        }
        String jsonValueTemp = arrayObjectValue.toString();
        // An empty list serializes to "[]", which is stored as "" instead so it matches the empty
        // default and the isEmpty check in getListValue.
        this.jsonValue = jsonValueTemp.equals("[]")?"":jsonValueTemp;
    }

    public FieldSingleValue getFieldSingleValue() {
        return fieldSingleValue;
    }

    public void setFieldSingleValue(FieldSingleValue fieldSingleValue) {
        this.fieldSingleValue = fieldSingleValue;
    }

    public int getExhibitionOrderSection() {
        return exhibitionOrderSection;
    }

    public void setExhibitionOrderSection(int exhibitionOrderSection) {
        this.exhibitionOrderSection = exhibitionOrderSection;
    }

    public boolean isFieldShowAtItemsList() {
        return fieldShowAtItemsList;
    }

    public void setFieldShowAtItemsList(boolean fieldShowAtItemsList) {
        this.fieldShowAtItemsList = fieldShowAtItemsList;
    }

    public int getApplyMask() {
        return applyMask;
    }

    public void setApplyMask(int applyMask) {
        this.applyMask = applyMask;
    }

    public boolean isApplyMonetaryMask() {
        return this.applyMask == 5;
    }

    public boolean isApplyMaskUsCurrency() {
        return this.applyMask == 6;
    }

    public boolean isApplyCurrencyOrDecimalMask() {
        // Codes 5, 6 and 7, the same as isApplyMonetaryMask || isApplyMaskUsCurrency ||
        // isApplyDecimalMask.
        return this.applyMask == 5 || this.applyMask == 6 || this.applyMask == 7;
    }

    public boolean isApplyDecimalMask() {
        return this.applyMask == 7;
    }

    public long getSyncCounter() {
        return syncCounter;
    }

    public void setSyncCounter(long syncCounter) {
        this.syncCounter = syncCounter;
    }

    public boolean isFieldShowAtCheckData() {
        return this.fieldShowAtCheckData;
    }

    public void setFieldShowAtCheckData(boolean fieldShowAtCheckData) {
        this.fieldShowAtCheckData = fieldShowAtCheckData;
    }

    public String getFieldFinancialSymbol() {
        return fieldFinancialSymbol;
    }

    public void setFieldFinancialSymbol(String fieldFinancialSymbol) {
        this.fieldFinancialSymbol = fieldFinancialSymbol;
    }

    public int getFieldDecimalSize() {
        return fieldDecimalSize;
    }

    public void setFieldDecimalSize(int fieldDecimalSize) {
        this.fieldDecimalSize = fieldDecimalSize;
    }

    public long getItemGroupId() {
        return itemGroupId;
    }

    public void setItemGroupId(long itemGroupId) {
        this.itemGroupId = itemGroupId;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public boolean isFieldVisible() {
        return fieldVisible;
    }

    public void setFieldVisible(boolean fieldVisible) {
        this.fieldVisible = fieldVisible;
    }

    public long getGroupingDuplicateItem() {
        return groupingDuplicateItem;
    }

    public void setGroupingDuplicateItem(long groupingDuplicateItem) {
        this.groupingDuplicateItem = groupingDuplicateItem;
    }

    public boolean isSectionAllowsMultipleSameItemExecutions() {
        return this.sectionAllowsMultipleSameItemExecutions;
    }

    public void setSectionAllowsMultipleSameItemExecutions(boolean sectionAllowsMultipleSameItemExecutions) {
        this.sectionAllowsMultipleSameItemExecutions = sectionAllowsMultipleSameItemExecutions;
    }

    public long getMasterGroupId() {
        return masterGroupId;
    }

    public void setMasterGroupId(long masterGroupId) {
        this.masterGroupId = masterGroupId;
    }

    public String getFieldListType() {
        return this.fieldListType;
    }

    public void setFieldListType(String fieldListType) {
        this.fieldListType = fieldListType;
    }

    public boolean isMediaAnswer() {
        return mediaAnswer;
    }

    public void setMediaAnswer(boolean mediaAnswer) {
        this.mediaAnswer = mediaAnswer;
    }

    @Override
    public String toString() {
        // Returns the stored text unchanged, which is null until
        // setToStringOfHistoricalsDuplicates has been called.
        return this.getToStringOfHistoricalsDuplicates();
    }

    public String getToStringOfHistoricalsDuplicates() {
        return toStringOfHistoricalsDuplicates;
    }

    public void setToStringOfHistoricalsDuplicates(String toStringOfHistoricalsDuplicates) {
        this.toStringOfHistoricalsDuplicates = toStringOfHistoricalsDuplicates;
    }

    public long getDateTimeOnInsertOrUpdateItem() {
        return dateTimeOnInsertOrUpdateItem;
    }

    public void setDateTimeOnInsertOrUpdateItem(long dateTimeOnInsertOrUpdateItem) {
        this.dateTimeOnInsertOrUpdateItem = dateTimeOnInsertOrUpdateItem;
    }

    public String getMediaIdentifier() {
        return mediaIdentifier;
    }

    public void setMediaIdentifier(String mediaIdentifier) {
        this.mediaIdentifier = mediaIdentifier;
    }

    public long getLastModificationTimestamp() {
        return lastModificationTimestamp;
    }

    public void setLastModificationTimestamp(long lastModificationTimestamp) {
        this.lastModificationTimestamp = lastModificationTimestamp;
    }

    public String getListIndexesValue() {
        return listIndexesValue;
    }

    public void setListIndexesValue(String listIndexesValue) {
        this.listIndexesValue = listIndexesValue;
    }

    public long getCustomEntityId() {
        return this.customEntityId;
    }

    public void setCustomEntityId(long customEntityId) {
        this.customEntityId = customEntityId;
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public String getMediaAnswerFileNameWithPath() {
        return this.mediaAnswerFileNameWithPath;
    }

    public void setMediaAnswerFileNameWithPath(String path) {
        mediaAnswerFileNameWithPath = path;
    }

    @Override
    public FieldHistorical clone() throws CloneNotSupportedException {
        // Casts the result of super.clone; under Object.clone the copy is shallow, so strings and
        // the field reference are shared with the original.
        return (FieldHistorical) super.clone();
    }
}
