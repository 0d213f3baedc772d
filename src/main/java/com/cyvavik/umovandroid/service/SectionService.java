package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;

import com.cyvavik.umovandroid.dao.SectionDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusAndMessage;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SectionItem;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sections of an activity: which ones are shown, in which order they run, when one counts as
 * completed and what cancelling one removes.
 */
public class SectionService extends CrudService<Section> {

    private SectionDAO sectionDAO;

    public SectionService(Context context) {
        super(new SectionDAO(context));
        // The DAO given to the parent is kept with its own type for the section queries.
        sectionDAO = (SectionDAO) getDAO();
    }

    public HashSet<Long> retrieveAllIds() {
        return sectionDAO.retrieveAllIds("id");
    }

    public DataResult<Section> retrieve(BaseEntity entity) {
        Section section = retrieveById(entity.getId());
        List<Section> sections = new ArrayList<>();
        // An unknown id still gives an ok result, with an empty list.
        if (section != null) {
            sections.add(section);
        }
        return new DataResult<>(true, "", sections);
    }

    /* ################################ which sections ################################ */

    /**
     * The sections of the activity in exhibition order, each one marked when it works on the
     * default item.
     */
    public DataResult<Section> retrieveSectionsFromActivity(ActivityTask activityTask, TaskExecutionManager taskExecutionManager) {
        DataResult<Section> result = sectionDAO.retrieveSectionsFromActivityId(activityTask.getId());
        if (result.isOk()) {
            for (Section section : result.getQueryResult()) {
                // Runs the default item check once per section, each time scanning all section
                // items.
                checkSectionUsingDefaultItem(section);
            }
        }
        return result;
    }

    /**
     * Activity finisher and item search sections run from other screens and are not listed.
     */
    public List<Section> getVisibleSections(List<Section> sections) {
        List<Section> visible = new ArrayList<>();
        for (Section section : sections) {
            if (!section.isHidden()) {
                visible.add(section);
            }
        }
        return visible;
    }

    public Section getSectionMustExecuteAutomatically(List<Section> sections) {
        for (Section section : sections) {
            // Returns the first section in list order that runs automatically and is not completed
            // yet, or null.
            if (section.isMustExecuteAutomatically() && !section.isComplete()) {
                return section;
            }
        }
        return null;
    }

    /**
     * The next visible mandatory section (after the current one, then from the start) that is not
     * completed yet, or null.
     */
    public Section getNextMandatorySection(Section currentSection, List<Section> sections) {
        List<Section> visible = getVisibleSections(sections);
        int start = 0;
        // If the current section is null or not visible, start stays 0 and the search runs from
        // the first visible section.
        for (int i = 0; i < visible.size(); i++) {
            if (currentSection != null && visible.get(i).getId() == currentSection.getId()) {
                start = i + 1;
                break;
            }
        }
        // Walks every visible section once, starting after the current one and wrapping to the
        // start. Example: with 4 visible and the current at index 2, it checks 3, 0, 1, 2 and
        // skips the current.
        for (int n = 0; n < visible.size(); n++) {
            Section section = visible.get((start + n) % visible.size());
            boolean isCurrent = currentSection != null && section.getId() == currentSection.getId();
            // Only sections with a mandatory value above 0 count as mandatory.
            if (!isCurrent && section.getMandatory() > 0 && !section.isComplete()) {
                return section;
            }
        }
        return null;
    }

    /**
     * The first visible, not completed section after the given one.
     */
    public Section getSectionToBeExecutedAfterSection(Section section, TaskExecutionManager taskExecutionManager) {
        List<Section> visible = getVisibleSections(taskExecutionManager.getCurrentSections());
        boolean after = false;
        // The match check comes after the return check, so the given section itself is never
        // returned; only completed-or-not sections after it count.
        for (Section candidate : visible) {
            if (after && !candidate.isComplete()) {
                return candidate;
            }
            if (candidate.getId() == section.getId()) {
                after = true;
            }
        }
        return null;
    }

    public boolean mustGoToNextSectionAfterFinalizeSection(Section section, TaskExecutionManager taskExecutionManager) {
        // Going forward also needs a not completed visible section after this one.
        return section.mustGoForwardAfterCompleted() && getSectionToBeExecutedAfterSection(section, taskExecutionManager) != null;
    }

    public boolean mustBackToSectionsAndConference() {
        List<Section> sections = TaskExecutionManager.getInstance().getCurrentSections();
        // More than one visible section sends the user back to the sections list; a null list
        // counts as no sections.
        return sections != null && getVisibleSections(sections).size() > 1;
    }

    public boolean mustFinalizeActivityAfterFinalizeSection(Section section, TaskExecutionManager taskExecutionManager) {
        List<Section> sections = taskExecutionManager.getCurrentSections();
        // A finisher section, a missing list or at most one visible section ends the activity.
        return section.isActivityFinisher() || sections == null || getVisibleSections(sections).size() <= 1;
    }

    /* ################################ default item ################################ */

