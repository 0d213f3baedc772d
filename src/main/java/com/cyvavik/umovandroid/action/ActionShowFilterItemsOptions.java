/*
 * Builds and shows the items filter dialog for the current section, or passes control straight to
 * the collected-items action when there is nothing to filter. doAction decides between those two
 * paths, and openFilterList then inflates one layout on the UI thread and fills it in order:
 * title, three optional mode buttons, the tag list and the apply button. The last step creates the
 * dialog and hands it to every action wired to a button in it. Shared state comes from the
 * TaskExecutionManager singleton: the current section, task, activity task, and the available and
 * selected item tags.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.adapter.materialdesign.ItemsTagsAdapterMD;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.AdditionalItemInfoService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;

public class ActionShowFilterItemsOptions extends LinkedAction {

    /**
     * Field initializers run after super(activity) returns, so getActivity() is already set here;
     * the theme's primary color tints the title and every visible button.
     */
    private CustomTheme customTheme = new CustomThemeService(getActivity()).getCustomTheme();

    /**
     * Null until manageButtonApplyFilters runs, so showTags depends on that call coming first.
     */
    private ActionApplyItemsTagsFilter actionApplyItemsTagsFilter;

    /**
     * Also reused as the next action by doAction when the dialog is not worth opening.
     */
    private ActionManageCollectedItemsViewMode actionShowCollectedItems;

    private ActionManageCollectedItemsViewMode actionShowNotCollectedItems;

    private ActionShowOnlyItemsWithAdditionalInfo actionShowOnlyItemsWithAdditionalInfo;

    /**
     * Created in manageAdapterItemsTags and read by the apply button's click listener to collect
     * the tags the user checked.
     */
    private ItemsTagsAdapterMD itemsTagsAdapter;

    private boolean thereAreHistoricals;

    private ItemsFragmentMD itemsFragment;

    private Section section;

    private AdditionalItemInfoService additionalItemInfoService;

    private boolean hasAdditionalItemInfo;

    public ActionShowFilterItemsOptions(Activity activity, boolean thereAreHistoricals, ItemsFragmentMD itemsFragment, boolean hasAdditionalItemInfo) {
        super(activity);
        this.actionShowCollectedItems = new ActionManageCollectedItemsViewMode(getActivity(), itemsFragment, 1);
        this.actionShowNotCollectedItems = new ActionManageCollectedItemsViewMode(getActivity(), itemsFragment, 2);
        this.actionShowOnlyItemsWithAdditionalInfo = new ActionShowOnlyItemsWithAdditionalInfo(getActivity(), itemsFragment);
        this.additionalItemInfoService = new AdditionalItemInfoService(getActivity());
        this.thereAreHistoricals = thereAreHistoricals;
        this.itemsFragment = itemsFragment;
        this.hasAdditionalItemInfo = hasAdditionalItemInfo;
        // The section is captured once, so every visibility check in this action uses the section
        // that was current when it was built.
        section = TaskExecutionManager.getInstance().getCurrentSection();
    }

    /**
     * True when the manager holds at least one tag; an empty tag list hides the apply button and
     * the tag-driven reason to open the dialog.
     */
    private boolean hasItemsTags() {
        return TaskExecutionManager.getInstance().getItemsTags().size() > 0;
    }

    /**
     * Both the activity task and the section must be non-consultation; if either one is a
     * consultation, the collected and not-collected options are hidden.
     */
    private boolean isNotConsultationActivityTaskAndSection() {
        boolean isActivityTaskConsultation = TaskExecutionManager.getInstance().getCurrentActivityTask().isConsultation();
        boolean isSectionConsultation = section.isConsultationSection();
        return !isActivityTaskConsultation && !isSectionConsultation;
    }

    private void manageAdapterItemsTags(View layout) {
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.tags);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the full tag list plus the tags already selected, so earlier choices
        // show as checked when the dialog reopens.
        itemsTagsAdapter = new ItemsTagsAdapterMD(getActivity(), TaskExecutionManager.getInstance().getItemsTags(), TaskExecutionManager.getInstance().getSelectedItemsTags(), customTheme);
        recyclerView.setAdapter(itemsTagsAdapter);
    }

    private void manageButtonCollectedItems(View layout) {
        Button collectedItemsButton = (Button) layout.findViewById(R.id.collectedItems);
        // Shown only when the section mode is not 2, historicals exist and neither the task nor
        // the section is a consultation.
        if (mustShowCollectedItemsOption()) {
            collectedItemsButton.setVisibility(View.VISIBLE);
            collectedItemsButton.setText(LanguageService.getValue(getActivity(), "general.collectedItems"));
            setPaintedDrawable(collectedItemsButton);
            collectedItemsButton.setOnClickListener(actionShowCollectedItems);
        } else {
            collectedItemsButton.setVisibility(View.GONE);
        }
    }

    private void manageButtonFeaturedItems(View layout) {
        Button featuredItems = (Button) layout.findViewById(R.id.featuredItems);
        // Visibility follows the constructor flag, not the per-location query that doAction uses
        // to decide whether to open the dialog.
        if (hasAdditionalItemInfo) {
            featuredItems.setVisibility(View.VISIBLE);
            featuredItems.setText(getActivity().getString(R.string.featuredItems));
            setPaintedDrawable(featuredItems);
            featuredItems.setOnClickListener(actionShowOnlyItemsWithAdditionalInfo);
        } else {
            featuredItems.setVisibility(View.GONE);
        }
    }

    private void manageButtonNotCollectedItems(View layout) {
        Button notCollectedItemsButton = (Button) layout.findViewById(R.id.notCollectedItems);
        if (mustShowNotCollectedItemsOption()) {
            notCollectedItemsButton.setVisibility(View.VISIBLE);
            notCollectedItemsButton.setText(getActivity().getString(R.string.notCollectedItems));
            setPaintedDrawable(notCollectedItemsButton);
            notCollectedItemsButton.setOnClickListener(actionShowNotCollectedItems);
        } else {
            notCollectedItemsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Queries the service with the current task's location id and the captured section id.
     */
    private boolean mustShowAdditionalItemInfo() {
        Task task = TaskExecutionManager.getInstance().getCurrentTask();
        long locationId = task.getLocationId();
        long sectionId = section.getId();

        return additionalItemInfoService.hasAdditionalItemInfoByLocationAndSection(locationId, sectionId);
    }

    /**
     * Mode 2 hides the option outright. Otherwise, example: thereAreHistoricals false gives false
     * regardless of consultation state.
     */
    private boolean mustShowCollectedItemsOption() {
        int mode = section.getCollectedItemsMode();
        if (mode == 2) {
            return false;
        }

        return thereAreHistoricals && isNotConsultationActivityTaskAndSection();
    }

    /**
     * Same as the collected option but without the historicals requirement, so it can show when
     * the collected one is hidden.
     */
    private boolean mustShowNotCollectedItemsOption() {
        int mode = section.getCollectedItemsMode();
        if (mode == 2) {
            return false;
        }

        return isNotConsultationActivityTaskAndSection();
    }

    /**
     * All view work is posted to the UI thread. The order of the calls matters: the adapter and
     * the apply action must exist before showTags gives the dialog to them.
     */
    private void openFilterList() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_list_tags, null);

                setTitle(layout);
                manageButtonCollectedItems(layout);
                manageButtonNotCollectedItems(layout);
                manageButtonFeaturedItems(layout);
                manageAdapterItemsTags(layout);
                manageButtonApplyFilters(layout);
                showTags(layout);
            }
        });
    }

    private void setPaintedDrawable(Button button) {
        Drawable buttonDrawable = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.button_with_round_corners, null);
        // SRC_ATOP paints the theme color over the drawable's opaque pixels only, keeping the
        // rounded-corner shape.
        buttonDrawable.setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        button.setBackgroundDrawable(buttonDrawable);
    }

    private void setTitle(View layout) {
        TextView title = (TextView) layout.findViewById(R.id.title);
        title.setText(LanguageService.getValue(getActivity(), "general.dofilter"));
        title.setTextColor(customTheme.getComponentsPrimaryColor());
    }

    private void showTags(View layout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setView(layout);

        // Only one dialog instance exists per opening; each button action receives it so it can
        // close the dialog after running.
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        actionShowCollectedItems.setItemsTagsDialog(dialog);
        actionShowNotCollectedItems.setItemsTagsDialog(dialog);
        actionApplyItemsTagsFilter.setItemsFilterDialog(dialog);
        actionShowOnlyItemsWithAdditionalInfo.setItemsFilterDialog(dialog);
        dialog.show();
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void doAction() {
        // Example: a section with no tags, no additional info and mode 2 fails all three checks,
        // so no dialog is shown and the collected-items action runs next.
        if (mustShowCollectedItemsOption() || hasItemsTags() || mustShowAdditionalItemInfo()) {
            openFilterList();
        } else {
            getResult().setNextAction(actionShowCollectedItems);
        }
    }

    public void manageButtonApplyFilters(View layout) {
        // A new apply action is built each time the dialog opens and replaces the previous one.
        actionApplyItemsTagsFilter = new ActionApplyItemsTagsFilter(getActivity(), itemsFragment);
        Button applyFilters = (Button) layout.findViewById(R.id.applyFilters);
        if (hasItemsTags()) {
            applyFilters.setVisibility(View.VISIBLE);
            applyFilters.setText(LanguageService.getValue(getActivity(), "general.applyFilters"));
            setPaintedDrawable(applyFilters);
            applyFilters.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the selection at click time, not when the dialog was built.
                    actionApplyItemsTagsFilter.setSelectedItemsTags(itemsTagsAdapter.getSelectedItemTags());
                    actionApplyItemsTagsFilter.execute();
                }
            });
        } else {
            applyFilters.setVisibility(View.GONE);
        }
    }
}
