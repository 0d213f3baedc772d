/*
 * Stores links between an activity task and its ancestor activity tasks, one row per pair, each
 * tagged with an AncestorActivityTaskType held as an integer identifier. A row is matched by the
 * pair of ids, and results are ordered by activity task and then by ancestor. Two helpers filter
 * or delete rows by the activity task id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.AncestorActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.type.AncestorActivityTaskType;

public class AncestorActivityTaskDAO extends DAO<AncestorActivityTask> {

  public AncestorActivityTaskDAO(Context context) {
    super("ANCESTORACTIVITYTASK", context);
  }

  @Override
  protected Criteria getDefaultCriteriaToCompare(AncestorActivityTask object) {
    // The type is not part of the match, so the same pair of ids with a different type counts as
    // the same record.
    return new Criteria("activityTaskId", object.getActivityTaskId())
        .and("ancestorActivityTaskId", object.getAncestorActivityTaskId());

  }

  @Override
  protected AncestorActivityTask readFromCursor(Cursor cursor) {
    AncestorActivityTask ancestorActivityTask = new AncestorActivityTask();
    ancestorActivityTask.setActivityTaskId(cursor.getLong(cursor
        .getColumnIndex("activityTaskId")));
    ancestorActivityTask.setAncestorActivityTaskId(cursor.getLong(cursor
        .getColumnIndex("ancestorActivityTaskId")));
    ancestorActivityTask.setType(AncestorActivityTaskType.parseByIdentifier(cursor
        .getInt(cursor.getColumnIndex("type"))));
    return ancestorActivityTask;
  }

  @Override
  protected void setContentValuesToCreateOrUpdate(AncestorActivityTask object, ContentValues cValues) {
    cValues.put("activityTaskId", object.getActivityTaskId());
    cValues.put("ancestorActivityTaskId", object.getAncestorActivityTaskId());
    // getType() must be non-null. Its identifier is the value that readFromCursor parses and that
    // retrieveByActivityTaskIdAndType compares against.
    cValues.put("type", object.getType().getIdentifier());
  }

  @Override
  protected String[] getOrderByCollumnNames() {
    return new String[] {
        "activityTaskId",
        "ancestorActivityTaskId"
    };
  }

  public DataResult<AncestorActivityTask> retrieveByActivityTaskIdAndType(long activityTaskId, AncestorActivityTaskType type) {
    // Matches on the stored integer; for example, task 7 with a given type returns only the rows
    // of task 7 whose type column equals type.getIdentifier().
    Criteria criteria = new Criteria("activityTaskId", activityTaskId).and("type", type.getIdentifier());
    return retrieve(criteria);
  }

  public DataResult<AncestorActivityTask> deleteByActivityTaskId(long activityTaskId) {
    // Removes every ancestor row of the task, whatever its type.
    Criteria criteria = new Criteria("activityTaskId", activityTaskId);
    return delete(criteria);
  }

}
