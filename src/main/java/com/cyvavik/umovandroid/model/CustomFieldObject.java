/*
 * Gives an entity a table of custom field values that is loaded lazily by a key string.
 * setCustomFieldsUniqueField sets the key, and changing it resets both collections. The next
 * getCustomFields call then finds the table empty, asks CustomFieldManager for the fields under
 * that key, and wraps each one in a CustomFieldImpl. All three fields carry XStreamOmitField, so
 * XStream leaves them out. customFieldList is created and reset here but never filled.
 */
package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.cyvavik.umovandroid.lib.util.CustomFieldManager;
import com.cyvavik.umovandroid.lib.vo.CustomField;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class CustomFieldObject extends BaseEntity {
    @XStreamOmitField
    protected Hashtable<String, CustomFieldImpl> customFields;
    @XStreamOmitField
    protected List<CustomFieldImpl> customFieldList;
    @XStreamOmitField
    protected String customFieldsUniqueField = "";


    public CustomFieldObject() {
        initializeCustomFields();
    }

    /**
     * Replaces both collections rather than clearing them, so a table handed out earlier by
     * getCustomFields keeps its old entries.
     */
    private void initializeCustomFields() {
        customFields = new Hashtable<String, CustomFieldImpl>(0);
        customFieldList = new ArrayList<CustomFieldImpl>();
    }

    /**
     * Metodo que popula o customFields de CustomFieldImpl atraves
     * de um Hashtable de CustomField
     */
    private void setCustomFields(Hashtable<String, CustomField> customFieldTemp) {
        // Builds a new table and swaps it in only at the end, copying each key one to one with its
        // value wrapped.
        Hashtable<String, CustomFieldImpl> customFieldImpls = new Hashtable<String, CustomFieldImpl>();
        Enumeration<String> keys = customFieldTemp.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            customFieldImpls.put(key, new CustomFieldImpl(customFieldTemp.get(key)));
        }
        this.customFields = customFieldImpls;
    }

    /**
     * Nós implementamos o lazy load nesse get
     */
    public Hashtable<String, CustomFieldImpl> getCustomFields() {
        // The load runs only while the table is empty and a key is set. If the manager returns no
        // fields, the table stays empty and the next call loads again. With an empty key nothing
        // is loaded, and a null table is returned as is.
        if (customFields != null && customFields.isEmpty() && !TextUtils.isEmpty(customFieldsUniqueField)) {
            setCustomFields(new CustomFieldManager().getCustomFields(customFieldsUniqueField));
        }

        return customFields;
    }

    /**
     * @return the customFieldsUniqueField
     */
    public String getCustomFieldsUniqueField() {
        return customFieldsUniqueField;
    }

    /**
     * @param customFieldsUniqueField the customFieldsUniqueField to set
     */
    public void setCustomFieldsUniqueField(String customFieldsUniqueField) {
        // TextUtils.equals treats two nulls as equal. Setting the same key again keeps the loaded
        // fields, while any different key, null included, discards them.
        boolean customFieldsUniqueFieldChanged = !TextUtils.equals(this.customFieldsUniqueField, customFieldsUniqueField);
        if (customFieldsUniqueFieldChanged) {
            this.customFieldsUniqueField = customFieldsUniqueField;
            initializeCustomFields();
        }
    }
}
