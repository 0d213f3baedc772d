/*
 * Saves an Android screen's task-execution state into a Bundle and rebuilds it after the screen or
 * process is recreated. save writes three groups of keys: the expressions controller's field ids,
 * the fields-pages manager's paging state, and many TaskExecutionManager values. Scalars, strings
 * and small sets are stored directly. Large lists are stored only as presence flags and are
 * fetched again through the services on restore. restore runs once per TaskExecutionManager,
 * guarded by its restored flag, and fills each slot only while the manager still holds a null,
 * zero, false or empty value, so state still in memory takes precedence over the bundle. Restore
 * steps run in a fixed order because later loaders read objects that earlier steps put back.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.BackgroundSyncDataService;
import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.ItemTag;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.ValueChangedType;
import com.cyvavik.umovandroid.model.saveAndRestoreContext.ComponentAnswerData;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.lib.ViewController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SaveAndRestoreUmovContext {
    /**
     * The one bundle used for both directions. save* methods write into it (normally the outState
     * of onSaveInstanceState) and restore* methods read it (normally savedInstanceState). A
     * missing key reads back as false, 0, 0L or null.
     */
    private Bundle stateBundle;
    /**
     * Used to build every service and to name the screen in log messages. restoreCurrentActivity
     * casts it to Activity, so restore needs an Activity here; any other Context throws, and
     * restore catches that and returns false.
     */
    private Context appContext;

    public SaveAndRestoreUmovContext(Bundle savedInstanceState, Context appContext) {
        this.stateBundle = savedInstanceState;
        this.appContext = appContext;
    }

    /**
     * Linear search of the manager's current activity fields by id. It returns the first match, or
     * null when no field has that id. It relies on getCurrentActivityFields already holding a
     * list, which restoreTaskExecutionManager loads before components are rebuilt.
     */
    private Field getField(TaskExecutionManager taskExecutionManager, long fieldId) {
        List<Field> currentFields = taskExecutionManager.getCurrentActivityFields();

        for (Field field : currentFields) {
            if (field.getId() == fieldId) {
                return field;
            }
        }

        return null;
    }

    /**
     * Rebuilds the master-group list from the item groups of the current section for the current
     * task and location, with item counts. It returns null when the saved presence flag is false,
     * when no section is current, or when any step throws; failures are logged under code 13. It
     * needs the task restored first, because it reads the task's id and location id.
     */
    private List<MasterGroup> loadAllGroups(TaskExecutionManager taskExecutionManager) {
        try {
            boolean variableExists = stateBundle.getBoolean("taskExecutionManager_allGroups");
            Section currentSection = taskExecutionManager.getCurrentSection();

            if (variableExists && currentSection != null) {
                ItemGroupService itemGroupService    = new ItemGroupService(appContext);
                // Reads the local item groups of the section for this task; the same query is used
                // again in loadCurrentItemGroups.
                List<ItemGroup> itemGroups           = itemGroupService.retrieveItemGroupsFromSectionTaskLocal(currentSection, taskExecutionManager.getCurrentTask().getId(), taskExecutionManager.getCurrentTask().getLocationId()).getQueryResult();
                MasterGroupService masterGroupService= new MasterGroupService(appContext);
                return masterGroupService.retrieveMasterGroupsWithCountItems(itemGroups);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
            logService.saveExceptionOnLogFile(e, "Não foi possível RESTAURAR(13) TODOS OS GRUPOS no contexto Vistaro a partir da Activity " + appContext.getClass().getName());
            return null;
        }
    }

    /**
     * Re-queries the fields of the current activity task when save found a non-null list. It
     * returns null when the flag is false or on failure, which is logged under code 11. The result
     * is what getField later searches when components are rebuilt.
     */
    private List<Field> loadCurrentActivityFields(TaskExecutionManager taskExecutionManager) {
        try {
            boolean variableExists = stateBundle.getBoolean("taskExecutionManager_currentActivityFields");
            if (variableExists) {
                FieldService fieldService = new FieldService(appContext);
                return fieldService.retrieveActivityTaskSectionFields(taskExecutionManager.getCurrentActivityTask()).getQueryResult();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
            logService.saveExceptionOnLogFile(e, "Não foi possível RESTAURAR(11) os CAMPOS DA ATIVIDADE no contexto Vistaro a partir da Activity " + appContext.getClass().getName());
            return null;
        }
    }

    /**
     * Puts the saved selected-to-be-deleted flag back on whatever historical object the manager
     * already holds; no historical object is created here. Failures are logged under code 5.
     */
    private void loadCurrentActivityHistoricalAttributes(TaskExecutionManager taskExecutionManager) {
        try {
            ActivityHistorical currentActivityHistorical = taskExecutionManager.getCurrentActivityHistorical();
            if (currentActivityHistorical != null) {
                currentActivityHistorical.setSelectedToBeDeleted(stateBundle.getBoolean("taskExecutionManager_currentActivityHistorical_selectedToBeDeleted"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
            logService.saveExceptionOnLogFile(e, "Não foi possível RESTAURAR(5) a HISTORICO PESQUISA no contexto Vistaro a partir da Activity " + appContext.getClass().getName());
        }
    }

    /**
     * Copies two saved attributes onto the manager's current activity task if one exists. They are
     * the finisher-section flag (false when the key is missing) and the default static image (null
     * when missing). Failures are logged under code 4.
     */
    private void loadCurrentActivityTaskAttributes(TaskExecutionManager taskExecutionManager) {
        try {
            ActivityTask currentActivityTask = taskExecutionManager.getCurrentActivityTask();
            if (currentActivityTask != null) {
                currentActivityTask.setFinalizedFromActivityFinisherSection(stateBundle.getBoolean("taskExecutionManager_currentActivityTask_finalizedFromActivityFinisherSection"));
                currentActivityTask.setStaticImageDefault(stateBundle.getString("taskExecutionManager_currentActivityTask_staticImageDefault"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
            logService.saveExceptionOnLogFile(e, "Não foi possível RESTAURAR(4) a ATIVIDADE no contexto Vistaro a partir da Activity " + appContext.getClass().getName());
        }
    }

    /**
     * Fetches the current agent from AgentService; it returns null and logs under code 1 if the
     * lookup throws. It is called only when the manager has no agent yet.
     */
    private Agent loadCurrentAgent() {
        try {
            AgentService agentService = new AgentService(appContext);
            return agentService.getCurrentAgent();
        } catch (Exception e) {
            e.printStackTrace();
            final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
            logService.saveExceptionOnLogFile(e, "Não foi possível RESTAURAR(1) o AGENTE no contexto Vistaro a partir da Activity " + appContext.getClass().getName());
            return null;
        }
    }

    /**
     * Writes seven saved scalar attributes back onto the manager's current item, only if an item
     * is present. save writes false, null or 0 for these when no item existed, so a mismatch
     * between saved and present item just yields default values. Failures are logged under code 9.
     */
    private void loadCurrentItemAttributes(TaskExecutionManager taskExecutionManager) {
        try {
            Item currentItem = taskExecutionManager.getCurrentItem();
            if (currentItem != null) {
                currentItem.setDelete(stateBundle.getBoolean("taskExecutionManager_currentItem_delete"));
                currentItem.setOnlyHeader(stateBundle.getBoolean("taskExecutionManager_currentItem_onlyHeader"));
                currentItem.setMasterGroupDescription(stateBundle.getString("taskExecutionManager_currentItem_masterGroupDescription"));
                currentItem.setItemGroupDescription(stateBundle.getString("taskExecutionManager_currentItem_itemGroupDescription"));
                currentItem.setAdditionalInfo(stateBundle.getString("taskExecutionManager_currentItem_additionalInfo"));
                currentItem.setDateTimeOnInsertOrUpdateItem(stateBundle.getLong("taskExecutionManager_currentItem_dateTimeOnInsertOrUpdateItem"));
                currentItem.setGroupingDuplicateItemId(stateBundle.getLong("taskExecutionManager_currentItem_groupingDuplicateItemId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
            logService.saveExceptionOnLogFile(e, "Não foi possível RESTAURAR(9) o ITEM no contexto Vistaro a partir da Activity " + appContext.getClass().getName());
        }
    }

    /**
     * Restores the item used by expressions from its saved id. save writes 0 when there was none,
     * so any id of 0 or below, or a missing section, gives null. An id equal to the system
     * parameters' default item id resolves to the section's own default item rather than a
     * database lookup. For example, with a default id of 7, a saved 7 returns
     * currentSection.getDefaultItem(), while a saved 42 goes to ItemService.retrieveById(42).
     * Failures are logged under code 10.
     */
    private Item loadCurrentItemForExpression(TaskExecutionManager taskExecutionManager) {
        try {
            long currentItemId = stateBundle.getLong("taskExecutionManager_currentItemForExpression");
            Section currentSection = taskExecutionManager.getCurrentSection();

            if (currentItemId <= 0 || currentSection == null) {
                return null;
            }

            SystemParametersService systemParametersService = new SystemParametersService(appContext);
            if (currentItemId == systemParametersService.getSystemParameters().getDefaultItemId()) {
                return currentSection.getDefaultItem();
            } else {
                ItemService itemService = new ItemService(appContext);
                return itemService.retrieveById(currentItemId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
            logService.saveExceptionOnLogFile(e, "Não foi possível RESTAURAR(10) o ITEM PARA EXPRESSAO no contexto Vistaro a partir da Activity " + appContext.getClass().getName());
            return null;
        }
    }

    /**
     * Restores only the saved item count onto the current item group, when one exists; failures
     * are logged under code 8.
     */
    private void loadCurrentItemGroupAttributes(TaskExecutionManager taskExecutionManager) {
        try {
            ItemGroup currentItemGroup = taskExecutionManager.getCurrentItemGroup();
            if (currentItemGroup != null) {
                currentItemGroup.setCountItems(stateBundle.getInt("taskExecutionManager_currentItemGroup_countItems"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
            logService.saveExceptionOnLogFile(e, "Não foi possível RESTAURAR(8) o GRUPO ITEM no contexto Vistaro a partir da Activity " + appContext.getClass().getName());
        }
    }

    /**
     * Same local item-group query as in loadAllGroups, but it returns the raw groups instead of
     * master groups. It gives null when the flag is false, when there is no section, or on
     * failure, which is logged under code 14.
     */
    private List<ItemGroup> loadCurrentItemGroups(TaskExecutionManager taskExecutionManager) {
        try {
            boolean variableExists = stateBundle.getBoolean("taskExecutionManager_currentItemGroups");
            Section currentSection = taskExecutionManager.getCurrentSection();

            if (variableExists && currentSection != null) {
                ItemGroupService itemGroupService      = new ItemGroupService(appContext);
                return itemGroupService.retrieveItemGroupsFromSectionTaskLocal(currentSection, taskExecutionManager.getCurrentTask().getId(), taskExecutionManager.getCurrentTask().getLocationId()).getQueryResult();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
            logService.saveExceptionOnLogFile(e, "Não foi possível RESTAURAR(14) TODOS OS ITEM GRUPOS no contexto Vistaro a partir da Activity " + appContext.getClass().getName());
            return null;
        }
    }

    /**
     * Filters the manager's current item groups by its current master group. It must run after
     * loadCurrentItemGroups so the source list is present. Any exception just yields null, with no
     * log entry.
     */
    private List<ItemGroup> loadCurrentItemGroupsByCurrentMasterGroup(TaskExecutionManager taskExecutionManager) {
        try {
            if (stateBundle.getBoolean("taskExecutionManager_currentItemGroupsFromCurrentMasterGroup")) {
                ItemGroupService itemGroupService = new ItemGroupService(appContext);
                return itemGroupService.getItemGroupsByMasterGroup(taskExecutionManager.getCurrentItemGroups(), taskExecutionManager.getCurrentMasterGroup());
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Repeats the item search rather than storing its results. It builds a query of type 1 from
     * the manager's saved search keywords and scopes it to the current task, section, master group
     * and item group. It must run after valueToFindOnItemsSearch is restored. It returns null when
     * the flag is false, when there is no section, or on any exception, which is not logged.
     */
    private List<Item> loadCurrentItemsSearchResult(TaskExecutionManager taskExecutionManager) {
        try {
            boolean variableExists = stateBundle.getBoolean("taskExecutionManager_currentItemsSearchResult");
            Section currentSection = taskExecutionManager.getCurrentSection();

            if (variableExists && currentSection != null) {
                ItemQuery itemQuery = new ItemQuery();
                itemQuery.setQueryType(1);
                itemQuery.setSearchKeywords(taskExecutionManager.getValueToFindOnItemsSearch());

                ItemService itemService = new ItemService(appContext);
                return itemService.searchItems(itemQuery, taskExecutionManager.getCurrentTask(), currentSection, taskExecutionManager.getCurrentMasterGroup(), taskExecutionManager.getCurrentItemGroup(), taskExecutionManager).getQueryResult();
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Restores two saved booleans onto the current section. It also points the section's last
     * selected master group and item group at whatever the manager currently holds, so those are
     * taken from memory, not the bundle. Failures are logged under code 6.
     */
    private void loadCurrentSectionAttributes(TaskExecutionManager taskExecutionManager) {
        try {
            Section currentSection = taskExecutionManager.getCurrentSection();
            if (currentSection != null) {
                currentSection.setActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted(stateBundle.getBoolean("taskExecutionManager_currentSection_activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted"));
                currentSection.setLastMasterGroupSelected(taskExecutionManager.getCurrentMasterGroup());
                currentSection.setLastItemGroupSelected(taskExecutionManager.getCurrentItemGroup());
                currentSection.setShowSomeFieldsPage(stateBundle.getBoolean("taskExecutionManager_currentSection_showSomeFieldsPage"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
            logService.saveExceptionOnLogFile(e, "Não foi possível RESTAURAR(6) a SEÇÃO no contexto Vistaro a partir da Activity " + appContext.getClass().getName());
        }
    }

    /**
     * Re-queries the sections of the current activity task when save found a non-null list. It
     * returns null otherwise, or on failure, which is logged under code 12.
     */
    private List<Section> loadCurrentSections(TaskExecutionManager taskExecutionManager) {
        try {
            boolean variableExists = stateBundle.getBoolean("taskExecutionManager_currentSections");
            if (variableExists) {
                SectionService sectionService = new SectionService(appContext);
                return sectionService.retrieveSectionsFromActivity(taskExecutionManager.getCurrentActivityTask(), taskExecutionManager).getQueryResult();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
            logService.saveExceptionOnLogFile(e, "Não foi possível RESTAURAR(12) as SEÇÕES no contexto Vistaro a partir da Activity " + appContext.getClass().getName());
            return null;
        }
    }

    /**
     * Reloads item tags from the current section's items when the flag is set. Unlike the other
     * loaders it has no try/catch, so an exception here escapes restoreTaskExecutionManager and
     * makes restore return false.
     */
    private List<ItemTag> loadItemsTags(TaskExecutionManager taskExecutionManager) {
        boolean variableExists = stateBundle.getBoolean("taskExecutionManager_itemsTags");
        Section currentSection = taskExecutionManager.getCurrentSection();
        if (variableExists && currentSection != null) {
            ItemsTagsService itemsTagsService = new ItemsTagsService(appContext);
            return itemsTagsService.retrieveItemsTagsFromSectionItems(currentSection).getQueryResult();
        } else {
            return null;
        }
    }

    /**
     * Always reads mobile parameters fresh from their service; no bundle key is involved.
     * Exceptions propagate to restore.
     */
    private MobileParameters loadMobileParameters() {
        MobileParametersService mobileParametersService = new MobileParametersService(appContext);
        return mobileParametersService.getMobileParameters();
    }

    /**
     * With a current task, it only restores one flag on it. Without one, a saved side-menu
     * execution flag makes it mark the manager and install a task with a placeholder location from
     * TaskService. That gives later steps, such as loadAllGroups, a task to read ids from.
     * Failures are logged under code 2.
     */
    private void loadTaskAttributesOrCreateFakeTaskFromSideMenuExecution(TaskExecutionManager taskExecutionManager) {
        try {
            Task currentTask = taskExecutionManager.getCurrentTask();

            if (currentTask != null) {
                currentTask.setAllActivitiesConfiguredToKeepOnMobile(stateBundle.getBoolean("taskExecutionManager_currentTask_allActivitiesConfiguredToKeepOnMobile"));
            } else {
                boolean executionFromSideMenuActivityTask = stateBundle.getBoolean("taskExecutionManager_executionFromSideMenuActivityTask");
                if (executionFromSideMenuActivityTask) {
                    taskExecutionManager.setExecutionFromSideMenuActivityTask(true);

                    currentTask = new TaskService(appContext).createFakeTaskWithFakeLocation();
                    taskExecutionManager.setCurrentTask(currentTask);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
            logService.saveExceptionOnLogFile(e, "Não foi possível RESTAURAR(2) a TAREFA no contexto Vistaro a partir da Activity " + appContext.getClass().getName());
        }
    }

    /**
     * Applies each saved answer whose field id equals the component's section-field id. It does
     * nothing if the saved list is null. Exceptions from setAnswer are swallowed per entry, so one
     * bad answer does not stop the rest. If several entries match, each is applied in list order
     * and the last one is left in place.
     */
    private void restoreComponentAnswer(ArrayList<ComponentAnswerData> currentComponentsAnswersData, TTComponent component) {
        if (currentComponentsAnswersData != null) {
            for (ComponentAnswerData componentAnswer : currentComponentsAnswersData) {
                if (component.getSectionField().getId() == componentAnswer.getFieldId()) {
                    try {
                        component.setAnswer(componentAnswer.getAnswer(), componentAnswer.getExternalValue(), componentAnswer.getListValue());
                        // Audio recorder components refresh their layout once an answer is set, to
                        // switch between recorder and player.
                        if (component instanceof TTAudioRecorder) {
                            ((TTAudioRecorder)component).showRecorderOrPlayerLayout();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Registers the hosting screen with ViewController; the cast requires appContext to be an
     * Activity.
     */
    private void restoreCurrentActivity() {
        ViewController.setCurrentActivity((Activity) appContext);
    }

    /**
     * Rebuilds the live components from the parcelled copies. Each parcelled component supplies
     * only a field id and properties: a new component is made by the factory from the matching
     * current Field, then wired to the pages manager and expressions controller. The saved
     * properties are copied onto it, and the saved answer is applied last. When no array was
     * saved, the manager's components are set to null.
     */
    private void restoreCurrentComponentsAndAnswersOnTaskExecutionManager(TaskExecutionManager taskExecutionManager, ExpressionsController expressionsController, FieldsPagesManager fieldsPagesManager) {
        Parcelable savedComponentsOnParcelable[] = stateBundle.getParcelableArray("taskExecutionManager_currentComponentsData");
        ArrayList<ComponentAnswerData> currentComponentsAnswersData = (ArrayList<ComponentAnswerData>) stateBundle.getSerializable("taskExecutionManager_currentComponentsAnswersData");
        List<TTComponent> currentComponents = null;

        if (savedComponentsOnParcelable != null) {
            // Capacity matches the saved count; the list stays in the saved order.
            currentComponents = new ArrayList<>(savedComponentsOnParcelable.length);
            for (Parcelable parcelable : savedComponentsOnParcelable) {
                TTComponent componentRestaured = (TTComponent) parcelable;
                Field field = getField(taskExecutionManager, componentRestaured.getField().getId());

                // A fresh instance is built instead of using the unparcelled one, so it gets this
                // Context and manager rather than the state the parcel carried.
                TTComponent ttComponent = ComponentsFactory.getInstance().makeComponent(field, appContext, taskExecutionManager);
                ttComponent.setValueChangedByUserOrExpressionValue(fieldsPagesManager);
                ttComponent.setExpressionsController(expressionsController);
                ttComponent.copyPropertiesFromRestauredComponent(componentRestaured);
                restoreComponentAnswer(currentComponentsAnswersData, ttComponent);
                currentComponents.add(ttComponent);
            }
        }

        taskExecutionManager.setCurrentComponents(currentComponents);
    }

    /**
     * Runs only when save saw a non-null field-historicals list. It reloads them through
     * FieldHistoricalService, which receives the manager directly. Failures are logged under code
     * 15.
     */
    private void restoreCurrentFieldHistoricals(TaskExecutionManager taskExecutionManager) {
        boolean thereAreCurrentFieldHistoricals = stateBundle.getBoolean("taskExecutionManager_thereAreCurrentFieldHistoricals");
        if (thereAreCurrentFieldHistoricals) {
            try {
                FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(appContext);
                fieldHistoricalService.loadCurrentActivityFieldsHistorical(taskExecutionManager);
            } catch (Exception e) {
                e.printStackTrace();
                final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
                logService.saveExceptionOnLogFile(e, "Não foi possível RESTAURAR(15) os HISTORICOS PESQUISA ITEM no contexto Vistaro a partir da Activity " + appContext.getClass().getName());
            }
        }
    }

    /**
     * Skipped when the key was never written, which save does only for a non-null set. The saved
     * list becomes a HashSet again, so order is not kept.
     */
    private void restoreSelectedItemsTagsOnTaskExecutionManager(TaskExecutionManager taskExecutionManager) {
        if (stateBundle.containsKey("taskExecutionManager_selectedItemsTags")) {
            ArrayList<String> savedSelectedItemsTags = (ArrayList<String>) stateBundle.getSerializable("taskExecutionManager_selectedItemsTags");
            taskExecutionManager.setSelectedItemsTags(new HashSet<>(savedSelectedItemsTags));
        }
    }

    /**
     * Re-runs the management calls for the foreground service, the GPS tracking service and the
     * background sync service with this Context, so they match the restored state.
     */
    private void restoreServices() {
        new UMovForegroundService().manageEmptyForegroundService(appContext, false);
        GpsTrackingProviderFactory.getInstance().manageGpsTrackingService(appContext);
        new BackgroundSyncDataService().manageService(appContext);
    }

    /**
     * Mirrors restoreSelectedItemsTagsOnTaskExecutionManager: the saved list of page numbers
     * becomes a HashSet only when the key exists.
     */
    private void restoreSkippedPagesOnFieldsPagesManager(FieldsPagesManager fieldsPagesManager) {
        if (stateBundle.containsKey("fieldsPagesManager_skippedPages")) {
            ArrayList<Integer> savedSkippedPages = (ArrayList<Integer>) stateBundle.getSerializable("fieldsPagesManager_skippedPages");
            fieldsPagesManager.setSkippedPages(new HashSet<>(savedSkippedPages));
        }
    }

    /**
     * Stores answers keyed by section-field id, only for components whose answer is non-empty. For
     * example, three components with answers "A", "" and "B" save two entries. The list is always
     * written, even empty or when there are no components, so restore receives a list or null only
     * if save never ran.
     */
    private void saveCurrentComponentsAnswersData(TaskExecutionManager taskExecutionManager) {
        ArrayList<ComponentAnswerData> currentComponentsAnswersData = new ArrayList<>();

        if (taskExecutionManager.getCurrentComponents() != null) {
            for (TTComponent component : taskExecutionManager.getCurrentComponents()) {
                if (!TextUtils.isEmpty(component.getAnswer())) {
                    ComponentAnswerData componentAnswerData = new ComponentAnswerData();
                    componentAnswerData.setFieldId(component.getSectionField().getId());
                    componentAnswerData.setAnswer(component.getAnswer());
                    componentAnswerData.setExternalValue(component.getAnswerExternalValue());
                    try {
                        // The list value must be an ArrayList to be stored; if the cast fails, an
                        // empty list is stored instead.
                        componentAnswerData.setListValue((ArrayList) component.getAnswerListValue());
                    } catch (Exception e) {
                        componentAnswerData.setListValue(new ArrayList<>());
                    }

                    currentComponentsAnswersData.add(componentAnswerData);
                }
            }
        }

        stateBundle.putSerializable("taskExecutionManager_currentComponentsAnswersData", currentComponentsAnswersData);
    }

    /**
     * Copies the component list into an array for putParcelableArray, which means components must
     * be Parcelable. Null is written when the manager has no components, and restore then sets
     * components to null. Any exception is swallowed, leaving the key unwritten.
     */
    private void saveCurrentComponentsData(TaskExecutionManager taskExecutionManager) {
        try {
            TTComponent savedComponentsOnParcelable[] = null;

            if (taskExecutionManager.getCurrentComponents() != null) {
                List<TTComponent> currentComponents = taskExecutionManager.getCurrentComponents();

                savedComponentsOnParcelable = new TTComponent[currentComponents.size()];
                for (int index = 0; index < currentComponents.size(); index++) {
                    savedComponentsOnParcelable[index] = currentComponents.get(index);
                }
            }

            stateBundle.putParcelableArray("taskExecutionManager_currentComponentsData", savedComponentsOnParcelable);
        } catch (Exception e) {
        }
    }

    /**
     * Converts the tag set to an ArrayList so it can go into the bundle as Serializable. Nothing
     * is written for a null set, so restore can tell the difference by key presence.
     */
    private void saveSelectedItemsTagsFromTaskExecutionManager(TaskExecutionManager taskExecutionManager) {
        Set<String> currentSelectedItemsTags = taskExecutionManager.getSelectedItemsTags();
        if (currentSelectedItemsTags != null) {
            ArrayList<String> selectedItemsTags = new ArrayList<>();
            for (String itemTagDescription : currentSelectedItemsTags) {
                selectedItemsTags.add(itemTagDescription);
            }

            stateBundle.putSerializable("taskExecutionManager_selectedItemsTags", selectedItemsTags);
        }
    }

    /**
     * Same set-to-list conversion for skipped page numbers. A null set writes nothing, and
     * exceptions are swallowed.
     */
    private void saveSkippedPagesFromFieldsPagesManager(FieldsPagesManager fieldsPagesManager) {
        try {
            Set<Integer> skippedPages = fieldsPagesManager.getSkippedPages();
            if (skippedPages != null) {
                ArrayList<Integer> skippedPagesToSave = new ArrayList<>();
                for (Integer skippedPage : skippedPages) {
                    skippedPagesToSave.add(skippedPage);
                }

                stateBundle.putSerializable("fieldsPagesManager_skippedPages", skippedPagesToSave);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Restaura o contexto a partir do bundle
     */
    public boolean restore(TaskExecutionManager taskExecutionManager, FieldsPagesManager fieldsPagesManager, ExpressionsController expressionsController) {
        // True is also returned when nothing is done because the manager was already restored.
        boolean restaured = true;

        // Guards against restoring twice into a manager that still holds live state. Because
        // setAppRestored(true) is reached only when every step succeeds, a failed attempt leaves
        // the flag false and a later call tries again.
        if (!taskExecutionManager.isAppRestored()) {
            try {
                // The order matters: the activity is registered first, then controller and pages
                // state, then the manager, whose component rebuild uses both restored objects;
                // services and icons come last.
                restoreCurrentActivity();
                restoreExpressionsController(expressionsController, taskExecutionManager);
                restoreFieldsPagesManager(fieldsPagesManager);
                restoreTaskExecutionManager(taskExecutionManager, expressionsController, fieldsPagesManager);
                restoreServices();
                BitmapStaticIcons.loadBitmapIcons(appContext);

                taskExecutionManager.setAppRestored(true);
            } catch (Exception e) {
                restaured = false;

                e.printStackTrace();
                final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
                logService.saveExceptionOnLogFile(e, "Não foi possível RESTAURAR o contexto do Vistaro a partir da Activity " + appContext.getClass().getName());
            }
        }

        return restaured;
    }

    /**
     * Restaura dentro do intent da activity, as extras que estavam no bundle
     */
    public void restoreActivityIntent(Intent activityIntent) {
        // Puts back the extras saved by saveActivityIntent; when none were saved, the intent is
        // left unchanged.
        Bundle savedIntentExtras = stateBundle.getBundle("intent_extras");
        if (savedIntentExtras != null) {
            activityIntent.putExtras(savedIntentExtras);
        }
    }

    public void restoreExpressionsController(ExpressionsController expressionsController, TaskExecutionManager taskExecutionManager) {
        // The field ids are applied only when present; the manager is passed so the controller can
        // resolve them.
        long[] savedExpressionsControllerFieldsIds = stateBundle.getLongArray("expressionsController_currentFieldsId");
        if (savedExpressionsControllerFieldsIds != null) {
            expressionsController.setCurrentEditableFieldsIds(savedExpressionsControllerFieldsIds, taskExecutionManager);
        }
    }

    public void restoreFieldsPagesManager(FieldsPagesManager fieldsPagesManager) {
        // A missing key gives null for the change type, 0 for the last visible page and false for
        // the manual flag. These are applied unconditionally, unlike the manager's slots.
        fieldsPagesManager.setValueChanged((ValueChangedType) stateBundle.getSerializable("fieldsPagesManager_valueChanged"));
        fieldsPagesManager.setLastVisiblePage(stateBundle.getInt("fieldsPagesManager_lastVisiblePage"));
        fieldsPagesManager.setManualPageFeedOccurred(stateBundle.getBoolean("fieldsPagesManager_manualPageFeedOccurred"));

        restoreSkippedPagesOnFieldsPagesManager(fieldsPagesManager);
    }

    /**
     * Restaura o contexto do TaskExecutionManager a partir do bundle
     */
    public void restoreTaskExecutionManager(TaskExecutionManager taskExecutionManager, ExpressionsController expressionsController, FieldsPagesManager fieldsPagesManager) {
        // Every step below fills a slot only if the manager still holds its unset value (null, 0,
        // false or empty string). For example, a current page of 3 in memory stays 3 even if the
        // bundle holds 5, while a current page of 0 becomes 5. A value that is genuinely 0 or
        // false cannot be told apart from unset.
        if (taskExecutionManager.getCurrentAgent() == null) {
            Agent agent = loadCurrentAgent();
            taskExecutionManager.setCurrentAgent(agent);
        }

        // The task comes first because the item-group, section and search loaders read
        // getCurrentTask() and the current activity task.
        loadTaskAttributesOrCreateFakeTaskFromSideMenuExecution(taskExecutionManager);
        loadCurrentActivityTaskAttributes(taskExecutionManager);
        loadCurrentSectionAttributes(taskExecutionManager);
        loadCurrentItemGroupAttributes(taskExecutionManager);
        loadCurrentItemAttributes(taskExecutionManager);
        loadCurrentActivityHistoricalAttributes(taskExecutionManager);

        if (taskExecutionManager.getCurrentItemForExpression() == null) {
            Item currentItemForExpression = loadCurrentItemForExpression(taskExecutionManager);
            taskExecutionManager.setCurrentItemForExpression(currentItemForExpression);
        }

        // Fields are loaded before components are rebuilt at the end, since getField searches this
        // list.
        if (taskExecutionManager.getCurrentActivityFields() == null) {
            List<Field> currentActivityFields = loadCurrentActivityFields(taskExecutionManager);
            taskExecutionManager.setCurrentActivityFields(currentActivityFields);
        }

        if (taskExecutionManager.getCurrentSections() == null) {
            List<Section> currentSections = loadCurrentSections(taskExecutionManager);
            taskExecutionManager.setCurrentSections(currentSections);
        }

        if (taskExecutionManager.getAllGroups() == null) {
            List<MasterGroup> allGroups = loadAllGroups(taskExecutionManager);
            taskExecutionManager.setAllGroups(allGroups);
        }

        // Item groups are needed before the master-group filter below can run.
        if (taskExecutionManager.getCurrentItemGroups() == null) {
            List<ItemGroup> currentItemGroups = loadCurrentItemGroups(taskExecutionManager);
            taskExecutionManager.setCurrentItemGroups(currentItemGroups);
        }

        if (taskExecutionManager.getCurrentItemGroupsFromCurrentMasterGroup() == null) {
            List<ItemGroup> currentItemGroupsFromCurrentMasterGroup = loadCurrentItemGroupsByCurrentMasterGroup(taskExecutionManager);
            taskExecutionManager.setCurrentItemGroupsByCurrentMasterGroup(currentItemGroupsFromCurrentMasterGroup);
        }

        // The search keywords are restored before the search is repeated, because
        // loadCurrentItemsSearchResult uses them as the query.
        if (TextUtils.isEmpty(taskExecutionManager.getValueToFindOnItemsSearch())) {
            taskExecutionManager.setValueToFindOnItemsSearch(stateBundle.getString("taskExecutionManager_valueToFindOnItemsSearch"));
        }

        if (taskExecutionManager.getCurrentItemsSearchResult() == null) {
            List<Item> currentItemsSearchResult = loadCurrentItemsSearchResult(taskExecutionManager);
            taskExecutionManager.setCurrentItemsSearchResult(currentItemsSearchResult);
        }

        if (taskExecutionManager.getCurrentPage() == 0) {
            taskExecutionManager.setCurrentPage(stateBundle.getInt("taskExecutionManager_currentPage"));
        }

        if (!taskExecutionManager.isUsingSectionList()) {
            taskExecutionManager.setUsingSectionList(stateBundle.getBoolean("taskExecutionManager_usingSectionList"));
        }

        if (!taskExecutionManager.isUsingGroupList()) {
            taskExecutionManager.setUsingGroupList(stateBundle.getBoolean("taskExecutionManager_usingGroupList"));
        }

        if (!taskExecutionManager.isUsingItemList()) {
            taskExecutionManager.setUsingItemList(stateBundle.getBoolean("taskExecutionManager_usingItemList"));
        }

        if (!taskExecutionManager.isUsingMasterGroupList()) {
            taskExecutionManager.setUsingMasterGroupList(stateBundle.getBoolean("taskExecutionManager_usingMasterGroupList"));
        }

        if (taskExecutionManager.getIndexOfLastSelectedItem() == 0) {
            taskExecutionManager.setIndexOfLastSelectedItem(stateBundle.getInt("taskExecutionManager_indexOfLastSelectedItem"));
        }

        if (taskExecutionManager.getIndexOfLastSelectedItemGroup() == 0) {
            taskExecutionManager.setIndexOfLastSelectedItemGroup(stateBundle.getInt("taskExecutionManager_indexOfLastSelectedItemGroup"));
        }

        if (taskExecutionManager.getIndexOfLastSelectedMasterGroup() == 0) {
            taskExecutionManager.setIndexOfLastSelectedMasterGroup(stateBundle.getInt("taskExecutionManager_indexOfLastSelectedMasterGroup"));
        }

        // The value to find on tasks search is held in TaskExecutionManager statics, so it is
        // shared by all instances; the same is true of checkGPSOnMenuAlreadyDone and modeShowTasks
        // below.
        if (TextUtils.isEmpty(TaskExecutionManager.getValueToFindOnTasksSearch())) {
            TaskExecutionManager.setValueToFindOnTasksSearch(stateBundle.getString("taskExecutionManager_valueToFindOnTasksSearch"));
        }

        if (taskExecutionManager.getWhereTheSearchComes() == 0) {
            taskExecutionManager.setWhereTheSearchComes(stateBundle.getInt("taskExecutionManager_whereTheSearchComes"));
        }

        if (taskExecutionManager.getMobileParameters() == null) {
            MobileParameters mobileParameters = loadMobileParameters();
            taskExecutionManager.setMobileParameters(mobileParameters);
        }

        if (!TaskExecutionManager.isCheckGPSOnMenuAlreadyDone()) {
            TaskExecutionManager.setCheckGPSOnMenuAlreadyDone(stateBundle.getBoolean("taskExecutionManager_checkGPSOnMenuAlreadyDone"));
        }

        if (taskExecutionManager.getCurrentItemIndex() == 0) {
            taskExecutionManager.setCurrentItemIndex(stateBundle.getInt("taskExecutionManager_currentItemIndex"));
        }

        if (TextUtils.isEmpty(taskExecutionManager.getCurrentPhotoTip())) {
            taskExecutionManager.setCurrentPhotoTip(stateBundle.getString("taskExecutionManager_currentPhotoTip"));
        }

        if (taskExecutionManager.getSectionBeforeSelectItemOfAnotherSectionBySectionFieldType() == null) {
            // The section is stored whole as a Serializable rather than re-queried like the other
            // sections.
            Section sectionBeforeSelectItemOfAnotherSectionBySectionFieldType = (Section) stateBundle.getSerializable("taskExecutionManager_sectionBeforeSelectItemOfAnotherSectionBySectionFieldType");
            taskExecutionManager.setSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(sectionBeforeSelectItemOfAnotherSectionBySectionFieldType);
        }

        if (taskExecutionManager.getModeShowItems() == 0) {
            taskExecutionManager.setModeShowItems(stateBundle.getInt("taskExecutionManager_modeShowItems"));
        }

        if (TaskExecutionManager.getModeShowTasks() == 0) {
            TaskExecutionManager.setModeShowTasks(stateBundle.getInt("taskExecutionManager_modeShowTasks"));
        }

        if (taskExecutionManager.getItemsTags() == null) {
            List<ItemTag> itemsTags = loadItemsTags(taskExecutionManager);
            taskExecutionManager.setItemsTags(itemsTags);
        }

        if (taskExecutionManager.getItemExecutionMode() == 0) {
            taskExecutionManager.setItemExecutionMode(stateBundle.getInt("taskExecutionManager_itemExecutionMode"));
        }

        // Tags are restored when the set is null or empty, so an empty set in memory is replaced
        // by the saved one.
        if (taskExecutionManager.getSelectedItemsTags() == null || taskExecutionManager.getSelectedItemsTags().isEmpty()) {
            restoreSelectedItemsTagsOnTaskExecutionManager(taskExecutionManager);
        }

        // The components step comes near the end: it depends on the restored fields, and it wires
        // in the controller and pages manager that restore() set up earlier.
        if (taskExecutionManager.getCurrentComponents() == null) {
            restoreCurrentComponentsAndAnswersOnTaskExecutionManager(taskExecutionManager, expressionsController, fieldsPagesManager);
        }

        if (taskExecutionManager.getCurrentFieldHistoricals() == null) {
            restoreCurrentFieldHistoricals(taskExecutionManager);
        }
    }

    /**
     * Salva o contexto dentro do bundle
     */
    public void save(TaskExecutionManager taskExecutionManager, FieldsPagesManager fieldsPagesManager, ExpressionsController expressionsController) {
        // A failure in any of the three steps stops the remaining ones and is logged; keys already
        // written stay in the bundle.
        try {
            saveExpressionsController(expressionsController);
            saveFieldsPagesManager(fieldsPagesManager);
            saveTaskExecutionManager(taskExecutionManager);
        } catch (Exception e) {
            e.printStackTrace();
            final UMovTroublesOnExecutionLogService logService = new UMovTroublesOnExecutionLogService(appContext);
            logService.saveExceptionOnLogFile(e, "Não foi possível SALVAR o contexto do Vistaro a partir da Activity " + appContext.getClass().getName());
        }
    }

    /**
     * Salva as extras do intent da activity atual, no bundle
     */
    public void saveActivityIntent(Intent activityIntent) {
        // Stores the extras as a nested bundle under one key; restoreActivityIntent reverses this.
        stateBundle.putBundle("intent_extras", activityIntent.getExtras());
    }

    public void saveExpressionsController(ExpressionsController expressionsController) {
        // The id array written here is read back by restoreExpressionsController.
        stateBundle.putLongArray("expressionsController_currentFieldsId", expressionsController.getCurrentFieldsIds());
    }

    public void saveFieldsPagesManager(FieldsPagesManager fieldsPagesManager) {
        // The change type must be Serializable; skipped pages are written by the helper only when
        // present.
        stateBundle.putSerializable("fieldsPagesManager_valueChanged", fieldsPagesManager.getValueChanged());
        stateBundle.putInt("fieldsPagesManager_lastVisiblePage", fieldsPagesManager.getLastVisiblePage());
        stateBundle.putBoolean("fieldsPagesManager_manualPageFeedOccurred", fieldsPagesManager.isManualPageFeedOccurred());
        saveSkippedPagesFromFieldsPagesManager(fieldsPagesManager);
    }

    /**
     * Salva o contexto do TaskExecutionManager dentro do bundle
     */
    public void saveTaskExecutionManager(TaskExecutionManager taskExecutionManager) {
        // For each object that may be absent, a false, 0 or null default is written. On restore
        // the matching load*Attributes method applies the value only if that object exists again.
        stateBundle.putBoolean("taskExecutionManager_currentTask_allActivitiesConfiguredToKeepOnMobile", (taskExecutionManager.getCurrentTask() != null) ? taskExecutionManager.getCurrentTask().isAllActivitiesConfiguredToKeepOnMobile() : false);
        stateBundle.putBoolean("taskExecutionManager_currentActivityTask_finalizedFromActivityFinisherSection", (taskExecutionManager.getCurrentActivityTask() != null) ? taskExecutionManager.getCurrentActivityTask().isFinalizedFromActivityFinisherSection() : false);
        stateBundle.putString("taskExecutionManager_currentActivityTask_staticImageDefault", (taskExecutionManager.getCurrentActivityTask() == null ? null : taskExecutionManager.getCurrentActivityTask().getStaticImageDefault()));
        stateBundle.putBoolean("taskExecutionManager_currentActivityHistorical_selectedToBeDeleted", (taskExecutionManager.getCurrentActivityHistorical() != null) ? taskExecutionManager.getCurrentActivityHistorical().isSelectedToBeDeleted() : false);
        stateBundle.putBoolean("taskExecutionManager_currentSection_activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted", (taskExecutionManager.getCurrentSection() == null ? false : taskExecutionManager.getCurrentSection().isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted()));
        stateBundle.putBoolean("taskExecutionManager_currentSection_showSomeFieldsPage", (taskExecutionManager.getCurrentSection() == null ? false : taskExecutionManager.getCurrentSection().isShowSomeFieldsPage()));
        stateBundle.putInt("taskExecutionManager_currentItemGroup_countItems", (taskExecutionManager.getCurrentItemGroup() == null ? 0 : taskExecutionManager.getCurrentItemGroup().getCountItems()));
        stateBundle.putBoolean("taskExecutionManager_currentItem_delete", (taskExecutionManager.getCurrentItem() == null ? false : taskExecutionManager.getCurrentItem().isDelete()));
        stateBundle.putBoolean("taskExecutionManager_currentItem_onlyHeader", (taskExecutionManager.getCurrentItem() == null ? false : taskExecutionManager.getCurrentItem().isOnlyHeader()));
        stateBundle.putString("taskExecutionManager_currentItem_masterGroupDescription", (taskExecutionManager.getCurrentItem() == null ? null : taskExecutionManager.getCurrentItem().getMasterGroupDescription()));
        stateBundle.putString("taskExecutionManager_currentItem_itemGroupDescription", (taskExecutionManager.getCurrentItem() == null ? null : taskExecutionManager.getCurrentItem().getItemGroupDescription()));
        stateBundle.putString("taskExecutionManager_currentItem_additionalInfo", (taskExecutionManager.getCurrentItem() == null ? null : taskExecutionManager.getCurrentItem().getAdditionalInfo()));
        stateBundle.putLong("taskExecutionManager_currentItem_dateTimeOnInsertOrUpdateItem", (taskExecutionManager.getCurrentItem() == null ? 0 : taskExecutionManager.getCurrentItem().getDateTimeOnInsertOrUpdateItem()));
        stateBundle.putLong("taskExecutionManager_currentItem_groupingDuplicateItemId", (taskExecutionManager.getCurrentItem() == null ? 0 : taskExecutionManager.getCurrentItem().getGroupingDuplicateItemId()));

        // Only the item's id is saved; loadCurrentItemForExpression uses it to fetch the item
        // again, and 0 stands for none.
        stateBundle.putLong("taskExecutionManager_currentItemForExpression", (taskExecutionManager.getCurrentItemForExpression() == null ? 0 : taskExecutionManager.getCurrentItemForExpression().getId()));
        // Each list from here on is saved as a presence flag only: true means the list was
        // non-null, even if empty. On restore the list is fetched again from its service when the
        // flag is true.
        stateBundle.putBoolean("taskExecutionManager_currentActivityFields", (taskExecutionManager.getCurrentActivityFields() == null ? false : true));
        stateBundle.putBoolean("taskExecutionManager_currentSections", (taskExecutionManager.getCurrentSections() == null ? false : true));
        stateBundle.putBoolean("taskExecutionManager_allGroups", (taskExecutionManager.getAllGroups() == null ? false : true));
        stateBundle.putBoolean("taskExecutionManager_currentItemGroups", (taskExecutionManager.getCurrentItemGroups() == null ? false : true));
        stateBundle.putBoolean("taskExecutionManager_currentItemGroupsFromCurrentMasterGroup", (taskExecutionManager.getCurrentItemGroupsFromCurrentMasterGroup() == null ? false : true));
        stateBundle.putString("taskExecutionManager_valueToFindOnItemsSearch", taskExecutionManager.getValueToFindOnItemsSearch());
        stateBundle.putBoolean("taskExecutionManager_currentItemsSearchResult", (taskExecutionManager.getCurrentItemsSearchResult() == null ? false : true));
        stateBundle.putInt("taskExecutionManager_currentPage", taskExecutionManager.getCurrentPage());
        stateBundle.putBoolean("taskExecutionManager_usingSectionList", taskExecutionManager.isUsingSectionList());
        stateBundle.putBoolean("taskExecutionManager_usingGroupList", taskExecutionManager.isUsingGroupList());
        stateBundle.putBoolean("taskExecutionManager_usingItemList", taskExecutionManager.isUsingItemList());
        stateBundle.putBoolean("taskExecutionManager_usingMasterGroupList", taskExecutionManager.isUsingMasterGroupList());
        stateBundle.putInt("taskExecutionManager_indexOfLastSelectedItem", taskExecutionManager.getIndexOfLastSelectedItem());
        stateBundle.putInt("taskExecutionManager_indexOfLastSelectedItemGroup", taskExecutionManager.getIndexOfLastSelectedItemGroup());
        stateBundle.putInt("taskExecutionManager_indexOfLastSelectedMasterGroup", taskExecutionManager.getIndexOfLastSelectedMasterGroup());
        // These are static values on TaskExecutionManager, saved alongside the instance values.
        stateBundle.putString("taskExecutionManager_valueToFindOnTasksSearch", TaskExecutionManager.getValueToFindOnTasksSearch());
        stateBundle.putInt("taskExecutionManager_whereTheSearchComes", taskExecutionManager.getWhereTheSearchComes());
        stateBundle.putBoolean("taskExecutionManager_checkGPSOnMenuAlreadyDone", TaskExecutionManager.isCheckGPSOnMenuAlreadyDone());
        stateBundle.putInt("taskExecutionManager_currentItemIndex", taskExecutionManager.getCurrentItemIndex());
        stateBundle.putString("taskExecutionManager_currentPhotoTip", taskExecutionManager.getCurrentPhotoTip());
        stateBundle.putSerializable("taskExecutionManager_sectionBeforeSelectItemOfAnotherSectionBySectionFieldType", taskExecutionManager.getSectionBeforeSelectItemOfAnotherSectionBySectionFieldType());
        stateBundle.putInt("taskExecutionManager_modeShowItems", taskExecutionManager.getModeShowItems());
        stateBundle.putInt("taskExecutionManager_modeShowTasks", TaskExecutionManager.getModeShowTasks());
        stateBundle.putBoolean("taskExecutionManager_itemsTags", (taskExecutionManager.getItemsTags() == null ? false : true));
        stateBundle.putBoolean("taskExecutionManager_thereAreCurrentFieldHistoricals", (taskExecutionManager.getCurrentFieldHistoricals() == null ? false : true));
        stateBundle.putInt("taskExecutionManager_itemExecutionMode", taskExecutionManager.getItemExecutionMode());
        // Read by loadTaskAttributesOrCreateFakeTaskFromSideMenuExecution only when no task is
        // current.
        stateBundle.putBoolean("taskExecutionManager_executionFromSideMenuActivityTask", taskExecutionManager.isExecutionFromSideMenuActivityTask());

        // The components array and the answers list are written separately. Restore first uses the
        // array to rebuild the components and then applies the answers by field id.
        saveCurrentComponentsData(taskExecutionManager);
        saveCurrentComponentsAnswersData(taskExecutionManager);
        saveSelectedItemsTagsFromTaskExecutionManager(taskExecutionManager);
    }
}
