/*
 * Adds two list helpers to the generic CRUD service for EnabledActivity. One turns ids into a
 * sorted list of descriptions; the other returns every record with a localized "all" entry placed
 * first for a selection list.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.EnabledActivityDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EnabledActivityService extends CrudService<EnabledActivity> {

    public EnabledActivityService(Context context) {
        super(new EnabledActivityDAO(context));
    }

    // Retorna as descrições ordenadas das atividades encontradas.
    public List<String> getActivitiesDescriptions(List<Long> activityTypeIds) {
        List<String> descriptions = new ArrayList<String>();

        // Ids with no matching record are skipped, so the result can be shorter than the input.
        // Duplicate ids give duplicate descriptions.
        for (Long enabledActivityId : activityTypeIds) {
            EnabledActivity enabledActivity = retrieveById(enabledActivityId);

            if (enabledActivity != null) {
                descriptions.add(enabledActivity.getDescription());
            }
        }

        Collections.sort(descriptions);

        return descriptions;
    }

    public DataResult<EnabledActivity> retrieveAllForAnaliticalQueryList(){

        DataResult<EnabledActivity> result = this.retrieveAll();

        EnabledActivity enabledActivity = new EnabledActivity();
        // The id -1 marks this entry as the all-activities choice. It is inserted at index 0 of
        // the list that retrieveAll returned, which is then returned itself.
        enabledActivity.setId(-1L);
        enabledActivity.setDescription(LanguageService.getValue(this.getContext(), "activeActivities.all"));

        result.getQueryResult().add(0, enabledActivity);

        return  result;
    }
}
