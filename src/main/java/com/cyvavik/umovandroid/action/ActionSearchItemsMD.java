/*
 * Material design item search that checks the query, searches the current task and section with
 * both group arguments null, and either executes the single item found or loads the result into
 * the items fragment. A one-element result leads to ActionExecuteItem when the section executes
 * items on one-element results or only by search, unless the section allows duplicate items and
 * the feature toggle does not permit it. Otherwise the items display mode is set to 1 and the
 * list, or a not-ok result carrying a no-results message, is loaded on the UI thread. Beep mode 1
 * sounds on empty results, 2 when items are found, and 3 in both cases.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SoundPlayerService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItemsMD;

import java.util.List;

public class ActionSearchItemsMD extends LinkedAction {
    private ItemService itemService;
    private SectionService sectionService;
    private Section currentSection;
    private ItemsFragmentMD itemsFragment;
    private ItemQuery itemQuery;
    private EditText searchValue;

    public ActionSearchItemsMD(Activity activity, ItemsFragmentMD itemsFragment, ItemQuery itemQuery, EditText searchValue) {
        super(activity, true);
        this.addConstraint(new TaskAndActivityAvailabilityConstraint());
        this.addConstraint(new DowntimeConstraint(this.getActivity()));
        this.itemsFragment = itemsFragment;
        this.itemQuery = itemQuery;
        this.itemService = new ItemService(activity);
        this.currentSection = TaskExecutionManager.getInstance().getCurrentSection();
        this.sectionService = new SectionService(activity);
        this.searchValue = searchValue;
    }

    /**
     * Empties the search box on the UI thread; does nothing when no edit text was given.
     */
    private void clearUISearchValue() {
        if(this.searchValue != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchValue.setText("");
                }
            });
        }
    }

    /**
     * The fragment is updated on the UI thread because this action may run elsewhere.
     */
    private void loadResultFromItemSearch(final DataResult<Item> result) {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemsFragment.loadResultFromItemsFilter(result);
            }
        });

    }

    /**
     * For example, two results never execute; one result executes when the section allows it, and
     * with duplicate items allowed it executes only if the feature toggle permits it.
     */
    private boolean mustExecuteItem(List<Item> result) {
        boolean mustExecuteItem = this.currentSection.isExecuteItemOnSearchResultWithOnlyOneElement() ||
                this.currentSection.isExecuteItemOnlyBySearch() ;

        if(result.size() == 1 && mustExecuteItem){
            if(currentSection.isAllowDuplicateItems()){
                FeatureToggleService featureToggleService = new FeatureToggleService(this.getActivity());
                return featureToggleService.getFeatureToggle().isAllowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem();
            }
            else {
                return true;
            }
        }

        return false;
    }

    /**
     * False when the fragment or the query is missing, or when the keywords are null or empty;
     * doAction then returns without a message.
     */
    private boolean verifyNullAttributes(){
        if(this.itemsFragment != null && this.itemQuery != null && !TextUtils.isEmpty(this.itemQuery.getSearchKeywords()))
            return true;
        else
            return false;
    }

    /**
     * Undo shows the search bar again on ActivityItemsMD when the current section executes items
     * only by search, or by search or select with focus.
     */
    @Override
    public void undoAction() {
        Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
        if(currentSection != null && (currentSection.isExecuteItemBySearchOrSelectWithFocus() || currentSection.isExecuteItemOnlyBySearch())){

            if (this.getActivity() instanceof ActivityItemsMD) {
                this.getActivity().runOnUiThread(() -> {
                    ((ActivityItemsMD)this.getActivity()).showSearchBarWhenExecuteItemOnlyBySearchAndExecuteItemBySearchOrSelectWithFocus();
                });
            }
        }
    }

    @Override
    public void saveStateForRestore() {
        // Nothing to do
    }

    @Override
    public void doAction() {
        // Selected tags are reset before any check, so even a refused or skipped search clears
        // them.
        TaskExecutionManager.getInstance().setSelectedItemsTags(null);

        if(!verifyNullAttributes()) {
            return;
        }

        // A single quote refuses the search: the stored search value is cleared and the invalid
        // characters message is set, with no query made.
        if (this.itemQuery.getSearchKeywords().contains("'")) {
            TaskExecutionManager.getInstance().clearValueToFindOnItemsSearch();
            this.getResult().setMessage(
                    LanguageService.getValue(this.getActivity(), "messages.invalidCharacters")
            );
            return;
        }

        DataResult<Item> filteredItems = itemService.searchItems(
                this.itemQuery, TaskExecutionManager.getInstance().getCurrentTask(), this.currentSection, null, null,  TaskExecutionManager.getInstance());

        // In this branch the result holds exactly one item, as mustExecuteItem only returns true
        // for size 1.
        if (this.mustExecuteItem(filteredItems.getQueryResult())) {
            this.clearUISearchValue();

            Item itemFound = filteredItems.getQueryResult().get(0);
            TaskExecutionManager.getInstance().clearValueToFindOnItemsSearch();
            // The one-item result becomes the manager's item list before the item is executed.
            TaskExecutionManager.getInstance().setItems(filteredItems.getQueryResult());

            // Modes 2 and 3 play the success beep when an item is found.
            if(this.currentSection.getPlayBeepOnItemsSearchMode() == 2 ||
                    this.currentSection.getPlayBeepOnItemsSearchMode() == 3){
                SoundPlayerService successSound = new SoundPlayerService(this.getActivity(), R.raw.beep2);
                successSound.playSound();
            }

            this.getResult().setNextAction(new ActionExecuteItem(this.getActivity(), itemFound, this.currentSection));
        } else {
            // Display mode 1 is set for both the empty and the non-empty list.
            TaskExecutionManager.getInstance().setModeShowItems(1);
            if (filteredItems.getQueryResult().isEmpty()) {
                    if(this.currentSection.isMustCleanSearchCriteriaAfterItemNotLocalized())
                        this.clearUISearchValue();

                if(this.currentSection.getPlayBeepOnItemsSearchMode() == 1 ||
                        this.currentSection.getPlayBeepOnItemsSearchMode() == 3){
                    SoundPlayerService errorSound = new SoundPlayerService(this.getActivity(), R.raw.beep);
                    errorSound.playSound();
                }

                // An empty result is turned into a not-ok result whose message is the no-results
                // text followed by the keywords in single quotes, for example abc gives the text
                // then 'abc'.
                filteredItems.setOk(false);
                filteredItems.setMessage(this.getActivity().getResources().getString(R.string.noSearchResults) + " \'" + this.itemQuery.getSearchKeywords()+ "\'");
            }
            else  if(this.currentSection.getPlayBeepOnItemsSearchMode() == 2 ||
                    this.currentSection.getPlayBeepOnItemsSearchMode() == 3){
                SoundPlayerService successSound = new SoundPlayerService(this.getActivity(), R.raw.beep2);
                successSound.playSound();
            }

            // Loaded in both cases, so the fragment receives either the found items or the not-ok
            // empty result with its message.
            this.loadResultFromItemSearch(filteredItems);

        }
    }
}
