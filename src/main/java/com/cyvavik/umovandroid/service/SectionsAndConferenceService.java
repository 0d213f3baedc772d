/*
 * Builds the SectionConference list for the given sections: one entry per visible section, each
 * holding an ItemConference for every distinct item and grouping pair found in the agent's answer
 * history, with those answers attached. The readyToBeSent flag set at construction picks, at every
 * lookup, either the ready-to-be-sent history and media services or the regular ones, so one
 * instance never mixes the two. getSectionsConference drives the flow and calls
 * addItemsOnSectionConference per section, which calls addFieldHistoricalsOnItemsConference per
 * item.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.sectionsandconference.ItemConference;
import com.cyvavik.umovandroid.model.sectionsandconference.SectionConference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionsAndConferenceService
{
    private SectionService sectionService;

    private FieldHistoricalService fieldHistoricalService;

    private FieldHistoricalReadyToBeSentService fieldHistoricalReadyToBeSentService;

    private MediaHistoricalService mediaHistoricalService;

    private MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService;

    private ItemService itemService;

    private SystemParameters systemParameters;

    private FieldService fieldService;

    /**
     * Every history query is limited to this agent.
     */
    private long agentId;

    private List<Section> sections;

    /**
     * True reads from the ready-to-be-sent history and media services, false from the regular
     * ones.
     */
    private boolean readyToBeSent;

    public SectionsAndConferenceService(Context context, long agentId, List<Section> sections,
                                        boolean readyToBeSent)
    {
        this.sectionService = new SectionService(context);
        this.fieldHistoricalService = new FieldHistoricalService(context);
        this.fieldHistoricalReadyToBeSentService = new FieldHistoricalReadyToBeSentService(context);
        this.itemService = new ItemService(context);
        this.agentId = agentId;
        this.sections = sections;
        this.mediaHistoricalService = new MediaHistoricalService(context);
        this.mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(context);
        this.fieldService = new FieldService(context);
        SystemParametersService systemParametersService = new SystemParametersService(context);
        this.systemParameters = systemParametersService.getSystemParameters();
        this.readyToBeSent = readyToBeSent;
    }

    private boolean sectionWithoutItems(HashMap<Long, Item> itemsMap)
    {
        return itemsMap.isEmpty();
    }

    private void setFieldOnFieldHistorical(FieldHistorical fieldHistorical)
    {
        fieldHistorical.setField(fieldService.retrieveById(fieldHistorical.getFieldId()));
    }

    private void setFileNameWithPathOnFieldHistorical(FieldHistorical fieldHistorical)
    {
        // The value of the fieldHistorical is the id of the MediaHistorical.
        MediaHistorical filter = new MediaHistorical();
        // The answer value must parse as a long, or Long.parseLong throws NumberFormatException.
        filter.setId(Long.parseLong(fieldHistorical.getValue()));

        MediaHistorical mediaHistorical;

        if (readyToBeSent) {
            DataResult<MediaHistorical> dataResult = mediaHistoricalReadyToBeSentService.retrieve(filter);

            // The filter carries only the id and the first result is taken, so the lookup must
            // return at least one record or get(0) throws.
            mediaHistorical = dataResult.getQueryResult().get(0);
        } else {
            DataResult<MediaHistorical> dataResult = mediaHistoricalService.retrieve(filter);

            mediaHistorical = dataResult.getQueryResult().get(0);
        }

        fieldHistorical.setMediaAnswerFileNameWithPath(mediaHistorical.getFileNameWithPath());
    }

    public void addFieldHistoricalsOnItemsConference(long sectionId, ItemConference itemConference)
    {
        List<FieldHistorical> fieldHistoricals;

        // Answers are matched by agent, section, item id and grouping id, so copies of the same
        // item with different grouping ids keep separate answers.
        if (readyToBeSent) {
            fieldHistoricals = fieldHistoricalReadyToBeSentService.
                    retrieveFieldHistoricalsToShowOnConference(agentId, sectionId, itemConference.getItem().getId(),
                            itemConference.getItem().getGroupingDuplicateItemId()).getQueryResult();
        } else {
            fieldHistoricals = fieldHistoricalService.
                    retrieveFieldHistoricalsToShowOnConference(agentId, sectionId, itemConference.getItem().getId(),
                            itemConference.getItem().getGroupingDuplicateItemId()).getQueryResult();
        }

        for (FieldHistorical fieldHistorical : fieldHistoricals) {
            // Only media answers are enriched, with the media file path and the Field looked up by
            // their field id; other answers are attached as returned.
            if (fieldHistorical.isMediaAnswer()) {
                setFileNameWithPathOnFieldHistorical(fieldHistorical);
                setFieldOnFieldHistorical(fieldHistorical);
            }
        }

        itemConference.setFieldHistoricals(fieldHistoricals);
    }

    public void addItemsOnSectionConference(SectionConference sectionConference)
    {
        List<ItemIdAndGroupingDuplicatedItem> itemsIdAndGroupingDuplicatedId;

        if (readyToBeSent) {
            itemsIdAndGroupingDuplicatedId = fieldHistoricalReadyToBeSentService.
                    getDistinctByItemIdAndGroupingDuplicatedId(agentId, sectionConference.getSection().getId());
        } else {
            itemsIdAndGroupingDuplicatedId = fieldHistoricalService.
                    getDistinctByItemIdAndGroupingDuplicatedId(agentId, sectionConference.getSection().getId());
        }

        // With no history pairs the section gets no item conferences, and its sectionWithoutItems
        // flag is not set here.
        if (itemsIdAndGroupingDuplicatedId.size() > 0) {
            HashMap<Long, Item> itemsMap = itemService.getItemsByIds(itemsIdAndGroupingDuplicatedId);

            // The pairs exist but none of their item ids resolved to an Item, so the section gets
            // one placeholder item with the default item id from system parameters, and its
            // answers are fetched under that id.
            if (sectionWithoutItems(itemsMap)) {
                sectionConference.setSectionWithoutItems(true);

                ItemConference itemConference = new ItemConference();
                Item item = new Item();
                item.setId(systemParameters.getDefaultItemId());
                itemConference.setItem(item);

                sectionConference.getItemsConferences().add(itemConference);

                addFieldHistoricalsOnItemsConference(sectionConference.getSection().getId(), itemConference);
            } else {
                sectionConference.setSectionWithoutItems(false);

                for (ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem : itemsIdAndGroupingDuplicatedId) {
                    ItemConference itemConference = new ItemConference();

                    // The grouping id is set on the clone() result rather than on the map entry,
                    // so item 7 listed with grouping ids 0 and 1 yields two items that each keep
                    // their own grouping id.
                    Item item = (Item) itemsMap.get(itemIdAndGroupingDuplicatedItem.getItemId()).clone();
                    item.setGroupingDuplicateItemId(itemIdAndGroupingDuplicatedItem.getGroupingDuplicatedItem());
                    itemConference.setItem(item);

                    sectionConference.getItemsConferences().add(itemConference);

                    addFieldHistoricalsOnItemsConference(sectionConference.getSection().getId(), itemConference);
                }
            }
        }
    }

    public ArrayList<SectionConference> getSectionsConference()
    {
        // Sections dropped by getVisibleSections get no entry; the rest keep the order it returns.
        List<Section> visibleSections = sectionService.getVisibleSections(sections);
        ArrayList<SectionConference> sectionsConference = new ArrayList<>(visibleSections.size());

        for (Section section : visibleSections) {
            SectionConference sectionConference = new SectionConference();
            sectionConference.setSection(section);
            // The entry is added before its items are filled; addItemsOnSectionConference changes
            // this same object, so the result does not depend on that order.
            sectionsConference.add(sectionConference);

            addItemsOnSectionConference(sectionConference);
        }

        return sectionsConference;
    }
}
