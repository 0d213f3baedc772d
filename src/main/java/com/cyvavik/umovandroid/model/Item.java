/*
 * Represents a selectable item with a description, an alternative id, ten custom text fields,
 * tags, group and master-group ids and descriptions, and flags for deletion, mandatory and
 * header-only. Most members are plain accessors. The logic lies in three places: clone;
 * doLikeSimplifiedObject, which blanks the custom fields; and getHeader, which builds a breadcrumb
 * from the two group descriptions. toString returns the description, so the item shows as that
 * text wherever its string form is used.
 */
package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

/**
 * Implements Cloneable, which Object.clone requires before it will copy an instance.
 */
public class Item extends CustomFieldObject implements Cloneable {

    private String description = "";

    private String alternativeId = "";

    /**
     * The custom fields start as empty strings, but doLikeSimplifiedObject sets all ten to null,
     * so code that reads them must handle both states.
     */
    private String customField1 = "";
    private String customField2 = "";
    private String customField3 = "";
    private String customField4 = "";
    private String customField5 = "";
    private String customField6 = "";
    private String customField7 = "";
    private String customField8 = "";
    private String customField9 = "";
    private String customField10 = "";

    private String tags = "";

    private boolean delete;
    private long groupingDuplicateItemId;
    private long dateTimeOnInsertOrUpdateItem;

    private boolean mandatory;

    /**
     * The two group descriptions default to null and feed getHeader, which skips either one when
     * it is null or empty.
     */
    private String itemGroupDescription;
    private String masterGroupDescription;

    private String urlIconDownload;

    private long itemGroupId;
    private long masterGroupId;

    /**
     * Only a stored flag; nothing in this class reads it, and getHeader gives the same result
     * whether or not it is set.
     */
    private boolean onlyHeader;

    private String additionalInfo;

    /**
     * True only for a string that is neither null nor zero-length; a string of spaces counts as
     * non-empty, so it would still appear in the header.
     */
    private boolean isNotEmpty(String value){
        if(value != null && !TextUtils.isEmpty(value)) return true;
        else return false;
    }

    /**
     * Delegates to the superclass clone. If that throws, the stack trace is printed and null is
     * returned, so callers must check the result before casting or using it.
     */
    @Override
    public Object clone() {
        try {
        return super.clone();
        }catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Sets all ten custom fields to null in place and leaves description, tags, ids and flags
     * untouched; the object keeps this state until the setters are called again.
     */
    public void doLikeSimplifiedObject(){
        this.customField1 = null;
        this.customField2 = null;
        this.customField3 = null;
        this.customField4 = null;
        this.customField5 = null;
        this.customField6 = null;
        this.customField7 = null;
        this.customField8 = null;
        this.customField9 = null;
        this.customField10 = null;
    }

    public String getAdditionalInfo(){

        return additionalInfo;
    }

    public String getAlternativeId() {
        return alternativeId;
    }

    public String getCustomField1() {
        return customField1;
    }

    public String getCustomField10() {
        return customField10;
    }

    public String getCustomField2() {
        return customField2;
    }

    public String getCustomField3() {
        return customField3;
    }

    public String getCustomField4() {
        return customField4;
    }

    public String getCustomField5() {
        return customField5;
    }

    public String getCustomField6() {
        return customField6;
    }

    public String getCustomField7() {
        return customField7;
    }

    public String getCustomField8() {
        return customField8;
    }

    public String getCustomField9() {
        return customField9;
    }

    public long getDateTimeOnInsertOrUpdateItem() {
        return dateTimeOnInsertOrUpdateItem;
    }

    public String getDescription() {
        return description;
    }

    public long getGroupingDuplicateItemId() {
        return groupingDuplicateItemId;
    }

    /**
     * Joins the master-group and item-group descriptions with " > ", skipping any part that
     * isNotEmpty rejects. Examples: "Tools" and "Hammers" give "Tools > Hammers"; only "Hammers"
     * gives "Hammers"; only "Tools" gives "Tools > " with the separator still trailing; neither
     * gives an empty string, never null.
     */
    public String getHeader(){
        StringBuilder sb = new StringBuilder();

        if(isNotEmpty(getMasterGroupDescription())){
            sb.append(getMasterGroupDescription());
            sb.append(" > ");
        }

        if(isNotEmpty(getItemGroupDescription())){
            sb.append(getItemGroupDescription());
        }

        return sb.toString();
    }

    public String getItemGroupDescription() {
        return itemGroupDescription;
    }

    public long getItemGroupId(){
        return itemGroupId;
    }

    public String getMasterGroupDescription() {
        return masterGroupDescription;
    }

    public long getMasterGroupId(){
        return masterGroupId;
    }

    public String getTags() {
        return tags;
    }

    public String getUrlIconDownload() {
        return urlIconDownload;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isOnlyHeader() {
        return onlyHeader;
    }

    public void setAdditionalInfo(String additionalInfo){

        this.additionalInfo = additionalInfo;
    }

    public void setAlternativeId(String alternativeId) {
        this.alternativeId = alternativeId;
    }

    public void setCustomField1(String customField1) {
        this.customField1 = customField1;
    }

    public void setCustomField10(String customField10) {
        this.customField10 = customField10;
    }

    public void setCustomField2(String customField2) {
        this.customField2 = customField2;
    }

    public void setCustomField3(String customField3) {
        this.customField3 = customField3;
    }

    public void setCustomField4(String customField4) {
        this.customField4 = customField4;
    }

    public void setCustomField5(String customField5) {
        this.customField5 = customField5;
    }

    public void setCustomField6(String customField6) {
        this.customField6 = customField6;
    }

    public void setCustomField7(String customField7) {
        this.customField7 = customField7;
    }

    public void setCustomField8(String customField8) {
        this.customField8 = customField8;
    }

    public void setCustomField9(String customField9) {
        this.customField9 = customField9;
    }

    public void setDateTimeOnInsertOrUpdateItem(long dateTimeOnInsertOrUpdateItem) {
        this.dateTimeOnInsertOrUpdateItem = dateTimeOnInsertOrUpdateItem;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupingDuplicateItemId(long groupingDuplicateItemId) {
        this.groupingDuplicateItemId = groupingDuplicateItemId;
    }

    public void setItemGroupDescription(String itemGroupDescription) {
        this.itemGroupDescription = itemGroupDescription;
    }

    public void setItemGroupId(long itemGroupId){
        this.itemGroupId = itemGroupId;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setMasterGroupDescription(String masterGroupDescription) {
        this.masterGroupDescription = masterGroupDescription;
    }

    public void setMasterGroupId(long masterGroupId){
        this.masterGroupId = masterGroupId;
    }

    public void setOnlyHeader(boolean onlyHeader) {
        this.onlyHeader = onlyHeader;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUrlIconDownload(String urlIconDownload) {
        this.urlIconDownload = urlIconDownload;
    }

    /**
     * Returns the description, which starts as "" but is null if setDescription was given null.
     */
    @Override
    public String toString() {
        return getDescription();
    }
}
