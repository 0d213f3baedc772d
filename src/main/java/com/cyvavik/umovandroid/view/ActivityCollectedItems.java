package com.cyvavik.umovandroid.view;

import android.widget.BaseAdapter;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.adapter.CollectedItemListAdapterNew;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;

import java.util.List;

/**
 * Items already collected in the current section, most recently changed first. Back returns to the
 * items list below it.
 */
public class ActivityCollectedItems extends ActivityItemsNew {

    public static final String ID_EXTRA_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivityCollectedItems.ID_EXTRA_ITEMS_LIST";

    @SuppressWarnings("unchecked")
    @Override
    protected List<Item> getItems() {
        // The extra must be present, because getQueryResult is called on it without a check.
        return ((DataResult<Item>) getIntent().getSerializableExtra(ID_EXTRA_ITEMS_LIST)).getQueryResult();
    }

    @Override
    protected BaseAdapter createAdapter(List<Item> items) {
        // executionState and section are inherited from ActivityItemsNew, which must have set them
        // before the adapter is created.
        return new CollectedItemListAdapterNew(this, items, true, executionState, true, section);
    }

    @Override
    protected LinkedAction createBackAction() {
        return null;
    }

    @Override
    protected boolean isSectionItemsList() {
        return false;
    }
}
