/*
 * Handles the result of an items search in one of two ways: it runs the single matching item
 * directly, or it opens the search-result screen with the whole list. run first records in the
 * TaskExecutionManager singleton where the search came from. It then chooses a path using the item
 * count and two flags on the current section. The direct path hands off to ActionExecuteItem
 * through executeProxyAction. The list path builds an intent for ActivityItemsSearchResult and
 * leaves it on the result.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.view.ActivityCollectedItems;
import com.cyvavik.umovandroid.view.ActivityItemsSearchResult;

import java.util.List;

public class ActionShowFilteredItems extends ActionBehavior {

    private final DataResult<Item> dataResultItems;

    private final int whereTheSearchComesFrom;

    private final Section  currentSection;

    public ActionShowFilteredItems(Activity activity, DataResult<Item> dataResultItems, int whereTheSearchComesFrom) {
        super(activity, true);
        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));
        this.dataResultItems = dataResultItems;
        this.whereTheSearchComesFrom = whereTheSearchComesFrom;
        // Like the origin value, the section is read once at construction and used later by run.
        currentSection = TaskExecutionManager.getInstance().getCurrentSection();
    }

    private void executeItem(Item item) {
        
        // The pending search text is cleared for every origin value except 3.
        if (whereTheSearchComesFrom != 3) {
           TaskExecutionManager.getInstance().setValueToFindOnItemsSearch("");
        }
        
        executeProxyAction(new ActionExecuteItem(getActivity(), item, TaskExecutionManager.getInstance().getCurrentSection()));
    }

    private void showFilteredItemsList() {

        // When launched from the collected-items screen, that screen is marked to finish once this
        // action completes.
        if (getActivity() instanceof ActivityCollectedItems){
            setActivityMustBeFinishedAfterAction(true);
        }

        Intent intentOpenFilteredItemsActivity = new Intent(getActivity(), ActivityItemsSearchResult.class);
        intentOpenFilteredItemsActivity.putExtra("com.cyvavik.umovandroid.view.ActivityItemsSearchResult.ID_EXTRA_SEARCH_LEVEL", whereTheSearchComesFrom);
        intentOpenFilteredItemsActivity.putExtra("com.cyvavik.umovandroid.view.ActivityItemsSearchResult.ID_EXTRA_ITEMS_LIST", dataResultItems);
        // CLEAR_TOP brings an existing search-result activity to the front and removes any
        // activities above it, instead of stacking a second copy.
        intentOpenFilteredItemsActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        getResult().setIntent(intentOpenFilteredItemsActivity);
    }

    @Override
    public void run() {
        TaskExecutionManager.getInstance().setWhereTheSearchComes(whereTheSearchComesFrom);

        List<Item> items = dataResultItems.getQueryResult();

        // Either section flag is enough to skip the list when exactly one item matches.
        boolean executeItemWithOnlyOneResult = (currentSection.isExecuteItemOnSearchResultWithOnlyOneElement() || currentSection.isExecuteItemOnlyBySearch());

        // Example: zero items, or two or more items, always open the list; one item with both
        // flags off also opens the list.
        if (items.size() == 1 && executeItemWithOnlyOneResult) {
            TaskExecutionManager.getInstance().setValueToFindOnItemsSearch("");
            executeItem(items.get(0));
        } else {
            showFilteredItemsList();
        }
    }
}
