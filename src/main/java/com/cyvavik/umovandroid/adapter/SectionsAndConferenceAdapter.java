package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionEditSectionFromSectionAndConferenceScreen;
import com.cyvavik.umovandroid.action.ActionExecuteItemFromSectionsAndConference;
import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections of an activity execution, each expanding to the items collected in it with the answers
 * shown on the conference. Outside the read-only mode a section is opened again from its action,
 * an item from its row, and an item is removed from its action.
 */
public class SectionsAndConferenceAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    private final ExpandableListView listView;
    private final List<Section> sections;
    private final List<List<Item>> itemsBySection = new ArrayList<List<Item>>();
    private final boolean readOnlyMode;
    private final long defaultItemId;
    private final List<View> viewsToBeGoneOnShareAsImage = new ArrayList<View>();
    private final List<View> viewsToBeVisibleOnShareAsImage = new ArrayList<View>();

    public SectionsAndConferenceAdapter(Activity activity, ExpandableListView listView, List<Section> sections, long activityHistoricalId,
                                        boolean readOnlyMode, View shareHeader) {
        this.activity = activity;
        this.listView = listView;
        this.sections = sections;
        this.readOnlyMode = readOnlyMode;
        this.defaultItemId = new SystemParametersService(activity).getSystemParameters().getDefaultItemId();
        this.viewsToBeVisibleOnShareAsImage.add(shareHeader);
        // Items are loaded once, here. Later changes to the collected data are not shown by this
        // adapter.
        loadCollectedItems(new FieldHistoricalService(activity), activityHistoricalId);
    }

    /**
     * Each collected item gets its description followed by one "field: answer" line per answer.
     */
    private void loadCollectedItems(FieldHistoricalService fieldHistoricalService, long activityHistoricalId) {
        for (Section section : sections) {
            List<Item> items = new ArrayList<Item>();
            // One entry per item id and grouping-duplicated id, so an item collected several times
            // appears once per copy.
            for (ItemIdAndGroupingDuplicatedItem collected : fieldHistoricalService.getDistinctByItemIdAndGroupingDuplicatedId(activityHistoricalId, section.getId())) {
                List<FieldHistorical> answers = fieldHistoricalService.retrieveFieldHistoricalsToShowOnConference(activityHistoricalId, section.getId(),
                        collected.getItemId(), collected.getGroupingDuplicatedItem()).getQueryResult();
                StringBuilder description = new StringBuilder();
                // The default item gets no item-description line. An item "Pump" with one answer
                // gives "Pump\nPressure: 10", while the default item gives only "Pressure: 10".
                // With no answers the description is empty.
                if (collected.getItemId() != defaultItemId && !answers.isEmpty()) {
                    description.append(answers.get(0).getItemDescription());
                }
                for (FieldHistorical answer : answers) {
                    // Newlines only go between lines, never before the first one.
                    if (description.length() > 0) {
                        description.append('\n');
                    }
                    description.append(answer.getFieldDescription()).append(": ").append(fieldHistoricalService.getFormattedAnswer(answer, activity));
                }
                Item item = new Item();
                item.setId(collected.getItemId());
                item.setGroupingDuplicateItemId(collected.getGroupingDuplicatedItem());
                item.setDescription(description.toString());
                items.add(item);
            }
            // Added even when empty, so itemsBySection keeps the same indices as sections.
            itemsBySection.add(items);
        }
    }

    public boolean hasCollectedData() {
        for (List<Item> items : itemsBySection) {
            if (!items.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void expandAll() {
        for (int group = 0; group < sections.size(); group++) {
            listView.expandGroup(group);
        }
    }

    public List<View> getViewsToBeGoneOnShareAsImage() {
        return viewsToBeGoneOnShareAsImage;
    }

    public List<View> getViewsToBeVisibleOnShareAsImage() {
        return viewsToBeVisibleOnShareAsImage;
    }

    @Override
    public int getGroupCount() {
        return sections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return itemsBySection.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return sections.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return itemsBySection.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return sections.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions and hasStableIds is false, so they cannot track an item across
        // data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return !readOnlyMode;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflate(R.layout.sections_and_conference_section, parent);
        final Section section = sections.get(groupPosition);
        ((TextView) view.findViewById(R.id.sectionsAndConferenceSectionDescription)).setText(section.getDescription());

        ImageView status = (ImageView) view.findViewById(R.id.sectionsAndConferenceSectionStatus);
        // INVISIBLE keeps the icon's space, so descriptions stay aligned whether or not the
        // section is complete.
        status.setVisibility(section.isComplete() ? View.VISIBLE : View.INVISIBLE);
        status.setImageBitmap(BitmapStaticIcons.completedIcon);

        ImageView action = (ImageView) view.findViewById(R.id.sectionsAndConferenceSectionAction);
        // Not focusable, so tapping the row still expands or collapses the section instead of the
        // icon taking focus.
        action.setFocusable(false);
        action.setVisibility(readOnlyMode ? View.GONE : View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionEditSectionFromSectionAndConferenceScreen(activity, section, new ActionExecuteSection(activity, section)).execute();
            }
        });
        // Registered on every bind; duplicates are filtered out in registerViewToBeGoneOnShare.
        registerViewToBeGoneOnShare(action);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflate(R.layout.sections_and_conference_item, parent);
        final Section section = sections.get(groupPosition);
        final Item item = itemsBySection.get(groupPosition).get(childPosition);
        ((TextView) view.findViewById(R.id.sectionsAndConferenceItemDescription)).setText(item.getDescription());

        ImageView action = (ImageView) view.findViewById(R.id.sectionsAndConferenceItemAction);
        action.setImageBitmap(BitmapStaticIcons.clearBlackIcon);
        action.setVisibility(readOnlyMode ? View.GONE : View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionCancelItem(activity, item, section).execute();
            }
        });
        registerViewToBeGoneOnShare(action);

        // In read-only mode the row has no click and the item action is hidden, so nothing can be
        // changed from here.
        view.setOnClickListener(readOnlyMode ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionEditSectionFromSectionAndConferenceScreen(activity, section,
                        new ActionExecuteItemFromSectionsAndConference(activity, section, item)).execute();
            }
        });
        return view;
    }

    private View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(layoutId, parent, false);
    }

    /**
     * Only the actions shown on screen are hidden while the image is taken.
     */
    private void registerViewToBeGoneOnShare(View view) {
        // In read-only mode the actions are already GONE and are not registered. The contains
        // check keeps a recycled view from being added twice.
        if (!readOnlyMode && !viewsToBeGoneOnShareAsImage.contains(view)) {
            viewsToBeGoneOnShareAsImage.add(view);
        }
    }
}
