package com.cyvavik.umovandroid.fragment.materialdesign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionExecuteItemFragment;
import com.cyvavik.umovandroid.action.ActionExecuteItemsGroupMD;
import com.cyvavik.umovandroid.action.ActionExecuteMasterGroupMD;
import com.cyvavik.umovandroid.action.ActionExecuteOrCancelItemOnItemsAdapter;
import com.cyvavik.umovandroid.action.ActionOnSelectItemFromAdapter;
import com.cyvavik.umovandroid.action.ActionSelectItemGroupMD;
import com.cyvavik.umovandroid.action.ActionShowMasterGroupsMD;
import com.cyvavik.umovandroid.adapter.materialdesign.ItemsAdapterForRecyclerViewMD;
import com.cyvavik.umovandroid.adapter.materialdesign.ItemsAdapterForViewPagerMD;
import com.cyvavik.umovandroid.component.materialdesign.UMovHorizontalScrollView;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.ItemsTagsService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;
import com.cyvavik.umovandroid.view.actionbar.ActionBarSearchExpandListener;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItemsMD;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of the current section in the material design interface: the chosen group, its subgroups
 * as a horizontal row, and the items as a list or one item by page. The actions of the items
 * screen load the groups, subgroups, items and filter results through it.
 */
public class ItemsFragmentMD extends Fragment {

