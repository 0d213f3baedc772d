/*
 * Finds or creates the custom entity entries a retroalimentation targets and writes answers into
 * them. loadCustomEntityEntriesToBeUpdated fills entriesByItem, keyed by item and group, either
 * from one alternative identifier answer or by matching criteria; when the delete flag is set,
 * keys without a match are queued in itemsToInsert. insertCustomEntityEntry creates entries for
 * the queued keys (or for every item in the history when none are queued) and maps them the same
 * way. updateProperty edits the mapped entries and onRetroalimentationFieldsEnd saves them.
 * Neither collection is ever cleared here, so one instance accumulates across calls.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;
import com.cyvavik.umovandroid.model.retroalimentation.RetroalimentationCriteria;
import com.cyvavik.umovandroid.model.retroalimentation.RetroalimentationFields;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CustomEntityEntryRetroalimentation extends EntityRetroalimentation {

	private final CustomEntityEntryService customEntityEntryService;
	/**
	 * Maps each item-and-group key to the entries its answers are written into. It is read by
	 * getRecordIdsAndItemIdsWithGroupingDuplicateItems, updateProperty and
	 * onRetroalimentationFieldsEnd.
	 */
	private final HashMap<ItemIdAndGroupingDuplicatedItem, List<CustomEntityEntry>> entriesByItem;
	/**
	 * Keys for which lookup found no entry, filled only when the delete flag is set. When it is
	 * non-empty, it replaces the full item list in insertCustomEntityEntry.
	 */
	private final List<ItemIdAndGroupingDuplicatedItem> itemsToInsert;

	public CustomEntityEntryRetroalimentation(Context context) {
		super(context);

		this.customEntityEntryService = new CustomEntityEntryService(context);
		this.entriesByItem = new HashMap<>();
		this.itemsToInsert = new ArrayList<>();
	}

	/**
	 * Handles only retroalimentation fields whose target type is "customField". Each target id is
	 * parsed as a long (a non-numeric id throws NumberFormatException) and passed with its source
	 * field, delete flag and operator to createOrUpdateCustomFieldValue; other target types are
	 * skipped.
	 */
	private void createCustomFieldValuesForInsertOperation(ActivityHistorical activityHistorical) {
		for (RetroalimentationFields retroalimentationFields : this.getRetroalimentation().getRetroalimentationFields()) {
			String fieldType = retroalimentationFields.getToFieldIdType();
			switch (fieldType) {
				case "customField":
					this.createOrUpdateCustomFieldValue(Long.parseLong(retroalimentationFields.getToFieldId()), retroalimentationFields.getFromSectionFieldId(), activityHistorical,
							retroalimentationFields.isMustDeleteToFieldValueWhenFromSectionFieldIsNull(), retroalimentationFields.getOperator());
					break;
			}
		}
	}

	/**
	 * The first retroalimentation field mapped to the requested column decides the result: its
	 * answer for the given key if the status says to apply it, otherwise null, with no further
	 * fields tried. It also returns null when no field maps to that column. The delete flag is
	 * always passed as false here.
	 */
	private String getPropertyValueToInsert(String property, ActivityHistorical activityHistorical, ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem) {
		for (RetroalimentationFields retroalimentationFields : this.getRetroalimentation().getRetroalimentationFields()) {
			long retroalimentationFieldFromSectionFieldId = retroalimentationFields.getFromSectionFieldId();
			switch (property) {
				case "alternativeIdentifier":
					if (retroalimentationFields.isFieldIdToCustomEntityAlternativeIdentifierColumn()) {
						RetroalimentationPropertyStatus retroalimentationPropertyStatus = this.getPropertyStatus(activityHistorical, itemIdAndGroupingDuplicatedItem,
								retroalimentationFieldFromSectionFieldId, false);
						if (retroalimentationPropertyStatus.isMustDoPropertyRetroalimentation()) {
							return retroalimentationPropertyStatus.getValue();
						}
						return null;
					}
					break;
				case "description":
					if (retroalimentationFields.isFieldIdToCustomEntityDescriptionColumn()) {
						RetroalimentationPropertyStatus retroalimentationPropertyStatus = this.getPropertyStatus(activityHistorical, itemIdAndGroupingDuplicatedItem,
								retroalimentationFieldFromSectionFieldId, false);
						if (retroalimentationPropertyStatus.isMustDoPropertyRetroalimentation()) {
							return retroalimentationPropertyStatus.getValue();
						}
						return null;
					}
					break;
			}
		}

		return null;
	}

	/**
	 * Looks up entries by the alternative identifier answer. Nothing is loaded when there is no
	 * answer or it is empty. The key uses the default item and the same group the answer is read
	 * with, which is the current group at moment 2.
	 */
	private void loadCustomEntityEntryToBeUpdatedFromOnlyAlternativeIdentifier(ActivityHistorical activityHistorical) {
		long alternativeIdentifierFromSectionFieldId = this.getRetroalimentation().getOperation().getAlternativeIdentifierFromSectionFieldId();
			
		long itemId = this.getDefaultItemId();
		
		long groupingDuplicateItemId = 0;
		if (this.getRetroalimentation().getExecutionMoment() == 2) {
			groupingDuplicateItemId = this.getCurrentItem().getGroupingDuplicateItemId();
		}
		
		FieldHistorical alternativeIdentifierFieldHistorical = this.getFieldHistorical(activityHistorical, itemId, groupingDuplicateItemId, alternativeIdentifierFromSectionFieldId);
		
		if (alternativeIdentifierFieldHistorical != null) {
			String alternativeIdentifierValue = alternativeIdentifierFieldHistorical.getValue();
			// The history value is assumed non-null here, since isEmpty is called on it directly.
			if (!alternativeIdentifierValue.isEmpty()) {
				List<CustomEntityEntry> customEntityEntrys = this.customEntityEntryService.retrieveByCustomEntityIdAndAlternativeIdentifier(this.getRetroalimentation().getEntityId(),
						alternativeIdentifierValue).getQueryResult();
											
				ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem = new ItemIdAndGroupingDuplicatedItem();
				itemIdAndGroupingDuplicatedItem.setItemId(this.getDefaultItemId());
				itemIdAndGroupingDuplicatedItem.setGroupingDuplicatedItem(groupingDuplicateItemId);
				
				// Replaces any earlier entries for this key. Even an empty query result is stored,
				// which makes thereAreRecordsToBeUpdated true while there is nothing to update.
				this.entriesByItem.put(itemIdAndGroupingDuplicatedItem, customEntityEntrys);
			}
		}
		
	}

	/**
	 * At any moment other than 2, every distinct item and group in the activity history is
	 * examined; at moment 2 only the current item and group are. A key is matched only when every
	 * criterion has an answer. A missing answer or an empty query both count as no match, which is
	 * queued for insertion only when the delete flag is true and is otherwise dropped.
	 */
	private void loadCustomEntityEntryToBeUpdatedFromRetroalimentationCriteriasMode(ActivityHistorical activityHistorical, boolean mustDeleteFromSectionFieldValueWhenFromSectionFieldIsNull) {
		List<ItemIdAndGroupingDuplicatedItem> itemIdAndGroupingDuplicatedItems;
		if (this.getRetroalimentation().getExecutionMoment() != 2) {
			itemIdAndGroupingDuplicatedItems = this.fieldHistoricalService.retrieveDistinctItemsAndGroupingDuplicateItemsByActivityHistorical(activityHistorical.getId());
		} else {
			itemIdAndGroupingDuplicatedItems = new ArrayList<>(1);
			ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem = new ItemIdAndGroupingDuplicatedItem();
			itemIdAndGroupingDuplicatedItem.setItemId(this.getCurrentItem().getId());
			itemIdAndGroupingDuplicatedItem.setGroupingDuplicatedItem(this.getCurrentItem().getGroupingDuplicateItemId());
			itemIdAndGroupingDuplicatedItems.add(itemIdAndGroupingDuplicatedItem);
		}

		for (ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem : itemIdAndGroupingDuplicatedItems) {
			List<RetroalimentationCriteria> criterias = this.getRetroalimentation().getOperation().getCriterias();
			// Pairs each criterion with its answer record; the service builds its entry query from
			// these pairs.
			HashMap<RetroalimentationCriteria, FieldHistorical> retroalimentationCriteriasWithSearchedValue = new HashMap<>(criterias.size());
			boolean criteriasMustDoJustInsert = false;
			for (RetroalimentationCriteria retroalimentationCriteria : criterias) {
				// Mutates the shared criterion object, so it runs before the query. Repeating it
				// for each item gives the same result.
				this.setRetroalimentationCriteriaAsNumeric(retroalimentationCriteria);
				FieldHistorical fieldHistorical = this.fieldHistoricalService.retrieveByActivityHistoricalFieldItemAndGroupingDuplicatedItem(
						activityHistorical.getId(), retroalimentationCriteria.getFromSectionFieldId(), itemIdAndGroupingDuplicatedItem.getItemId(),
						itemIdAndGroupingDuplicatedItem.getGroupingDuplicatedItem()).getFirstElementFromQueryResult();
				// One missing answer stops the criteria loop, so no partial criteria query is ever
				// issued.
				if (fieldHistorical == null) {
					criteriasMustDoJustInsert = true;
					break;
				}
				retroalimentationCriteriasWithSearchedValue.put(retroalimentationCriteria, fieldHistorical);
			}
			if (criteriasMustDoJustInsert) {
				if (mustDeleteFromSectionFieldValueWhenFromSectionFieldIsNull) {
					this.itemsToInsert.add(itemIdAndGroupingDuplicatedItem);
				}
			} else {
				List<CustomEntityEntry> customEntityEntrys = this.customEntityEntryService.retrieveByRetroalimentationCriterias(this.getRetroalimentation().getEntityId(),
						retroalimentationCriteriasWithSearchedValue).getQueryResult();
				if (customEntityEntrys.isEmpty()) {
					if (mustDeleteFromSectionFieldValueWhenFromSectionFieldIsNull) {
						this.itemsToInsert.add(itemIdAndGroupingDuplicatedItem);
					}
				} else {
					this.entriesByItem.put(itemIdAndGroupingDuplicatedItem, customEntityEntrys);
				}
			}
		}
	}

	/**
	 * True when the operation has a non-null, non-empty criteria list.
	 */
	private boolean mustDoUpdateByRetroalimentationCriterias() {
		List<RetroalimentationCriteria> criterias = this.getRetroalimentation().getOperation().getCriterias();
		return criterias != null && criterias.size() > 0;
	}

	/**
	 * A positive source field id selects alternative identifier mode, which
	 * loadCustomEntityEntriesToBeUpdated checks before criteria mode.
	 */
	private boolean mustDoUpdateOnlyByAlternativeIdentifier() {
		long alternativeIdentifierFromSectionFieldId = this.getRetroalimentation().getOperation().getAlternativeIdentifierFromSectionFieldId();
		return alternativeIdentifierFromSectionFieldId > 0;
	}

	/**
	 * Only custom-field criteria are inspected, with the criterion's field parsed as a custom
	 * field id. Type "N" sets the numeric flag; the flag is never reset to false.
	 */
	private void setRetroalimentationCriteriaAsNumeric(RetroalimentationCriteria retroalimentationCriteria) {
		if (retroalimentationCriteria.isCustomFieldFieldType()) {
			long customFieldId = Long.parseLong(retroalimentationCriteria.getField());
			if (super.getCustomField(customFieldId).getType().equals("N")) {
				retroalimentationCriteria.setFieldIsNumeric(true);
			}
		}
	}

	/**
	 * Flattens the map into one record per entry, carrying its key's item and group. For example,
	 * key (item 5, group 2) holding two entries gives two records, both with item 5 and group 2.
	 * HashMap iteration order is unspecified, so record order can vary.
	 */
	@Override
	public List<RecordIdAndItemIdWithGroupingDuplicateItem> getRecordIdsAndItemIdsWithGroupingDuplicateItems(ActivityHistorical activityHistorical) {
		List<RecordIdAndItemIdWithGroupingDuplicateItem> result = new ArrayList<>();

		if (!this.entriesByItem.isEmpty()) {
			Set<ItemIdAndGroupingDuplicatedItem> itemIdAndGroupingDuplicatedItems = this.entriesByItem.keySet();
			for (ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem : itemIdAndGroupingDuplicatedItems) {
				List<CustomEntityEntry> customEntityEntrys = this.entriesByItem.get(itemIdAndGroupingDuplicatedItem);
				for (CustomEntityEntry customEntityEntry : customEntityEntrys) {
					RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemIdWithGroupingDuplicateItem = new RecordIdAndItemIdWithGroupingDuplicateItem();
					recordIdAndItemIdWithGroupingDuplicateItem.setRecordId(customEntityEntry.getId());
					recordIdAndItemIdWithGroupingDuplicateItem.setItemId(itemIdAndGroupingDuplicatedItem.getItemId());
					recordIdAndItemIdWithGroupingDuplicateItem.setGroupingDuplicateItemId(itemIdAndGroupingDuplicatedItem.getGroupingDuplicatedItem());
					result.add(recordIdAndItemIdWithGroupingDuplicateItem);
				}
			}
		}

		return result;
	}

	/**
	 * An entry is created only when both the alternative identifier and the description answers
	 * are non-empty. It gets the service's next negative id, is saved, and replaces whatever was
	 * mapped under its key.
	 */
	public void insertCustomEntityEntry(ActivityHistorical activityHistorical) {
		List<ItemIdAndGroupingDuplicatedItem> itemIdAndGroupingDuplicatedItems;

		if (this.thereAreRecordsToBeInsertedAfterUpdateOperation()) {
			itemIdAndGroupingDuplicatedItems = this.itemsToInsert;
		} else {
			itemIdAndGroupingDuplicatedItems = this.fieldHistoricalService.retrieveDistinctItemsAndGroupingDuplicateItemsByActivityHistorical(activityHistorical.getId());
		}

		for (ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem : itemIdAndGroupingDuplicatedItems) {
			String alternativeIdentifier = this.getPropertyValueToInsert("alternativeIdentifier", activityHistorical,
					itemIdAndGroupingDuplicatedItem);
			String description = this.getPropertyValueToInsert("description", activityHistorical, itemIdAndGroupingDuplicatedItem);
			if (!TextUtils.isEmpty(alternativeIdentifier) && !TextUtils.isEmpty(description)) {
				long id = this.customEntityEntryService.getNextMinorNegativeId();
				CustomEntityEntry customEntityEntry = new CustomEntityEntry();
				customEntityEntry.setId(id);
				customEntityEntry.setCustomEntityId(this.getRetroalimentation().getEntityId());
				customEntityEntry.setAlternativeId(alternativeIdentifier);
				customEntityEntry.setDescription(description);
				this.customEntityEntryService.create(customEntityEntry);

				List<CustomEntityEntry> customEntityEntrys = new ArrayList<>(1);
				customEntityEntrys.add(customEntityEntry);
				this.entriesByItem.put(itemIdAndGroupingDuplicatedItem, customEntityEntrys);

				// Runs once per created entry, after that entry has been saved and mapped.
				this.createCustomFieldValuesForInsertOperation(activityHistorical);
			}
		}
	}

	/**
	 * Alternative identifier mode takes precedence over criteria mode; if neither is configured
	 * nothing is loaded. The delete flag only matters in criteria mode.
	 */
	public void loadCustomEntityEntriesToBeUpdated(ActivityHistorical activityHistorical, boolean mustDeleteFromSectionFieldValueWhenFromSectionFieldIsNull) {
		if (this.mustDoUpdateOnlyByAlternativeIdentifier()) {
			this.loadCustomEntityEntryToBeUpdatedFromOnlyAlternativeIdentifier(activityHistorical);
		} else if (this.mustDoUpdateByRetroalimentationCriterias()) {
			this.loadCustomEntityEntryToBeUpdatedFromRetroalimentationCriteriasMode(activityHistorical, mustDeleteFromSectionFieldValueWhenFromSectionFieldIsNull);
		}
	}

	/**
	 * Saves every mapped entry, including ones just created by insertCustomEntityEntry, with no
	 * change check.
	 */
	@Override
	public void onRetroalimentationFieldsEnd() {
		if (!this.entriesByItem.isEmpty()) {
			Set<ItemIdAndGroupingDuplicatedItem> itemIdAndGroupingDuplicatedItems = this.entriesByItem.keySet();
			for (ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem : itemIdAndGroupingDuplicatedItems) {
				List<CustomEntityEntry> customEntityEntrys = this.entriesByItem.get(itemIdAndGroupingDuplicatedItem);
				for (CustomEntityEntry customEntityEntry : customEntityEntrys) {
					this.customEntityEntryService.update(customEntityEntry);
				}
			}
		}
	}

	/**
	 * Nothing to prepare, because all state is built by the load and insert methods.
	 */
	@Override
	public void onRetroalimentationFieldsStart() {

	}

	public boolean thereAreRecordsToBeInsertedAfterUpdateOperation() {
		return this.itemsToInsert.size() > 0;
	}

	public boolean thereAreRecordsToBeUpdated() {
		return this.entriesByItem.size() > 0;
	}

	/**
	 * For each mapped entry, the answer status is read with that entry's item and group. Only the
	 * "description" and "alternativeIdentifier" keys change anything. The updated-property flag is
	 * not raised here, since onRetroalimentationFieldsEnd saves unconditionally.
	 */
	@Override
	public void updateProperty(String property, long retroalimentationFieldFromSectionFieldId, ActivityHistorical activityHistorical, boolean mustDeleteFromSectionFieldValueWhenFromSectionFieldIsNull) {
		if (!this.entriesByItem.isEmpty()) {
			Set<ItemIdAndGroupingDuplicatedItem> itemIdAndGroupingDuplicatedItems = this.entriesByItem.keySet();
			for (ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem : itemIdAndGroupingDuplicatedItems) {
				List<CustomEntityEntry> customEntityEntrys = this.entriesByItem.get(itemIdAndGroupingDuplicatedItem);
				for (CustomEntityEntry customEntityEntry : customEntityEntrys) {
					RetroalimentationPropertyStatus retroalimentationPropertyStatus = this.getPropertyStatus(activityHistorical, itemIdAndGroupingDuplicatedItem,
							retroalimentationFieldFromSectionFieldId, mustDeleteFromSectionFieldValueWhenFromSectionFieldIsNull);
					if (retroalimentationPropertyStatus.isMustDoPropertyRetroalimentation()) {
						switch (property) {
							case "description":
								customEntityEntry.setDescription(retroalimentationPropertyStatus.getValue());
								break;
							case "alternativeIdentifier":
								customEntityEntry.setAlternativeId(retroalimentationPropertyStatus.getValue());
								break;
						}
					}
				}
			}
		}
	}
}
