/*
 * Manages ancestor links between activity tasks: which earlier activities relate to a given
 * activity task, and how. Queries and deletes by activity task id are passed straight to the DAO.
 * retrieveObstructiveActivitiesIds turns the obstruct-execution links into a plain id list.
 * Updating a link is refused.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.AncestorActivityTaskDAO;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.AncestorActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.type.AncestorActivityTaskType;

import java.util.ArrayList;
import java.util.List;

public class AncestorActivityTaskService  extends CrudService<AncestorActivityTask> {

    public AncestorActivityTaskService(Context context) {
        super(new AncestorActivityTaskDAO(context));
    }

    public DataResult<AncestorActivityTask> deleteByActivityTaskId(long activityTaskId) {
        return ((AncestorActivityTaskDAO)getDAO()).deleteByActivityTaskId(activityTaskId);
    }

    public DataResult<AncestorActivityTask> retrieveByActivityTaskIdAndType(long activityTaskId, AncestorActivityTaskType ancestorActivityTaskType) {
        return ((AncestorActivityTaskDAO)getDAO()).retrieveByActivityTaskIdAndType(activityTaskId, ancestorActivityTaskType);
    }

    /**
     * Returns the ancestor ids of the given task's OBSTRUCT_EXECUTION links, in the order the
     * query returns them. If there are no links, the list is empty.
     */
    public List<Long> retrieveObstructiveActivitiesIds(ActivityTask activityTask) {
        DataResult<AncestorActivityTask> ancestorActivityTaskDataResult = retrieveByActivityTaskIdAndType(activityTask.getId(), AncestorActivityTaskType.OBSTRUCT_EXECUTION);
        List<AncestorActivityTask> ancestorActivityTasks = ancestorActivityTaskDataResult.getQueryResult();
        List<Long> obstructiveActivitiesIds = new ArrayList<>();

        for (AncestorActivityTask ancestorActivityTask : ancestorActivityTasks) {
            obstructiveActivitiesIds.add(ancestorActivityTask.getAncestorActivityTaskId());
        }

        return obstructiveActivitiesIds;
    }

    /**
     * Always throws, so existing links cannot be changed through this service.
     */
    @Override
    public DataResult<AncestorActivityTask> update(AncestorActivityTask entity) {
        throw new RuntimeException("method not allowed");
    }

}
