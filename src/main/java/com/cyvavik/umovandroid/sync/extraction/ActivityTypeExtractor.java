/*
 * Rebuilds the activity type table from an extraction. Every stored type is deleted when
 * extraction begins, and each record is then read column by column and created as a new row.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.larepublica.ActivityTaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.type.ActivityTypeStructuralFunctionsType;
import com.cyvavik.umovandroid.type.ViewTaskOnListOrGridType;

public class ActivityTypeExtractor extends EntityExtractor {

    private ActivityTypeService activityTypeService;

    public ActivityTypeExtractor(Context context) {
        this.activityTypeService = new ActivityTypeService(context);
    }

    @Override
    public void onExtractBegin() {
        // Because all rows are removed here, extractRecord can always call create without an
        // update path; an extraction with no records leaves the table empty.
        this.activityTypeService.deleteAll();
    }

    @Override
    public void extractRecord(RecordData rd) {
        ActivityType activityType = new ActivityType();

        activityType.setId(rd.getNextLong());
        activityType.setDescription(rd.getNextString());
        activityType.setShowTaskList(rd.getNextBooleanAs1Or0());
        activityType.setUrlIconDownload(rd.getNextString());
        activityType.setTaskExhibitionField1(rd.getNextString());
        activityType.setTaskExhibitionField2(rd.getNextString());
        activityType.setTaskExhibitionField3(rd.getNextString());
        activityType.setTaskExhibitionField4(rd.getNextString());
        activityType.setShowHeaderDataLocationAndTask(rd.getNextBooleanAs1Or0());
        // Enum columns arrive as identifiers, integers here and a string for the structural
        // function, and are mapped with parseByIdentifier.
        activityType.setViewTypeTaskOnListOrGrid(ViewTaskOnListOrGridType.parseByIdentifier(rd.getNextInt()));
        activityType.setTaskViewType(TaskViewType.parseByIdentifier(rd.getNextInt()));
        activityType.setStructuralFunction(ActivityTypeStructuralFunctionsType.parseByIdentifier(rd.getNextString()));
        activityType.setExhibitionOrder(rd.getNextInt());

        int activityTaskViewType = rd.getNextInt();

        // A POPUP view type is stored as LIST. If the column holds POPUP's identifier, the saved
        // type is LIST; any other identifier is mapped unchanged.
        if (activityTaskViewType == ActivityTaskViewType.POPUP.getIdentifier())
            activityTaskViewType = ActivityTaskViewType.LIST.getIdentifier();

        activityType.setActivityTaskViewType(ActivityTaskViewType.parseByIdentifier(activityTaskViewType));
        activityType.setTasksCanBeScripted(rd.getNextBooleanAs1Or0());
        activityType.setShowCountTasksByActivityType(rd.getNextBooleanAs1Or0());
        activityType.setCalculateTraveledDistance(rd.getNextBooleanAs1Or0());
        activityType.setShowMapOptionInTask(rd.getNextBooleanAs1Or0());
        activityType.setShowAnaliticalQueryOptionInTask(rd.getNextBooleanAs1Or0());


        this.activityTypeService.create(activityType);
    }

    @Override
    public CrudService getService() {
        return this.activityTypeService;
    }

}