    private TextView masterGroupView;
    private UMovHorizontalScrollView subgroupsView;
    private TextView messageView;
    private RecyclerView recyclerView;
    private ViewPager viewPager;
    private List<Item> items = new ArrayList<Item>();
    private boolean filtered;
    private boolean onlyOneItemByPage;
    private ItemsAdapterForRecyclerViewMD recyclerAdapter;
    private ItemsAdapterForViewPagerMD pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_items_md, container, false);
        masterGroupView = (TextView) rootView.findViewById(R.id.itemsFragmentMDMasterGroup);
        subgroupsView = (UMovHorizontalScrollView) rootView.findViewById(R.id.itemsFragmentMDSubgroups);
        messageView = (TextView) rootView.findViewById(R.id.itemsFragmentMDMessage);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.itemsFragmentMDRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewPager = (ViewPager) rootView.findViewById(R.id.itemsFragmentMDViewPager);
        masterGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionShowMasterGroupsMD(getActivity()).execute();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Item tags are requested before the initial action runs.
        new ItemsTagsService(getActivity()).loadItemsTags(TaskExecutionManager.getInstance(), getSection());
        ActionExecuteItemFragment action = new ActionExecuteItemFragment(getActivity(), this);
        // The flag from the activity tells the action whether this screen was reached from group
        // navigation.
        action.setActionFromMasterGroupNavigation(getItemsActivity().isActionFromMasterGroupNavigation());
        action.execute();
    }

    private ActivityItemsMD getItemsActivity() {
        return (ActivityItemsMD) getActivity();
    }

    private Section getSection() {
        return TaskExecutionManager.getInstance().getCurrentSection();
    }

    /**
     * Groups first: a section grouped by group and subgroup opens on the chosen group (the first
     * one until another is chosen), then its subgroups are loaded. The actions that load them are
     * forced: they are started while the action that asked for them still runs.
     */
    public void loadMasterGroups(boolean reloadItems) {
        TaskExecutionManager manager = TaskExecutionManager.getInstance();
        List<MasterGroup> masterGroups = manager.getAllGroups();
        if (getSection().getItemGrouping() == 2 && masterGroups != null && !masterGroups.isEmpty()) {
            // A group chosen earlier is kept. Only a missing one falls back to the first group.
            if (manager.getCurrentMasterGroup() == null) {
                manager.setCurrentMasterGroup(masterGroups.get(0));
            }
            // The group row is used only with two or more groups. With a single group it stays
            // hidden, because updateMasterGroupView checks this flag.
            manager.setUsingMasterGroupList(masterGroups.size() > 1);
        }
        updateMasterGroupView();
        if (reloadItems) {
            new ActionExecuteMasterGroupMD(getActivity(), this).execute(true);
        }
    }

    public void updateMasterGroupView() {
        MasterGroup masterGroup = TaskExecutionManager.getInstance().getCurrentMasterGroup();
        // A filter result hides the group row even when a group is chosen. This relies on filtered
        // being set before this is called.
        boolean show = !filtered && masterGroup != null && TaskExecutionManager.getInstance().isUsingMasterGroupList();
        masterGroupView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            masterGroupView.setText(masterGroup.getDescription());
        }
    }

    public void loadSubgroups(boolean reloadItems) {
        TaskExecutionManager manager = TaskExecutionManager.getInstance();
        List<ItemGroup> itemGroups = manager.getCurrentItemGroupsFromCurrentMasterGroup();
        ItemGroup currentItemGroup = manager.getCurrentItemGroup();
        // Options are cleared on every call; otherwise each reload would add the subgroups again.
        subgroupsView.clearOptions();
        // A single subgroup gives nothing to choose from, so the row is only shown with two or
        // more.
        boolean show = !filtered && manager.isUsingGroupList() && itemGroups != null && itemGroups.size() > 1;
        if (show) {
            for (ItemGroup itemGroup : itemGroups) {
                // Matched by id, not by reference, so a group object loaded again still shows as
                // selected.
                boolean selected = currentItemGroup != null && currentItemGroup.getId() == itemGroup.getId();
                subgroupsView.addOption(itemGroup.getDescription(), selected, new ActionSelectItemGroupMD(getActivity(), this, itemGroup));
            }
        }
        subgroupsView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (reloadItems) {
            new ActionExecuteItemsGroupMD(getActivity(), this).execute(true);
        }
    }

    /**
     * Without a result the items of the current subgroup are loaded; a result (search, tags,
     * collected items) replaces them and hides the groups.
     */
    public void loadItems(boolean filterResult, DataResult<Item> result) {
        TaskExecutionManager manager = TaskExecutionManager.getInstance();
        // Set before updateMasterGroupView and the subgroup check below, which both read it to
        // hide the groups.
        filtered = filterResult;
        if (result != null) {
            items = result.getQueryResult();
        } else {
            int limit = new SystemParametersService(getActivity()).getSystemParameters().getLimitListItems();
            items = new ItemService(getActivity()).retrieveItemsForList(getSection(), manager.getCurrentItemGroup(),
                    manager.getCurrentTask(), limit, manager, false).getQueryResult();
        }
        manager.setItems(items);
        updateMasterGroupView();
        if (filtered) {
            subgroupsView.setVisibility(View.GONE);
        }
        showItems();
        // The message is set after the adapters are rebuilt, so an empty result shows an empty
        // list together with the notice.
        if (items.isEmpty()) {
            showMessage(getString(R.string.noItems));
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    private void showItems() {
        // Exactly one of the two views is visible, chosen by onlyOneItemByPage.
        recyclerView.setVisibility(onlyOneItemByPage ? View.GONE : View.VISIBLE);
        viewPager.setVisibility(onlyOneItemByPage ? View.VISIBLE : View.GONE);
        if (onlyOneItemByPage) {
            // A new adapter is built on every call. The pager does not restore the last selected
            // item the way the list does.
            pagerAdapter = new ItemsAdapterForViewPagerMD(getChildFragmentManager(), this, items);
            viewPager.setAdapter(pagerAdapter);
        } else {
            recyclerAdapter = new ItemsAdapterForRecyclerViewMD(getItemsActivity(), this, items);
            recyclerView.setAdapter(recyclerAdapter);
            // Clamps the saved index into the list. With 5 items and a last index of 7 the list
            // scrolls to 4; with no items, size - 1 is -1 and the outer max turns it into 0.
            recyclerView.scrollToPosition(Math.max(0, Math.min(TaskExecutionManager.getInstance().getIndexOfLastSelectedItem(), items.size() - 1)));
        }
    }

    public void setOnlyOneItemByPage(boolean onlyOneItemByPage) {
        this.onlyOneItemByPage = onlyOneItemByPage;
        // Switching the mode rebuilds the adapter right away with the items already loaded;
        // nothing is fetched again.
        showItems();
    }

    public void loadResultFromItemsFilter(DataResult<Item> result) {
        loadItems(true, result);
    }

    public void clearItemFilter() {
        // The mode and tags are reset first and filtered is cleared before loadSubgroups, so the
        // subgroup row can show again. Both calls run directly with reloadItems false, so no
        // further action is started.
        TaskExecutionManager.getInstance().setModeShowItems(0);
        TaskExecutionManager.getInstance().setSelectedItemsTags(null);
        filtered = false;
        loadSubgroups(false);
        loadItems(false, null);
    }

    public void closeAndClearMaterialDesignSearchLayout() {
        // Assumes the hosting activity is a TTActionBarActivity; any other activity fails on this
        // cast.
        ActionBarSearchExpandListener searchListener = ((TTActionBarActivity) getActivity()).getSearchBar().getActionBarSearchExpandListener();
        if (searchListener != null) {
            searchListener.collapseSearchBar();
        }
    }

    public void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setLastMasterAndItemGroupSelected() {
        TaskExecutionManager manager = TaskExecutionManager.getInstance();
        if (manager.getAllGroups() != null && manager.getCurrentMasterGroup() != null) {
            // There is no break, so if two groups share an id the last index wins.
            for (int i = 0; i < manager.getAllGroups().size(); i++) {
                if (manager.getAllGroups().get(i).getId() == manager.getCurrentMasterGroup().getId()) {
                    manager.setIndexOfLastSelectedMasterGroup(i);
                }
            }
        }
        List<ItemGroup> itemGroups = manager.getCurrentItemGroupsFromCurrentMasterGroup();
        if (itemGroups != null && manager.getCurrentItemGroup() != null) {
            for (int i = 0; i < itemGroups.size(); i++) {
                if (itemGroups.get(i).getId() == manager.getCurrentItemGroup().getId()) {
                    manager.setIndexOfLastSelectedItemGroup(i);
                }
            }
        }
    }

    /* Presentation of an item, shared by the list and the pages. */

    public void setItemImage(ImageView image, final ProgressBar progressBar, Item item) {
        new MultimediaLinksService(getActivity()).setImageByUrlOrDefaultImage(
                new SystemParametersService(getActivity()).getSystemParameters().getUrlItemImageDefault(), item.getUrlIconDownload(), image, false,
                new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted() {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadError() {
                        // The progress bar is hidden on error as well as on success, so a failed
                        // load never leaves it spinning.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 0, getSize(image.getLayoutParams() == null ? 0 : image.getLayoutParams().width),
                getSize(image.getLayoutParams() == null ? 0 : image.getLayoutParams().height), null);
    }

    /**
     * Views sized by their parent are loaded at the image's own size.
     */
    private int getSize(int layoutSize) {
        // Negative layout sizes are the MATCH_PARENT (-1) and WRAP_CONTENT (-2) markers, and both
        // become 0. A fixed width such as 96 px passes through unchanged.
        return Math.max(layoutSize, 0);
    }

    private boolean isIncompleted(Item item) {
        return new ItemService(getActivity()).isSectionAndItemIncompleted(item, getItemsActivity().getExecutionState(), getSection());
    }

    private boolean hasHistorical(Item item) {
        return new FieldHistoricalService(getActivity()).hasSomeHistoricalFromSectionAndItem(getSection().getId(), item.getId(), TaskExecutionManager.getInstance());
    }

    public void setItemStatus(ImageView status, Item item) {
        status.setVisibility(View.VISIBLE);
        // Order sets priority: an incomplete item shows the alert even if it has history, and
        // history wins over the mandatory mark.
        if (isIncompleted(item)) {
            status.setImageBitmap(BitmapStaticIcons.alertIcon);
        } else if (hasHistorical(item)) {
            status.setImageBitmap(BitmapStaticIcons.completedIcon);
        } else if (item.isMandatory() || getSection().getItemCompletionMode() == 2) {
            status.setImageBitmap(BitmapStaticIcons.mandatoryIcon);
        } else {
            status.setVisibility(View.GONE);
        }
    }

    public void setItemDescription(TextView description, Item item) {
        description.setText(item.toString());
    }

    public void setItemActionIcon(ImageView action, Item item) {
        action.setVisibility(isIncompleted(item) || hasHistorical(item) ? View.VISIBLE : View.GONE);
        // The icon is set even while the view is hidden, so it is already right when the view
        // becomes visible.
        action.setImageBitmap(getSection().isAllowDuplicateItems() ? BitmapStaticIcons.addBlackIcon : BitmapStaticIcons.clearBlackIcon);
    }

    public void onItemSelected(Item item, int position) {
        TaskExecutionManager manager = TaskExecutionManager.getInstance();
        new ActionOnSelectItemFromAdapter(getActivity(), position, getSection(), item, manager.currentSectionOpennedBySectionFieldType(),
                manager.getSectionBeforeSelectItemOfAnotherSectionBySectionFieldType()).execute();
    }

    /**
     * Cancelling an item of the collected items takes it off the list shown; the other lists are
     * refreshed by the items screen after the cancel.
     */
    public void onItemAction(final Item item) {
        new ActionExecuteOrCancelItemOnItemsAdapter(getActivity(), getSection(), item, this, new Runnable() {
            @Override
            public void run() {
                // The callback can arrive off the main thread, so the list change and the adapter
                // rebuild are posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TaskExecutionManager.getInstance().getModeShowItems() == 2) {
                            // Removes the first element equal to the item; the adapter is then
                            // rebuilt from the shortened list.
                            items.remove(item);
                            showItems();
                        }
                    }
                });
            }
        }).execute();
    }
}
