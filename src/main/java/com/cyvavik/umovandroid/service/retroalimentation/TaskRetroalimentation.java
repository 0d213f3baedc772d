/*
 * Handler that writes retroalimentation values into the current task. Property changes are applied
 * to the in-memory task and recorded with a flag, and the end hook saves the task through
 * TaskService once if that flag is set. It also tells the base class which record and item the
 * section values are read from.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.ArrayList;
import java.util.List;

public class TaskRetroalimentation extends EntityRetroalimentation {
	private final TaskService taskService;


	public TaskRetroalimentation(Context context) {
		super(context);
		this.taskService = new TaskService(context);
	}


	@Override
	public List<RecordIdAndItemIdWithGroupingDuplicateItem> getRecordIdsAndItemIdsWithGroupingDuplicateItems(ActivityHistorical
			                                                                                                         currentActivityHistorical) {
		List<RecordIdAndItemIdWithGroupingDuplicateItem> recordIdAndItemIdWithGroupingDuplicateItems = new ArrayList<>();
		RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemIdWithGroupingDuplicateItem = new RecordIdAndItemIdWithGroupingDuplicateItem();
		// The record is always the current task taken from the TaskExecutionManager singleton, not
		// from the historical passed in.
		recordIdAndItemIdWithGroupingDuplicateItem.setRecordId(TaskExecutionManager.getInstance().getCurrentTask().getId());


		// At execution moment 2 the values come from the current item and its grouping; at any
		// other moment the default item id is used and no grouping id is set.
		if (getRetroalimentation().getExecutionMoment() == 2) {
			recordIdAndItemIdWithGroupingDuplicateItem.setItemId(getCurrentItem().getId());
			recordIdAndItemIdWithGroupingDuplicateItem.setGroupingDuplicateItemId(getCurrentItem().getGroupingDuplicateItemId());
		} else {
			recordIdAndItemIdWithGroupingDuplicateItem.setItemId(getDefaultItemId());
		}
		recordIdAndItemIdWithGroupingDuplicateItems.add(recordIdAndItemIdWithGroupingDuplicateItem);

		return recordIdAndItemIdWithGroupingDuplicateItems;
	}


	/**
	 * Nothing needs preparing for tasks.
	 */
	@Override
	public void onRetroalimentationFieldsStart() {

	}

	@Override
	public void onRetroalimentationFieldsEnd() {
		// Saves once after all fields have been processed, and only if at least one property
		// changed.
		if (isSomePropertyWasUpdated()) {
			taskService.update(getCurrentTask());
		}
	}

	@Override
	public void updateProperty(String toFieldId, long fromSectionFieldId,
	                           ActivityHistorical currentActivityHistorical, boolean mustDeleteToFieldValueWhenFromSectionFieldIsNull) {

		RetroalimentationPropertyStatus retroalimentationPropertyStatus;

		// Property values are always read from the default item, whatever the execution moment.
		retroalimentationPropertyStatus = getPropertyStatus(currentActivityHistorical, getItemIdAndGroupingDuplicatedItemFromDefaultItem(),
				fromSectionFieldId, mustDeleteToFieldValueWhenFromSectionFieldIsNull);


		if (retroalimentationPropertyStatus.isMustDoPropertyRetroalimentation()) {
			// Only "observation" is mapped; any other toFieldId leaves the task unchanged, yet the
			// flag below is still set, so the task is saved anyway.
			switch (toFieldId) {
				case "observation":
					getCurrentTask().setObservation(retroalimentationPropertyStatus.getValue());
					break;
			}

			setSomePropertyWasUpdated(true);
		}
	}


}