    /**
     * A section linked by items whose only item links point to the default item (or that has no
     * item at all) is answered on the default item.
     */
    public boolean sectionUsesDefaultItem(Section section) {
        // Mixed sections and any link type other than 0 never use the default item.
        if (section == null || section.hasMixId() || section.getTypeLinkItems() != 0) {
            return false;
        }
        long defaultItemId = getServiceProvider().getService(SystemParametersService.class).getSystemParameters().getDefaultItemId();
        // Reads every section item on each call. A section with no item rows at all passes and
        // uses the default item.
        for (SectionItem sectionItem : getServiceProvider().getService(SectionItemService.class).retrieveAll().getQueryResult()) {
            if (sectionItem.getSectionId() == section.getId() && sectionItem.getItemId() != defaultItemId) {
                return false;
            }
        }
        return true;
    }

    public void checkSectionUsingDefaultItem(Section section) {
        if (sectionUsesDefaultItem(section)) {
            Item defaultItem = new Item();
            // The default item gets only the parameter id and the section's description.
            defaultItem.setId(getServiceProvider().getService(SystemParametersService.class).getSystemParameters().getDefaultItemId());
            defaultItem.setDescription(section.getDescription());
            section.setUsesDefaultItem(true);
            section.setDefaultItem(defaultItem);
        }
    }

    /* ################################ completion ################################ */

    public boolean thereAreFieldsHistoricalsFromSection(Section section, TaskExecutionManager taskExecutionManager) {
        return FieldHistoricalService.thereAreHistoricalsFromSection(section, taskExecutionManager);
    }

