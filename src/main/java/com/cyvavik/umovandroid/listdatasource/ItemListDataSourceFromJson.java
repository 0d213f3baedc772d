/*
 * Builds list content for an item custom field from the current item itself instead of a stored
 * record. getData casts the manager's current item to CustomFieldObject and looks up the field
 * named by the first argument. It then copies that field's identifiers and values into a
 * ListableObject.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityListContent;
import com.cyvavik.umovandroid.model.CustomFieldObject;

import java.util.Hashtable;

public class ItemListDataSourceFromJson extends DefaultEntitiesListDataSource {

    public ItemListDataSourceFromJson(Context context, TaskExecutionManager taskExecutionManager) {
        super(context, taskExecutionManager);
    }

    @Override
    protected long getRecordId() {
        // Always 0, since the data is read from the current item rather than looked up by record.
        return 0;
    }

    private ListableObject getDataFromCustomFields(Hashtable<String, ? extends CustomField> customFields, String fieldName) {
        // Null is returned when there are no fields or no field has this name, and getData wraps
        // that null as it is.
        if(customFields == null || customFields.isEmpty()) {
            return null;
        }

        CustomField customField = customFields.get(fieldName);

        if(customField == null) {
            return null;
        }

        ListableObject listableObject = new ListableObject();
        listableObject.setListIdentifiers(customField.getIdentifiers());
        listableObject.setListValues(customField.getValues());

        return listableObject;
    }


    @Override
    public ActivityListContent getData() {
        // The cast throws ClassCastException if the current item is not a CustomFieldObject; with
        // no current item the content is built from null.
        CustomFieldObject customFieldObject = (CustomFieldObject) getTaskExecutionManager().getCurrentItem();
        String fieldName = (String) getArgs().elementAt(0);
        ListableObject listableObject = customFieldObject == null ? null
                : getDataFromCustomFields(customFieldObject.getCustomFields(), fieldName);

        return new ActivityListContent(listableObject);
    }
}
