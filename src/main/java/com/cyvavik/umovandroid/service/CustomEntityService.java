/*
 * Manages custom entity records through the CRUD base class and removes an entity together with
 * what depends on it. Deletion runs in a fixed order: entries, then field values, then fields,
 * then the entity itself. It stops at the first step that does not report ok.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.CustomEntityDAO;
import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.HashSet;

public class CustomEntityService extends CrudService<CustomEntity>{


    public CustomEntityService(Context applicationContext) {
        super(new CustomEntityDAO(applicationContext));
    }

    public HashSet<Long> retrieveAllIds(){
        return getDAO().retrieveAllIds("id");
    }

    public DataResult<CustomEntity> deleteSelfAndYourDependencies(CustomEntity customEntity) {
        // Result returned on the failure paths, where only its message is replaced, so the caller
        // sees the failing step's message.
        DataResult<CustomEntity> deleteDataResult = new DataResult<CustomEntity>(false, "", null);

        // Services come from the shared service provider, not new instances, and each later step
        // runs only when the one before reports ok.
        DataResult<CustomEntityEntry> entryDataResult = getServiceProvider()
                .getService(CustomEntityEntryService.class).deleteByCustomEntity(customEntity);

        if(entryDataResult.isOk()) {
            DataResult<CustomFieldValue> fieldValueDataResult = getServiceProvider()
                    .getService(CustomFieldValueService.class).deleteByCustomEntity(customEntity);
            if(fieldValueDataResult.isOk()) {
                DataResult<CustomField> fieldDataResult = getServiceProvider()
                        .getService(CustomFieldService.class).deleteByCustomEntity(customEntity);
                if(fieldDataResult.isOk()) {
                    // Reached only after all three dependent deletions succeed; the entity's own
                    // delete result is returned unchanged.
                    deleteDataResult = delete(customEntity);
                } else {
                    deleteDataResult.setMessage(fieldDataResult.getMessage());
                }
            } else {
                deleteDataResult.setMessage(fieldValueDataResult.getMessage());
            }
        } else {
            deleteDataResult.setMessage(entryDataResult.getMessage());
        }
        return deleteDataResult;
    }
}
