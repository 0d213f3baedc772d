/*
 * Turns each synced record into a Section, saves it or marks it for deletion, and then prunes the
 * section's stored item and item-group links. onExtractBegin clears the current items search
 * result and loads the stored section ids. extractRecord reads the fields in fixed order, skipping
 * two positions, and createOrUpdate then picks update or create from the id set. After that
 * decision deleteLinkingSectionRelationships always runs, so links of that section stored before
 * the record is handled are removed by it.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.larepublica.ItemExhibitionType;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.SectionItemGroupService;
import com.cyvavik.umovandroid.service.SectionItemService;
import com.cyvavik.umovandroid.service.SectionService;

import java.util.HashSet;

public class SectionExtraction extends EntityExtractor {

    private final SectionService sectionService;
    private final SectionItemService sectionItemService;
    private final SectionItemGroupService sectionItemGroupService;
    /**
     * Stored section ids, loaded in onExtractBegin and extended on each create; null until then.
     */
    private HashSet<Long> ids;

    public SectionExtraction(Context context) {
        sectionService = new SectionService(context);
        sectionItemService = new SectionItemService(context);
        sectionItemGroupService = new SectionItemGroupService(context);
    }

    private void createOrUpdate(Section section) {
        if (ids.contains(section.getId()))
            sectionService.update(section);
        else {
            ids.add(section.getId());
            sectionService.create(section);
        }
    }

    private void deleteAllRelationships(Section section) {
        sectionItemService.deleteBySection(section.getId());
        sectionItemGroupService.deleteBySection(section.getId());
    }

    /**
     * Deleted sections lose both link kinds. Otherwise typeLinkItems picks what goes: 0 removes
     * the item-group links, 1 removes the item links, and any other value, e.g. 2, removes both.
     */
    private void deleteLinkingSectionRelationships(Section section, boolean mustDelete) {
        if (mustDelete)
            deleteAllRelationships(section);
        else {
            if (section.getTypeLinkItems() == 0)
                sectionItemGroupService.deleteBySection(section.getId());
            else if (section.getTypeLinkItems() == 1)
                sectionItemService.deleteBySection(section.getId());
            else deleteAllRelationships(section);
        }
    }

    /**
     * Sets mixId to 0 unless the section reports its items as linked by mix, so a mix id read from
     * the record only survives for that link type.
     */
    public void clearMixIdIfTypeLinkItemsIsNotMixType(Section section) {
        if(!section.isTypeLinkItemsByMix())
            section.setMixId(0);
    }

    @Override
    public void extractRecord(RecordData record) {
        Section section = new Section();

        section.setId(record.getNextLong());
        section.setDescription(record.getNextString());
        section.setActivityId(record.getNextLong());
        section.setMandatory(record.getNextInt());
        section.setItemCompletionMode(record.getNextInt());
        section.setItemGrouping(record.getNextInt());
        section.setPreviousSectionId(record.getNextLong());
        section.setItemSearchMode(record.getNextInt());
        section.setExhibitionOrder(record.getNextInt());
        // Discards the field between exhibition order and alternative id; dropping this skip would
        // shift every later setter by one.
        record.skip();
        section.setAlternativeId(record.getNextString());
        section.setTypeFilterItems(record.getNextInt());
        section.setCollectedItemsMode(record.getNextInt());
        section.setQuizMode(record.getNextBooleanAs1Or0());
        section.setNumberFieldsQuiz(record.getNextInt());
        section.setTypeLinkItems(record.getNextInt());
        section.setGroupAndSubgroupCheckCompletionMode(record.getNextInt());
        section.setModeExecuteItem(record.getNextInt());
        section.setMustCleanSearchCriteriaAfterItemNotLocalized(record.getNextBooleanAs1Or0());
        section.setMustGoToNextItem(record.getNextBooleanAs1Or0());
        section.setUrlIconDownload(record.getNextString());
        section.setConsultationSection(record.getNextBooleanAs1Or0());
        section.setPlayBeepOnItemsSearchMode(record.getNextInt());
        section.setMixId(record.getNextLong());
        // Discards the field after the mix id, again to keep the following fields aligned.
        record.skip();
        section.setRemoveItemGroupsThroughItemValidationExpressions(record.getNextBooleanAs1Or0());
        section.setFocusOnFirstEditableField(record.getNextBooleanAs1Or0());
        // Read here to keep its position, this value is used below as the delete flag: true sends
        // the id to addIdToBeDeleted instead of saving the section.
        boolean promptLogoff = record.getNextBooleanAs1Or0();
        section.setAllowDuplicateItems(record.getNextBooleanAs1Or0());
        section.setActivityFinisher(record.getNextBooleanAs1Or0());
        section.setShowSingleItem(record.getNextBooleanAs1Or0());
        section.setGoForwardAfterCompleted(record.getNextBooleanAs1Or0());
        section.setSectionStructuralFunction(record.getNextBooleanAs1Or0());
        section.setSectionStructuralFunctionType(record.getNextString());
        section.setMustExecuteAutomatically(record.getNextBooleanAs1Or0());
        section.setItemExhibitionType(ItemExhibitionType.parseByIdentifier(record.getNextInt()));
        section.setCanChangeExibitionType(record.getNextBooleanAs1Or0());
        section.setCanAlternateItemsOnFieldsScreen(record.getNextBooleanAs1Or0());
        section.setItemsOrderType(record.getNextInt());
        section.setFinalizationSectionIcon(record.getNextInt());
        section.setAdditionalItemsSearch(record.getNextInt());
        section.setEnableItemIdsCacheWhenHasValidationExpressionItemsFilter(record.getNextBooleanAs1Or0());
        section.setExecuteItemOnSearchResultWithOnlyOneElement(record.getNextBooleanAs1Or0());
        section.setShowItemIcon(record.getNextBooleanAs1Or0());

        // Must run after all fields are read, so that the mix id read above is the one that gets
        // cleared.
        clearMixIdIfTypeLinkItemsIsNotMixType(section);

        if (promptLogoff)
            super.addIdToBeDeleted(section.getId());
        else createOrUpdate(section);

        // Runs for every record, saved or deleted, so link pruning never depends on whether the
        // section already existed.
        deleteLinkingSectionRelationships(section, promptLogoff);
    }

    @Override
    public CrudService getService() {
        return sectionService;
    }

    @Override
    public void onExtractBegin() {
        // Resets the current items search result to null before the section ids are loaded.
        TaskExecutionManager.getInstance().setCurrentItemsSearchResult(null);

        ids = sectionService.retrieveAllIds();
    }
}
