/*
 * Copies values collected during an activity back onto the task or the current item, but only in
 * the three environments reported by AgentService. updateEntitiesByCollectedData checks the
 * environment and the activity task's alternative id, then picks at most one field from the
 * activity task's sections. It wraps that field in EntityUpdaterByFieldHistorical objects whose
 * update callback writes a custom field and saves the entity through TaskService or ItemService.
 * Then it loads the field historicals recorded for the activity historical and passes each one
 * whose field id matches to the updater. The private lookups return null when nothing matches,
 * which leaves the updater list empty.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.EntityUpdaterByFieldHistorical;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;

import java.util.ArrayList;
import java.util.List;

public class RealimentationService {

    private Activity activity;
    private AgentService agentService;
    private FieldHistoricalService fieldHistoricalService;
    private FieldService fieldService;
    private ItemService itemService;
    private SectionService sectionService;
    private TaskService taskService;

    /**
     * Every service is created once here with the same activity as context and reused across
     * calls.
     */
    public RealimentationService(Activity activity) {
        super();
        this.activity = activity;
        this.agentService = new AgentService(getActivity());
        this.taskService = new TaskService(getActivity());
        this.fieldService = new FieldService(getActivity());
        this.sectionService = new SectionService(getActivity());
        this.fieldHistoricalService = new FieldHistoricalService(getActivity());
        this.itemService = new ItemService(getActivity());
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Get particular field on the section
     * @param fieldList Fields to search on
     * @param section Target section
     * @param fieldAlternativeId Alternative id to search for
     * @param checkStartingString Match fields whose description starts with the given text, ignoring the section
     * @return Field found
     */
    private Field getFieldBySectionAndAlternativeId(final List<Field> fieldList,
                                                    final Section section, final String fieldAlternativeId, boolean checkStartingString) {
        // A null list means there is nothing to search, so the caller builds no updater.
        if (fieldList == null){
            return null;
        }

        for (Field field : fieldList) {
            // Prefix mode ignores the section and the alternative id and compares descriptions
            // case-insensitively, e.g. the prefix placa matches Placa Silo 01; the first field in
            // list order wins.
            if (checkStartingString) {
                if (field.getDescription().toLowerCase()
                        .startsWith(fieldAlternativeId.toLowerCase())) {
                    return field;
                }
            } else {
                // Exact mode needs a section, so a null section, as returned when
                // getSectionByAlternativeId finds nothing, matches no field.
                if (section != null && field.getSectionId() == section.getId()
                        && field.getAlternativeId().equalsIgnoreCase(fieldAlternativeId)) {
                    return field;
                }
            }
        }
        return null;
    }

    private Field getFieldBySectionAndDescription(final List<Field> fieldList,
                                                  final Section section, final String fieldDescription) {
        // Returns null for a missing list or section; otherwise returns the first field in that
        // section whose description equals the text, ignoring case.
        if (fieldList == null || section == null){
            return null;
        }

        for (Field field : fieldList) {
            if (field.getSectionId() == section.getId()
                    && field.getDescription().equalsIgnoreCase(fieldDescription)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Builds one updater per field. Each one writes the collected value into custom field 2 of the
     * current item and persists it through ItemService.
     */
    private List<EntityUpdaterByFieldHistorical> getItemStaticCustomFieldTwoUpdater(final List<Field> fieldsToUpdate,
                                                                                    final TaskExecutionManager taskExecutionManager) {
        List<EntityUpdaterByFieldHistorical> updateHistoricalFields = new ArrayList<EntityUpdaterByFieldHistorical>();
        // The current item is captured once, when the updaters are built, so a later change of
        // current item does not redirect them.
        final Item item = taskExecutionManager.getCurrentItem();
        for (Field field : fieldsToUpdate) {
            EntityUpdaterByFieldHistorical update = new EntityUpdaterByFieldHistorical(field) {
                @Override
                public void update(FieldHistorical fieldHistorical) {
                    item.setCustomField2(fieldHistorical.getValue());
                    itemService.update(item);
                }
            };
            updateHistoricalFields.add(update);
        }
        return updateHistoricalFields;
    }

    /**
     * Linear case-insensitive search where the first section with that alternative id wins and
     * null means none was found.
     */
    private Section getSectionByAlternativeId(final List<Section> sections,
                                              final String alternativeId) {
        for (Section section : sections) {
            if (section.getAlternativeId().equalsIgnoreCase(alternativeId)) {
                return section;
            }
        }
        return null;
    }

    /**
     * Same pattern as the item updater, but it targets custom field 10 of the given task and saves
     * through TaskService; each call to update overwrites the previous value.
     */
    private List<EntityUpdaterByFieldHistorical> getTaskStaticCustomFieldTenUpdater(final List<Field> fieldsToUpdate,
                                                                                    final Task task) {
        List<EntityUpdaterByFieldHistorical> updateHistoricalFields = new ArrayList<EntityUpdaterByFieldHistorical>();
        for (Field field : fieldsToUpdate) {
            EntityUpdaterByFieldHistorical update = new EntityUpdaterByFieldHistorical(field) {
                @Override
                public void update(FieldHistorical fieldHistorical) {
                    task.setCustomField10(fieldHistorical.getValue());
                    taskService.update(task);
                }
            };
            updateHistoricalFields.add(update);
        }
        return updateHistoricalFields;
    }

    /**
     * Same as getTaskStaticCustomFieldTenUpdater but writes custom field 1.
     */
    private List<EntityUpdaterByFieldHistorical> getTaskStaticCustomFieldOneUpdater(final List<Field> fieldsToUpdate,
                                                                                    final Task task) {
        List<EntityUpdaterByFieldHistorical> updateHistoricalFields = new ArrayList<EntityUpdaterByFieldHistorical>();
        for (Field field : fieldsToUpdate) {
            EntityUpdaterByFieldHistorical update = new EntityUpdaterByFieldHistorical(field) {
                @Override
                public void update(FieldHistorical fieldHistorical) {
                    task.setCustomField1(fieldHistorical.getValue());
                    taskService.update(task);
                }
            };
            updateHistoricalFields.add(update);
        }
        return updateHistoricalFields;
    }

    /**
     * The known id is the receiver, so a null alternative id on the activity task simply gives
     * false.
     */
    private boolean isActivityTaskAlternativeIdEquals(String alternativeId, ActivityTask activityTask) {
        return alternativeId.equalsIgnoreCase(activityTask.getAlternativeId());
    }

    /**
     * The task receives the custom field 10 or custom field 1 writes, while the pavmix branch
     * writes to the item that taskExecutionManager reports as current.
     */
    public void updateEntitiesByCollectedData(final Task task,
                                              final ActivityTask activityTask, final ActivityHistorical activityHistorical,
                                              final Item item, final boolean existItemSelected,
                                              final TaskExecutionManager taskExecutionManager) {
        // The three flags decide the branch; when none is set, the method returns before loading
        // anything.
        boolean sge = agentService.isSgeEnvironment();
        boolean colepav = agentService.isColepavEnvironment();
        boolean pavmix = agentService.isPavmixEnvironment();

        if (!(sge || colepav || pavmix)) {
            return;
        }

        // Sections and fields are loaded for every supported environment, even when the activity
        // task matches no branch below.
        List<Section> listSections = sectionService
                .retrieveSectionsFromActivity(activityTask,
                        taskExecutionManager).getQueryResult();
        List<Field> fieldList = fieldService.retrieveActivityTaskSectionFields(activityTask).getQueryResult();

        List<Field> fieldsToUpdated = new ArrayList<Field>();
        List<EntityUpdaterByFieldHistorical> updaters = new ArrayList<EntityUpdaterByFieldHistorical>();

        Field field;
        // At most one branch runs, checked in the order sge, colepav, pavmix. Each branch adds the
        // matching field only if it is found, so updaters ends up with zero or one entry.
        if (sge && activityTask.getAlternativeId().equalsIgnoreCase("V_INFO_CLI")) {
            field = getFieldBySectionAndAlternativeId(fieldList,
                    getSectionByAlternativeId(listSections,
                            "INFO_CLIENTE"), "OPERACAO_STR_PPR", false);
            if (field != null) {
                fieldsToUpdated.add(field);
            }
            updaters = getTaskStaticCustomFieldTenUpdater(fieldsToUpdated, task);
        } else if (colepav && isActivityTaskAlternativeIdEquals("REFEICAO", activityTask)) {
            // Prefix mode on the description, so no section is needed here.
            field = getFieldBySectionAndAlternativeId(fieldList, null, "Refei\u00e7\u00e3o", true);
            if (field != null) {
                fieldsToUpdated.add(field);
            }
            updaters.addAll(getTaskStaticCustomFieldOneUpdater(fieldsToUpdated, task));
        } else if (pavmix && isActivityTaskAlternativeIdEquals("ABASTECIMENTO", activityTask)) {
            // Matches by exact description within the ABASTECIMENTO section instead of by
            // alternative id.
            field = getFieldBySectionAndDescription(fieldList, getSectionByAlternativeId(listSections, "ABASTECIMENTO"),
                    "Placa Silo 01");
            if (field != null) {
                fieldsToUpdated.add(field);
            }
            updaters.addAll(getItemStaticCustomFieldTwoUpdater(fieldsToUpdated, taskExecutionManager));
        }
        // No branch was taken or no field was found, so the historicals are not loaded.
        if (updaters.isEmpty()) {
            return;
        }
        // Every field historical of this activity historical is loaded, then filtered by field id
        // in memory.
        List<FieldHistorical> fieldHistoricalList = fieldHistoricalService
                .retrieveByActivityHistorical(activityHistorical.getId()).getQueryResult();
        // If several historicals share the field id, update runs for each in list order, so the
        // value from the last one is what stays saved.
        for (EntityUpdaterByFieldHistorical fieldHistoricalUpdater : updaters) {
            for (FieldHistorical fieldHistorical : fieldHistoricalList) {
                if (fieldHistoricalUpdater.getField().getId() == fieldHistorical
                        .getFieldId()) {
                    fieldHistoricalUpdater.update(fieldHistorical);
                }
            }
        }
    }

}
