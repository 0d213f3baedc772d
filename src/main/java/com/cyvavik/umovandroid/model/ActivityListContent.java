/*
 * Builds a list of display elements for an activity list, either from custom entity entries read
 * through a ListDataSource or from an existing ListableObject, and can convert the elements back
 * into a ListableObject. For entries, the data source names the field that supplies each element's
 * internal value, the fields whose values are shown and an optional order column. The display
 * field names are stored only when at least one element was built.
 */
package com.cyvavik.umovandroid.model;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;

import java.util.ArrayList;
import java.util.List;

public class ActivityListContent {

	private CustomEntityEntryService entryService;

	private List<ActivityListContentElement> elements = new ArrayList<ActivityListContentElement>();
	private List<String> fieldsNamesToShow = new ArrayList<String>();

	/**
	 * Leaves the element and field-name lists empty and entryService null.
	 */
	public ActivityListContent() {}

	public ActivityListContent(Context context, CustomEntity customEntity, List<CustomEntityEntry> entries, ListDataSource listDataSource) {

		this.entryService = new CustomEntityEntryService(context);

		if (entries != null && !entries.isEmpty()) {

			for (int i = 0; i < entries.size(); i++) {
				CustomEntityEntry entry = entries.get(i);

				// Reads the value of the data source's internal-value field; it becomes the
				// element's alternative id.
				String internalValue = entryService.getEntryValueToFieldIdentifier(listDataSource.getInternalValueField(), entry);
				String orderColumnValue = "";

				String[] fieldsIdsToShow = listDataSource.getFieldsIdsToShow();
				List<String> externalValuesList = new ArrayList<String>(fieldsIdsToShow.length);

				// Collects one external value per displayed field, in the data source's order. The
				// order column value is the value of the field whose identifier matches
				// getOrderColumn, ignoring case; if none matches it stays "".
				for (String externalFieldIdentifier : fieldsIdsToShow) {

					String fieldExternalValue = entryService.getEntryValueToFieldIdentifier(externalFieldIdentifier, entry);
					externalValuesList.add(fieldExternalValue);

					if (listDataSource.hasOrderColumn()) {
						if (listDataSource.getOrderColumn().equalsIgnoreCase(externalFieldIdentifier)) {
							orderColumnValue = fieldExternalValue;
						}
					}

				}

				// Trimming before the second check makes a whitespace-only value empty, so entries
				// with a null, empty or blank internal value get no element.
				if (!TextUtils.isEmpty(internalValue)) {
					internalValue = internalValue.trim();
				}

				if (!TextUtils.isEmpty(internalValue)) {
					this.buildActivityListContentElement(entry, internalValue, orderColumnValue, externalValuesList);
				}
			}

			// If no entry produced an element, the field names stay an empty list.
			if (this.getElements() != null && !this.getElements().isEmpty()) {
				setFieldsNamesToShow(listDataSource.getFieldsNamesToShow(context, customEntity));
			}
		}
	}

	/**
	 * Creates an element for each list value only when both the values and the identifiers are
	 * non-empty. Each element takes its internal value, external value, id and external values
	 * list from the SimpleModel at that index, with an empty order column value.
	 */
	public ActivityListContent(ListableObject listableObject) {
		if (listableObject != null) {
			this.setElements(new ArrayList<ActivityListContentElement>());

			if (listableObject.getListValues() != null && !listableObject.getListValues().isEmpty()) {
				if (listableObject.getListIdentifiers() != null && !listableObject.getListIdentifiers().isEmpty()) {

					for (int i = 0; i < listableObject.getListValues().size(); i++) {
						SimpleModel simpleModel = listableObject.get(i);

						ActivityListContentElement activityListContentElement = new ActivityListContentElement();
						activityListContentElement.setInternalValue(simpleModel.getInternalValue());
						activityListContentElement.setExternalValue(simpleModel.getExternalValue());
						activityListContentElement.setId(simpleModel.getId());
						activityListContentElement.setOrderColumnValue("");
						activityListContentElement.setExternalValuesList(simpleModel.getExternalValuesList());

						this.getElements().add(activityListContentElement);
					}
				}
			}
		}
	}

	public List<ActivityListContentElement> getElements() {
		return elements;
	}

	public List<String> getFieldsNamesToShow() {
		return fieldsNamesToShow;
	}

	public void setElements(List<ActivityListContentElement> elements) {
		this.elements = elements;
	}

	public void setFieldsNamesToShow(List<String> fieldsNamesToShow) {
		this.fieldsNamesToShow = fieldsNamesToShow;
	}

	/**
	 * Copies id, alternative id, description, order column value and external values list into new
	 * SimpleModels. A null or empty element list yields an empty ListableObject.
	 */
	public ListableObject toListableObject() {
		ListableObject listableObject = new ListableObject();

		List<ActivityListContentElement> elements = this.getElements();
		if (elements != null && !elements.isEmpty()) {

			for (ActivityListContentElement element : elements) {
				SimpleModel simpleModel = new SimpleModel();
				simpleModel.setId(element.getId());
				simpleModel.setAlternativeId(element.getAlternativeId());
				simpleModel.setDescription(element.getDescription());
				simpleModel.setOrderColumnValue(element.getOrderColumnValue());
				simpleModel.setExternalValuesList(element.getExternalValuesList());
				listableObject.add(simpleModel);
			}
		}

		return listableObject;
	}

	/**
	 * The external value is the first displayed field's value, so the data source must list at
	 * least one field to show, or get(0) throws IndexOutOfBoundsException.
	 */
	private void buildActivityListContentElement(CustomEntityEntry customEntityEntry, String selectedValue, String orderColumnValue, List<String> externalValues) {
		ActivityListContentElement activityListContentElement = new ActivityListContentElement();
		activityListContentElement.setId(customEntityEntry.getId());
		activityListContentElement.setAlternativeId(selectedValue);
		activityListContentElement.setExternalValue(externalValues.get(0));
		activityListContentElement.setOrderColumnValue(orderColumnValue);
		activityListContentElement.setExternalValuesList(externalValues);

		this.getElements().add(activityListContentElement);
	}
}
