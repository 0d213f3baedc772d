package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.ActivityListContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Base for list sources. Arguments are read by position: the first is source specific, the second
 * the internal value field, the third the space separated fields to show.
 */
public abstract class ListDataSource {

    /**
     * Data buffered for the data
     */

    private ActivityListContent bufferedData;

    /**
     * Arguments to this list data source
     */

    private Vector               args;

    /**
     * Store the id of the custom field that made this list be loaded
     */

    private long listFieldId;

    /**
     * Indicates the the column that must be used to order list data
     */

    private String orderColumn;

    /**
     * Drop the buffered data so the next call to {@link #getBufferedData()} will
     * ask the arguments to load data again
     */

    public void clearBufferedData(){
        bufferedData = null;
    }

    /**
     * Clear buffered data and load data again
     */

    public void forceRefreshBufferedData(){
        clearBufferedData();
        getBufferedData();
    }

    public Vector getArgs() {
        return args;
    }

    /**
     * Loads once and caches; a null from getData is not cached, so it is asked for again on the
     * next call.
     */
    public ActivityListContent getBufferedData(){
        if (bufferedData == null){
            bufferedData = getData();
        }
        return bufferedData;
    }

    public abstract ActivityListContent getData();

    public abstract long getCustomEntityId();

    /**
     * Gets the space separated ids of the fields to show, taken from the third argument
     * @return
     */

    public String getExternalValueField() {

        String externalValue = "";

        if(getArgs() != null && getArgs().size() >= 3) {
            externalValue = (String) getArgs().elementAt(2);
        }

        return externalValue;
    }

    public String[] getFieldsIdsToShow(){
        if(TextUtils.isEmpty(getExternalValueField())) {
            // Keeps one blank entry so callers always get at least one column and a single column
            // list.
            return new String[]{""};
        }

        // Splitting on single spaces turns "a  b" into three ids, one of them empty.
        return getExternalValueField().split(" ");
    }

    /**
     * Gets a list of string that contains the names of the custom fields
     * @param context passed to get descriptions of reserved keywords
     * @return List of custom fields names
     */

    public List<String> getFieldsNamesToShow(Context context, CustomEntity data) {
        List<String> namesList = new ArrayList<String>();

        String[] fieldsIds = getFieldsIdsToShow();
        for(String fieldId : fieldsIds) {
            if(fieldId.equals("description")) {
                namesList.add(context.getResources().getString(R.string.description));
            } else if(fieldId.equals("alternativeId")) {
                namesList.add(context.getResources().getString(R.string.alternativeId));
            } else if(fieldId.equals("id")) {
                namesList.add(context.getResources().getString(R.string.internalId));
            } else {
                // Ids other than the reserved ones name custom fields of the entity; an unknown id
                // gets an empty name so names stay aligned with ids.
                CustomField customField = (CustomField) data.getCustomFields().get(fieldId);
                namesList.add(customField == null ? "" : customField.getDescription());
            }
        }

        return namesList;
    }

    /**
     *
     * @return The first element of this list when this have only one or null otherwise
     */

    public SimpleModel getFirstElementWhenUniqueListHasOneElement(){
        ActivityListContent data = getBufferedData();
        // Calls toListableObject twice; both calls read the same buffered data.
        if (data.toListableObject().getListIdentifiers().size() == 1) {
            return data.toListableObject().get(0);
        }else{
            return null;
        }
    }

    public String getInternalValueField() {
        String internalValue = "";

        if(getArgs() != null && getArgs().size() >= 2) {
            internalValue = (String) getArgs().elementAt(1);
        }

        return internalValue;
    }

    public long getListFieldId() {
        return listFieldId;
    }

    public String getOrderColumn() {
        return orderColumn;
    }

    /**
     *
     * @return true if list is not null and the list has one or more elements or false otherwise
     */

    public boolean hasData() {
        ActivityListContent bufferedData = getBufferedData();
        return bufferedData != null && bufferedData.getElements().size() > 0;
    }

    public boolean hasOrderColumn(){
        return TextUtils.isEmpty(orderColumn) == false;
    }

    /**
     * Verifies if this list must be shown as grid
     *
     * @return
     */

    public boolean mustShowListAsGrid() {
        int fieldsToShow = getFieldsIdsToShow().length;
        // More than one field to show means a grid, for example "description alternativeId" gives
        // two columns.
        return fieldsToShow > 1;
    }

    public void setArgs(Vector args) {
        this.args = args;
    }

    public void setListFieldId(long listFieldId) {
        this.listFieldId = listFieldId;
    }

    public void setOrderColumn(String orderColumn) {
        this.orderColumn = orderColumn;
    }
}
