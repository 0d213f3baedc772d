/*
 * Searches items of the current task and section by the query's keywords and hands a non-empty
 * result to ActionShowFilteredItems. Where the search comes from decides which of the current
 * master group and item group are cleared in the task execution manager and left out of the query.
 * Keywords containing a single quote are refused before any query. Empty or failed results show a
 * localized message; once the message is handled, the search field gets focus and is cleared if
 * the section asks for it, and an error beep may play.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SoundPlayerService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ISearchItemsRequestFocus;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

/**
 * Responsible to search for items based on the query.
 */
public class ActionSearchItems extends ActionBehavior {
    /**
     * Origins of a search, either read from the task execution manager or passed in; run uses them
     * to decide which groups to drop, and SEARCH_COMES_FROM_ITEMS keeps both groups like item
     * selection.
     */
    public static final int SEARCH_COMES_FROM_ITEM_SELECTION = 0;
    public static final int SEARCH_COMES_FROM_MASTER_GROUPS = 1;
    public static final int SEARCH_COMES_FROM_ITEM_GROUPS = 2;
    public static final int SEARCH_COMES_FROM_ITEMS = 3;

    private ItemQuery itemQuery;
    private SystemParameters systemParameters;
    private int whereTheSearchComesFrom;

    /**
     * Takes the keywords from the task execution manager's stored search value, the query type
     * from the mobile parameters' search option, and the origin from the manager as well.
     */
    public ActionSearchItems(Activity activity) {
        super(activity, true);
        this.addConstraint(new TaskAndActivityAvailabilityConstraint());
        this.addConstraint(new DowntimeConstraint(this.getActivity()));
        this.whereTheSearchComesFrom = TaskExecutionManager.getInstance().getWhereTheSearchComes();
        SystemParametersService systemParametersService = new SystemParametersService(activity);
        this.systemParameters = systemParametersService.getSystemParameters();
        ItemQuery itemQuery = new ItemQuery();
        itemQuery.setSearchKeywords(TaskExecutionManager.getInstance().getValueToFindOnItemsSearch());
        MobileParametersService mobileParametersService = new MobileParametersService(activity);
        MobileParameters mobileParameters = mobileParametersService.getMobileParameters();
        itemQuery.setQueryType(mobileParameters.getOptionSearchItems());
        this.itemQuery = itemQuery;
    }

    /**
     * Uses the given query and origin as they are, without reading the stored search value.
     */
    public ActionSearchItems(Activity activity, boolean showProgressDialog, ItemQuery itemQuery, int whereTheSearchComesFrom) {
        super(activity, showProgressDialog);
        this.addConstraint(new TaskAndActivityAvailabilityConstraint());
        this.addConstraint(new DowntimeConstraint(this.getActivity()));
        this.whereTheSearchComesFrom = whereTheSearchComesFrom;
        this.itemQuery = itemQuery;
    }

    /**
     * Posted to the activity's handler because it touches views; only activities implementing
     * ISearchItemsRequestFocus are affected, and the text is cleared only when clearEditText is
     * true.
     */
    private void clearSearch(final boolean clearEditText) {
        TTActivityBase activity = (TTActivityBase) this.getActivity();
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof ISearchItemsRequestFocus) {
                    ISearchItemsRequestFocus searchItemsActivity = (ISearchItemsRequestFocus) getActivity();
                    searchItemsActivity.doRequestFocus();
                    if (clearEditText) {
                        searchItemsActivity.clearEditTextSearchItems();
                    }
                }
            }
        });
    }

    private void showSearchNotFoundItems(String resultMessage) {
        // Read now for the beep decision at the end of this method.
        Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();

        // Passed with the message below and run afterwards; it reads the current section again at
        // that time to decide whether the search text is cleared.
        ActionBehavior cleanSearchBehavior = new ActionBehavior(this.getActivity(), false) {
            @Override
            public void run() {
                TTActivityBase activity = (TTActivityBase) getActivity();
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
                        if (getActivity() instanceof ISearchItemsRequestFocus) {
                            ISearchItemsRequestFocus searchItemsActivity = (ISearchItemsRequestFocus) getActivity();
                            searchItemsActivity.doRequestFocus();
                            if (currentSection.isMustCleanSearchCriteriaAfterItemNotLocalized()) {
                                searchItemsActivity.clearEditTextSearchItems();
                            }
                        }
                    }
                });
            }
        };

        // resultMessage is a language key, resolved to the displayed text here.
        String message = LanguageService.getValue(getActivity(), resultMessage);
        this.showMessage(message, cleanSearchBehavior);

        // Only beep mode 1 plays the error beep in this action; other values play nothing.
        if (currentSection.getPlayBeepOnItemsSearchMode() == 1) {
            SoundPlayerService errorSound = new SoundPlayerService(this.getActivity(), R.raw.beep);
            errorSound.playSound();
        }
    }

    @Override
    public void run() {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        // Groups are cleared in the manager first, so later screens also see the search as not
        // limited to a group.
        if (this.whereTheSearchComesFrom == SEARCH_COMES_FROM_MASTER_GROUPS) {
            taskExecutionManager.setCurrentMasterGroup(null);
            taskExecutionManager.setCurrentItemGroup(null);
        } else if (this.whereTheSearchComesFrom == SEARCH_COMES_FROM_ITEM_GROUPS) {
            taskExecutionManager.setCurrentItemGroup(null);
        }
        ItemService itemService = new ItemService(this.getActivity());
        Task task = taskExecutionManager.getCurrentTask();
        Section section = taskExecutionManager.getCurrentSection();
        MasterGroup masterGroup = taskExecutionManager.getCurrentMasterGroup();
        ItemGroup itemGroup = taskExecutionManager.getCurrentItemGroup();
        // Applies the same clearing to the local copies passed to the search; item selection and
        // items origins keep both groups.
        switch (this.whereTheSearchComesFrom) {
            case SEARCH_COMES_FROM_ITEM_SELECTION:
                break;
            case SEARCH_COMES_FROM_MASTER_GROUPS:
                masterGroup = null;
                itemGroup = null;
                break;
            case SEARCH_COMES_FROM_ITEM_GROUPS:
                itemGroup = null;
                break;
        }

        // Keywords with a single quote are refused without querying; for example, a search for
        // o'clock shows the invalid characters message.
        if (this.itemQuery.getSearchKeywords().contains("'")) {
            this.showSearchNotFoundItems("messages.invalidCharacters");
            return;
        }

        DataResult<Item> result = itemService.searchItems(
                this.itemQuery, task, section, masterGroup, itemGroup, taskExecutionManager
        );

        if (result.isOk()) {
            if (!result.getQueryResult().isEmpty()) {
                // Focus always goes back to the search field, but its text is cleared only when
                // the section executes items only by search.
                this.clearSearch(section.isExecuteItemOnlyBySearch());
                this.executeProxyAction(new ActionShowFilteredItems(this.getActivity(), result, this.whereTheSearchComesFrom));
            } else {
                // An ok but empty result shows the item not found message.
                this.showSearchNotFoundItems("message.itemNotFound");
            }
        } else {
            // The service's message is used as a language key for the displayed text.
            this.showSearchNotFoundItems(result.getMessage());
        }
    }
}
