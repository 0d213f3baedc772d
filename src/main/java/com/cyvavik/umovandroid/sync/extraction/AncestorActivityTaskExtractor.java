/*
 * Creates one ancestor activity task row per record, linking an activity task to one of its
 * ancestors with a relation type.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.AncestorActivityTask;
import com.cyvavik.umovandroid.service.AncestorActivityTaskService;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.type.AncestorActivityTaskType;

public class AncestorActivityTaskExtractor extends EntityExtractor {

    private AncestorActivityTaskService ancestorActivityTaskService;

    public AncestorActivityTaskExtractor(Context context) {
        this.ancestorActivityTaskService = new AncestorActivityTaskService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        AncestorActivityTask ancestorActivityTask = new AncestorActivityTask();

        // Columns are read as task id, ancestor task id, then type identifier. No extraction start
        // step loads or clears existing rows here, so each record goes straight to create.
        ancestorActivityTask.setActivityTaskId(recordData.getNextLong());
        ancestorActivityTask.setAncestorActivityTaskId(recordData.getNextLong());
        int ancestorActivityTypeAsInteger = recordData.getNextInt();

        AncestorActivityTaskType ancestorActivityType = AncestorActivityTaskType.parseByIdentifier(ancestorActivityTypeAsInteger);
        ancestorActivityTask.setType(ancestorActivityType);

        this.ancestorActivityTaskService.create(ancestorActivityTask);
    }

    @Override
    public CrudService getService() {
        return this.ancestorActivityTaskService;
    }

}
