package com.cyvavik.umovandroid.view;

import com.cyvavik.umovandroid.action.ActionActivityItemsSearchResultBack;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;

import java.util.List;

/**
 * Items found by a search; a new search from here keeps the level the first one came from.
 */
public class ActivityItemsSearchResult extends ActivityItemsNew {

    public static final String ID_EXTRA_SEARCH_LEVEL = "com.cyvavik.umovandroid.view.ActivityItemsSearchResult.ID_EXTRA_SEARCH_LEVEL";
    public static final String ID_EXTRA_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivityItemsSearchResult.ID_EXTRA_ITEMS_LIST";

    @SuppressWarnings("unchecked")
    @Override
    protected List<Item> getItems() {
        return ((DataResult<Item>) getIntent().getSerializableExtra(ID_EXTRA_ITEMS_LIST)).getQueryResult();
    }

    @Override
    protected LinkedAction createBackAction() {
        return new ActionActivityItemsSearchResultBack(this);
    }

    @Override
    protected int getWhereTheSearchComesFrom() {
        return getIntent().getIntExtra(ID_EXTRA_SEARCH_LEVEL, super.getWhereTheSearchComesFrom());
    }

    @Override
    protected boolean isSectionItemsList() {
        return false;
    }
}
