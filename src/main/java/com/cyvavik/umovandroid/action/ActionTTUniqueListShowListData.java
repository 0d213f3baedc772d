/*
 * Shows a single-choice list for a unique-list field and stores the picked item as the field's
 * answer. run fills three parallel lists: identifiers, values and object ids. For a fake field
 * they come from its own data. Otherwise they come from the data source's buffered data, ordered
 * or shuffled by DatasetColumnOrderOrShuffleOnListFieldManager, plus an optional "none of the
 * previous" entry. The values are shown on the UI thread, and a pick indexes the same three lists,
 * so they must stay aligned and unchanged between run and the callback.
 */
package com.cyvavik.umovandroid.action;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.DatasetColumnOrderOrShuffleOnListFieldManager;
import com.cyvavik.umovandroid.component.TTUniqueList;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.ViewController;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ActionTTUniqueListShowListData extends ActionBehavior {

    private TTUniqueList ttUniqueList;
    /**
     * All three lists have the same length and order; index i in each describes the same item.
     */
    private List<String> identifiers, values, objectsIds;

    public ActionTTUniqueListShowListData(TTUniqueList ttUniqueList) {
        super(ViewController.getCurrentActivity(), true);
        this.ttUniqueList = ttUniqueList;
    }

    private void addNoneOfPreviousOptionWhenConfigurated() {
        // The extra entry uses "-1" as both identifier and object id and is appended last, after
        // ordering.
        if (ttUniqueList.showNoneOfPreviousOption()) {
            identifiers.add("-1");
            values.add(LanguageService.getValue(getActivity(), "general.noneOfPreviousOption"));
            objectsIds.add("-1");
        }
    }

    public void loadValues() {
        ListableObject listableObject = ttUniqueList.getDataSource().getBufferedData().toListableObject();
        // A null conversion is replaced with an empty ListableObject so the manager is still built
        // from its lists.
        if (listableObject == null)
            listableObject = new ListableObject();
        DatasetColumnOrderOrShuffleOnListFieldManager manager = new DatasetColumnOrderOrShuffleOnListFieldManager(
                ttUniqueList.getSectionField(),
                listableObject.getListIdentifiers(), listableObject.getListValues(),
                listableObject.getListObjectIds(), listableObject.getOrderColumnValues(),
                listableObject.getExternalValuesList()
        );

        // doOrder must run before the ordered lists are read below.
        manager.doOrder();

        identifiers = manager.getOrderedIdentifiers();
        values = manager.getOrderedValues();
        objectsIds = manager.getOrderedObjectsIds();
    }

    @Override
    public void run() {
        // Fake fields skip the data source, the ordering and the "none of the previous" entry.
        if (ttUniqueList.getSectionField().isFakeField()) {
            identifiers = new Vector<>();
            values = new Vector<>();
            objectsIds = new Vector<>();
            for (SimpleModel item : ttUniqueList.getDataForFakeField()) {
                identifiers.add(item.getAlternativeId());
                values.add(item.getDescription());
                objectsIds.add(item.getObjectId());
            }
        }else {
            loadValues();
            addNoneOfPreviousOptionWhenConfigurated();
        }

        if (values != null && !values.isEmpty()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Copies the values into a raw Vector, the type showListData is given here.
                    Vector vector = new Vector(values.size());
                    for (String s : values) {
                        vector.add(s);
                    }
                    showListData(ttUniqueList.getSectionField().getDescription(), null, vector, true, true);
                }
            });

        } else {
            // Reached when values is null or empty, so the field's empty-list message is shown
            // instead of a list.
            if (values == null || values.isEmpty())
                TTUniqueList.showMessageWhenEmptyList(getActivity());
        }
     }

    @Override
    protected void onSelectItemAlertList(Object selectedItem, int position) {
        try {
            // Position 0 clears the answer; any other position p selects item p - 1 in the three
            // lists.
            if (position == 0) {
                ttUniqueList.setAnswer("");
            } else {
                setListAnswer(position);
            }
            // The view refresh is posted to the UI thread, while the user-change notification runs
            // on the calling thread right after.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ttUniqueList.notifyValueChanged(true);
                }
            });
            ttUniqueList.notifyValueChangedByUser();
        } catch (Exception e) {
            // Any exception while setting the answer or notifying is printed and not rethrown.
            e.printStackTrace();
        }
    }

    public void setListAnswer(int position) {
        // Example: position 3 reads index 2 of each list, the third item.
        String identifier = identifiers.get(position - 1);
        String value = values.get(position - 1);
        String objectsId = objectsIds.get(position - 1);

        SimpleModel simpleModel = new SimpleModel();
        simpleModel.setAlternativeId(identifier);
        simpleModel.setExternalValue(value);
        simpleModel.setObjectId(objectsId);

        List<SimpleModel> list = new ArrayList<>();
        // The answer carries a one-element list that holds only the picked item.
        list.add(simpleModel);

        try {
            ttUniqueList.setAnswer(identifier, value, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
