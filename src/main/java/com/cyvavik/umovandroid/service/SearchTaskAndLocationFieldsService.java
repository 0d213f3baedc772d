/*
 * Builds, reads and stores the list of task and location fields that the search can match against.
 * Five fixed fields have ids starting with "task.", and custom fields get ids of the form
 * centralId_origin, where origin is 1 for TASK-owned fields and 2 for any other owner type. The
 * selected ids live in AppRuntime as a set of strings, next to a flag that says whether that set
 * has been written yet. storeBasicFields writes the five fixed ids as a first default,
 * saveSelectedSearchTaskAndLocationFields replaces the set with a user's choice, and
 * loadSearchTaskAndLocationFields and getSelectedFields read it back.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchTaskAndLocationFieldsService
{
    private Context context;

    private AppRuntime appRuntime;

    private CustomFieldService customFieldService;

    private FeatureToggle featureToggle;

    public SearchTaskAndLocationFieldsService(Context context)
    {
        this.context = context;
        this.appRuntime = new AppRuntime(context);
        this.customFieldService = new CustomFieldService(context);

        FeatureToggleService featureToggleService = new FeatureToggleService(context);

        this.featureToggle = featureToggleService.getFeatureToggle();
    }

    /**
     * Custom fields get the origin appended to their id, so central id 42 with origin 1 becomes
     * 42_1 and a task field and another field with the same central id stay distinct; fixed fields
     * keep the id as passed.
     */
    private SearchTaskAndLocationField createSearchField(String fieldId, String description, boolean selected, boolean customField, int customFieldOrigin)
    {
        SearchTaskAndLocationField searchField = new SearchTaskAndLocationField();
        searchField.setFieldId(customField ? (fieldId + "_" + customFieldOrigin) : fieldId);
        searchField.setFieldDescription(description);
        searchField.setCustomField(customField);
        searchField.setSelected(selected);
        searchField.setCustomFieldOrigin(customFieldOrigin);

        return searchField;
    }

    /**
     * Splits an encoded id back into its parts, so 42_2 gives [42, 2], while a fixed id with no
     * underscore comes back as a one-element array.
     */
    private String[] getFieldIdWithOrigin(String selectedField)
    {
        if (selectedField.contains("_")) {
            return selectedField.split("_");
        } else {
            return new String[]{selectedField};
        }
    }

    private void loadCustomFields(List<SearchTaskAndLocationField> searchFields, Set<String> selectedSearchTaskAndLocationFields)
    {
        for (CustomField customField : customFieldService.retrieveCustomFieldsFromTaskAndLocationUsedAsCriteriaOnSearch()) {
            String fieldId = String.valueOf(customField.getCentralId());
            int origin = (customField.getOwnerEntityType() == CustomFieldEntityType.TASK) ? 1 : 2;

            // A custom field counts as selected only if its encoded id, not its bare central id,
            // is in the stored set.
            searchFields.add(createSearchField(fieldId, customField.getDescription(), selectedSearchTaskAndLocationFields.contains(fieldId + "_" + origin), true, origin));
        }
    }

    private void loadStaticFields(List<SearchTaskAndLocationField> searchFields, Set<String> selectedSearchTaskAndLocationFields)
    {
        // Until a selection has been stored, every fixed field is offered as selected; afterwards
        // each one is selected only if its id is in the given set.
        boolean alreadyUpdated = appRuntime.isSearchTaskAndLocationFieldsAlreadyUpdated();
        boolean selected;

        if (alreadyUpdated) {
            selected = selectedSearchTaskAndLocationFields.contains("task.searchableLocationAlternativeIdColumn");
        } else {
            selected = true;
        }

        // The five fixed fields are always added in this order.
        searchFields.add(createSearchField("task.searchableLocationAlternativeIdColumn", context.getString(R.string.locationId), selected, false, 0));

        if (alreadyUpdated) {
            selected = selectedSearchTaskAndLocationFields.contains("task.searchableLocationDescriptionColumn");
        } else {
            selected = true;
        }

        searchFields.add(createSearchField("task.searchableLocationDescriptionColumn", context.getString(R.string.locationDescription), selected, false, 0));

        if (alreadyUpdated) {
            selected = selectedSearchTaskAndLocationFields.contains("task.searchableLocationAddressColumn");
        } else {
            selected = true;
        }

        searchFields.add(createSearchField("task.searchableLocationAddressColumn", context.getString(R.string.locationAddress), selected, false, 0));

        if (alreadyUpdated) {
            selected = selectedSearchTaskAndLocationFields.contains("task.searchableObservationColumn");
        } else {
            selected = true;
        }

        searchFields.add(createSearchField("task.searchableObservationColumn", context.getString(R.string.taskObservation), selected, false, 0));

        if (alreadyUpdated) {
            selected = selectedSearchTaskAndLocationFields.contains("task.searchableLocationCorporateNameColumn");
        } else {
            selected = true;
        }

        searchFields.add(createSearchField("task.searchableLocationCorporateNameColumn", context.getString(R.string.locationCorporateName), selected, false, 0));
    }

    public List<SearchTaskAndLocationField> getSelectedFields()
    {
        List<SearchTaskAndLocationField> selectedSearchFields = new ArrayList<>();

        // With the old UI the five fixed fields are returned whatever was saved; they are all
        // marked selected before the first save and none after it, because the set passed in is
        // empty.
        if (featureToggle.isOldUIVersion()) {
            loadStaticFields(selectedSearchFields, new HashSet<String>());
        } else {
            Set<String> selectedSearchTaskAndLocationFields = appRuntime.getSelectedSearchTaskAndLocationFields();

            // The new UI rebuilds entries only from the saved ids, so no description is set and
            // setSelected is not called on them.
            for (String fieldIdWithOrigin : selectedSearchTaskAndLocationFields) {
                String[] fieldData = getFieldIdWithOrigin(fieldIdWithOrigin);

                SearchTaskAndLocationField searchField = new SearchTaskAndLocationField();
                searchField.setFieldId(fieldData[0]);
                // Exactly two parts mean a custom field, so 42_1 gives id 42, custom, origin 1; a
                // non-numeric second part makes Integer.valueOf throw NumberFormatException.
                searchField.setCustomField(fieldData.length == 2);
                if (fieldData.length == 2) {
                    searchField.setCustomFieldOrigin(Integer.valueOf(fieldData[1]));
                } else {
                    searchField.setCustomFieldOrigin(0);
                }

                selectedSearchFields.add(searchField);
            }
        }

        return selectedSearchFields;
    }

    public List<SearchTaskAndLocationField> loadSearchTaskAndLocationFields()
    {
        List<SearchTaskAndLocationField> searchFields = new ArrayList<>();
        Set<String> selectedSearchTaskAndLocationFields = appRuntime.getSelectedSearchTaskAndLocationFields();

        // Fixed fields come first in the returned list, followed by every custom field used as a
        // search criterion.
        loadStaticFields(searchFields, selectedSearchTaskAndLocationFields);
        loadCustomFields(searchFields, selectedSearchTaskAndLocationFields);

        return searchFields;
    }

    public void removeTaskOrLocationCustomFieldsFromSearchCriteria(List<CustomField> taskOrLocationCustomFields)
    {
        // An empty list leaves the stored selection untouched. Each field is encoded the same way
        // as in loadCustomFields, so TASK fields are removed as centralId_1 and all others as
        // centralId_2.
        if (taskOrLocationCustomFields.size() > 0) {
            List<String> fieldIdsWithOrigin = new ArrayList<>();

            for (CustomField taskOrLocationCustomField : taskOrLocationCustomFields) {
                if (taskOrLocationCustomField.getOwnerEntityType() == CustomFieldEntityType.TASK) {
                    fieldIdsWithOrigin.add(taskOrLocationCustomField.getCentralId() + "_1");
                } else {
                    fieldIdsWithOrigin.add(taskOrLocationCustomField.getCentralId() + "_2");
                }
            }

            // The stored set is read, edited and written back, so ids that are not in the given
            // list stay selected.
            Set<String> selectedFields = appRuntime.getSelectedSearchTaskAndLocationFields();

            for (String fieldIdWithOrigin : fieldIdsWithOrigin) {
                if (selectedFields.contains(fieldIdWithOrigin)) {
                    selectedFields.remove(fieldIdWithOrigin);
                }
            }

            appRuntime.setSelectedSearchTaskAndLocationFields(selectedFields);
        }
    }

    public void saveSelectedSearchTaskAndLocationFields(List<SearchTaskAndLocationField> searchTaskAndLocationFields)
    {
        Set<String> selectedSearchTaskAndLocationFields = new HashSet<>();

        for (SearchTaskAndLocationField searchTaskAndLocationField : searchTaskAndLocationFields) {
            if (searchTaskAndLocationField.isSelected()) {
                selectedSearchTaskAndLocationFields.add(searchTaskAndLocationField.getFieldId());
            }
        }

        appRuntime.setSelectedSearchTaskAndLocationFields(selectedSearchTaskAndLocationFields);
        // Setting the flag makes later loads use this set instead of marking every fixed field
        // selected.
        appRuntime.setSearchTaskAndLocationFieldsAlreadyUpdated(true);
    }

    public void storeBasicFields()
    {
        // Runs only before the first stored selection, so it never overwrites a saved choice; it
        // writes the same five ids that loadStaticFields adds.
        if (!appRuntime.isSearchTaskAndLocationFieldsAlreadyUpdated()) {
            Set<String> selectedSearchFields = new HashSet<>(5);
            selectedSearchFields.add("task.searchableLocationAlternativeIdColumn");
            selectedSearchFields.add("task.searchableLocationDescriptionColumn");
            selectedSearchFields.add("task.searchableLocationAddressColumn");
            selectedSearchFields.add("task.searchableObservationColumn");
            selectedSearchFields.add("task.searchableLocationCorporateNameColumn");
            appRuntime.setSelectedSearchTaskAndLocationFields(selectedSearchFields);
            appRuntime.setSearchTaskAndLocationFieldsAlreadyUpdated(true);
        }
    }
}