    /**
     * Every mandatory item the section offers for the task has answers.
     */
    public boolean hasAllMandatoryItemsWithFieldsFilled(Section section, Task task, TaskExecutionManager taskExecutionManager) {
        FieldHistoricalService fieldHistoricalService = getServiceProvider().getService(FieldHistoricalService.class);
        List<Item> items = getServiceProvider().getService(ItemService.class)
                .retrieveItemsFromSectionFilteredByItemsTaskAndValidationExpressions(section, task, taskExecutionManager).getQueryResult();
        for (Item item : items) {
            if (item.isMandatory() && !fieldHistoricalService.hasSomeHistoricalFromSectionAndItem(section.getId(), item.getId(), taskExecutionManager)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts distinct item ids, not keys. Several keys of one item (duplicates or groupings) count
     * once. Example: two keys for item 7 and one for item 9 give 2.
     */
    private int countAnsweredItems(Section section, TaskExecutionManager taskExecutionManager) {
        Map<String, Map<Long, FieldHistorical>> historicals = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);
        Set<Long> itemIds = new HashSet<>();
        if (historicals != null) {
            for (String key : historicals.keySet()) {
                itemIds.add(FieldHistoricalService.getItemIdForKeyItemIdAndGroupingDuplicateItemId(key));
            }
        }
        return itemIds.size();
    }

    /**
     * With answers, a section whose completion mode asks for all items (2) or all mandatory items
     * (0) is incomplete while some of them have none.
     */
    public boolean sectionHasFieldHistoricalsAndIsIncompleted(Section section, TaskExecutionManager taskExecutionManager) {
        // Without answers this returns false; the caller still treats such a section as not
        // completed.
        if (!thereAreFieldsHistoricalsFromSection(section, taskExecutionManager)) {
            return false;
        }
        Task task = taskExecutionManager.getCurrentTask();
        // Mode 2 compares distinct answered items with every item the section offers for the task
        // and location.
        if (section.getItemCompletionMode() == 2) {
            long total = getServiceProvider().getService(ItemService.class)
                    .countItensFromSectionWithOrWithoutMixAndGroupFilteredByItemsTask(section, null, task.getId(), task.getLocationId());
            return countAnsweredItems(section, taskExecutionManager) < total;
        }
        if (section.getItemCompletionMode() == 0) {
            return !hasAllMandatoryItemsWithFieldsFilled(section, task, taskExecutionManager);
        }
        // Any mode other than 0 and 2 never counts as incomplete here.
        return false;
    }

    /**
     * Marks the section completed on the execution when it has answers and is not incomplete by
     * its completion mode; otherwise the mark is removed.
     */
    public void manageSectionStatus(Task task, Section section, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
        // With no activity historical or no section, nothing is marked or stored.
        if (activityHistorical == null || section == null) {
            return;
        }
        // Completion needs at least one answer, so an untouched section loses its mark even when
        // nothing is missing.
        boolean completed = thereAreFieldsHistoricalsFromSection(section, taskExecutionManager)
                && !sectionHasFieldHistoricalsAndIsIncompleted(section, taskExecutionManager);
        if (completed) {
            activityHistorical.addCompletedSectionId(section.getId());
        } else {
            activityHistorical.removeCompletedSectionId(section.getId());
        }
        getServiceProvider().getService(ActivityHistoricalService.class).update(activityHistorical);
    }

    /**
     * An item of the section is open and not finished, so the section is not completed.
     */
    public void onItemIncompleted(Item item, TaskExecutionManager taskExecutionManager, Section section) {
        ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
        // Writes only when the mark is present, so an item already not completed does not update
        // storage again.
        if (activityHistorical != null && activityHistorical.containsCompletedSectionId(section.getId())) {
            activityHistorical.removeCompletedSectionId(section.getId());
            getServiceProvider().getService(ActivityHistoricalService.class).update(activityHistorical);
        }
    }

    public boolean hasPendingEditions() {
        return !TaskExecutionManager.getInstance().getEditableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId().isEmpty();
    }

    /* ################################ dependent sections ################################ */

    private Section findCompletedDependentSection(Section section) {
        List<Section> sections = TaskExecutionManager.getInstance().getCurrentSections();
        if (sections == null) {
            return null;
        }
        for (Section candidate : sections) {
            // The dependent is a section naming this one as its previous section; the first
            // completed one found is used.
            if (candidate.getPreviousSectionId() == section.getId() && candidate.isComplete()) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * True when a section that depends on this one (has it as previous section) is completed, so
     * this one can no longer be cancelled.
     */
    public boolean hasCompletedPredecessorSection(Section section) {
        return findCompletedDependentSection(section) != null;
    }

    public String getMessageForCompletedDependentSection(Section section) {
        Section dependent = findCompletedDependentSection(section);
        return LanguageService.getValue(getContext(), "messages.sectionHasCompletedDependentSection",
                dependent == null ? "" : dependent.getDescription());
    }

    /* ################################ cancel ################################ */

    /**
     * Removes the answers of the section in the current execution, in memory and stored.
     */
    public void cancelCurrentSectionHistoricals(Section section, TaskExecutionManager taskExecutionManager) {
        FieldHistoricalService fieldHistoricalService = getServiceProvider().getService(FieldHistoricalService.class);
        List<FieldHistorical> toDelete = new ArrayList<>();
        Map<String, Map<Long, FieldHistorical>> historicals = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);
        if (historicals != null) {
            // The in-memory answers are collected before the section's entry is dropped from the
            // current map, so they are still deleted from storage below.
            for (Map<Long, FieldHistorical> byField : historicals.values()) {
                for (FieldHistorical fieldHistorical : byField.values()) {
                    toDelete.add(fieldHistorical);
                }
            }
            taskExecutionManager.getCurrentFieldHistoricals().remove(section.getId());
        }
        ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
        if (activityHistorical != null) {
            // Also collects answers already stored for this activity historical that belong to the
            // section.
            for (FieldHistorical fieldHistorical : fieldHistoricalService.retrieveByActivityHistorical(activityHistorical.getId()).getQueryResult()) {
                if (fieldHistorical.getSectionId() == section.getId()) {
                    toDelete.add(fieldHistorical);
                }
            }
        }
        fieldHistoricalService.deleteFieldHistoricals(toDelete);
    }

    /**
     * Removes the answers of the section and its completed marks from the execution.
     */
    public void cancelSection(Section section, TaskExecutionManager taskExecutionManager) {
        // Answers go first, then the completed section and item group marks, and the historical is
        // stored once.
        cancelCurrentSectionHistoricals(section, taskExecutionManager);
        ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
        if (activityHistorical != null) {
            activityHistorical.removeCompletedSectionId(section.getId());
            activityHistorical.removeCompletedItemGroups(section.getId());
            getServiceProvider().getService(ActivityHistoricalService.class).update(activityHistorical);
        }
    }

    /* ################################ structural functions ################################ */

    /**
     * A payment section needs the fields that carry the order identifier and the transaction id.
     */
    public GeneralStatusAndMessage verifyPaymentStructuralFunction(List<Section> sections) {
        List<Section> paymentSections = new ArrayList<>();
        for (Section section : sections) {
            if (section.isPaymentStructuralFunction()) {
                paymentSections.add(section);
            }
        }
        // With no payment section, the check passes.
        if (!paymentSections.isEmpty()) {
            FieldService fieldService = getServiceProvider().getService(FieldService.class);
            // Both fields are searched across all payment sections together, so each may sit in a
            // different payment section.
            if (fieldService.retrieveStructuralFunctionField(paymentSections, FieldStructuralFunctionsType.PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION) == null
                    || fieldService.retrieveStructuralFunctionField(paymentSections, FieldStructuralFunctionsType.PAYMENT_TRANSACTION_ID_STRUCTURAL_FUNCTION) == null) {
                return new GeneralStatusAndMessage(false, LanguageService.getValue(getContext(), "messages.paymentSectionWithoutPaymentFields"));
            }
        }
        return new GeneralStatusAndMessage(true, "");
    }

    /**
     * After a payment or scheduling web screen fails or is left, the execution goes back to the
     * sections screen below it.
     */
    public void gotSectionsAndConferenceOnStructuralFunctionErrorOrBack(Activity activity) {
        // The section execution is cleared before the screen closes, so the sections screen below
        // starts with no open section.
        TaskExecutionManager.getInstance().clearSectionExecution();
        activity.finish();
    }
}
