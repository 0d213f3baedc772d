/*
 * Keeps one stored record of the ids of the task, task type, section, item, item group, master
 * group, activity task, activity type and activity history that are currently in use, so they can
 * be restored later. Every getter and updater first checks the
 * isEnableSaveAndRestoreAndroidContext feature toggle; with it off, getters return their argument
 * unchanged and updaters do nothing. Getters only read the store when the caller passes null: they
 * take the stored id and load the entity through its own service. Each updater reads the record,
 * changes one id (0 for null) and writes the whole record back. getTaskExecutionManagerStorable
 * creates the record on first use.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskExecutionManagerStorableDAO;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskExecutionManagerStorable;
import com.cyvavik.umovandroid.model.TaskType;

public class TaskExecutionManagerStorableService extends CrudService<TaskExecutionManagerStorable> {

    /**
     * Read on every public call, so the toggle is checked again each time instead of once when the
     * service is built.
     */
    private final FeatureToggleService featureToggleService;

    public TaskExecutionManagerStorableService(Context context) {
        super(new TaskExecutionManagerStorableDAO(context));
        this.featureToggleService = new FeatureToggleService(context);
    }

    /**
     * Returns the first stored record, creating it first if the table is empty. The second lookup
     * picks up the row just inserted, so callers always get a record that exists in the store.
     */
    private TaskExecutionManagerStorable getTaskExecutionManagerStorable() {
        TaskExecutionManagerStorable retorno = retrieveAll().getFirstElementFromQueryResult();
        if (retorno == null) {
            this.createSingleRecord();
            retorno = retrieveAll().getFirstElementFromQueryResult();
        }
        return retorno;
    }

    /**
     * Inserts a default-constructed record only when none exists, so calling it twice does not
     * make a second row. Because the check and the insert are separate calls, the single-row rule
     * holds only while one caller runs this at a time.
     */
    public void createSingleRecord() {
        if (retrieveAll().getFirstElementFromQueryResult() == null) {
            create(new TaskExecutionManagerStorable());
        }
    }

    /**
     * A non-null argument always wins over the stored id, so live in-memory state takes priority.
     * A stored id of 0 or less means "nothing current", and the argument (null) is returned as it
     * came in.
     */
    public ActivityHistorical getCurrentActivityHistorical(ActivityHistorical activityHistorical) {
        if (!this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext() || activityHistorical != null) {
            return activityHistorical;
        }
        TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
        if (storable.getCurrentActivityHistoricalId() > 0) {
            activityHistorical = new ActivityHistoricalService(this.getContext()).retrieveById(storable.getCurrentActivityHistoricalId());
        }
        return activityHistorical;
    }

    /**
     * Same restore rule as the other getters: the stored id is used only when the toggle is on,
     * the argument is null and the id is positive.
     */
    public ActivityTask getCurrentActivityTask(ActivityTask activityTask) {
        if (!this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext() || activityTask != null) {
            return activityTask;
        }
        TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
        if (storable.getCurrentActivityTaskId() > 0) {
            activityTask = new ActivityTaskService(this.getContext()).retrieveById(storable.getCurrentActivityTaskId());
        }
        return activityTask;
    }

    public ActivityType getCurrentActivityType(ActivityType activityType) {
        if (!this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext() || activityType != null) {
            return activityType;
        }
        TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
        if (storable.getCurrentActivityTypeId() > 0) {
            activityType = new ActivityTypeService(this.getContext()).retrieveById(storable.getCurrentActivityTypeId());
        }
        return activityType;
    }

    /**
     * When the stored id does not match any row in ItemService, a placeholder Item holding only
     * that id is returned. The given section, if any, is also switched to use that placeholder as
     * its default item. So this call can change the section as a side effect. With a null section,
     * only the placeholder comes back.
     */
    public Item getCurrentItem(Item item, Section section) {
        if (!this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext() || item != null) {
            return item;
        }
        TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
        if (storable.getCurrentItemId() > 0) {
            item = new ItemService(this.getContext()).retrieveById(storable.getCurrentItemId());
            // The placeholder has only its id set; all other fields keep the Item constructor's
            // defaults.
            if (item == null) { //Se item for nulo, significa que este item é default de uma section
                item = new Item();
                item.setId(storable.getCurrentItemId());
                if (section != null) {
                    section.setUsesDefaultItem(true);
                    section.setDefaultItem(item);
                }
            }
        }

        return item;
    }

    public ItemGroup getCurrentItemGroup(ItemGroup itemGroup) {
        if (!this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext() || itemGroup != null) {
            return itemGroup;
        }
        TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
        if (storable.getCurrentItemGroupId() > 0) {
            itemGroup = new ItemGroupService(this.getContext()).retrieveById(storable.getCurrentItemGroupId());
        }
        return itemGroup;
    }

    public MasterGroup getCurrentMasterGroup(MasterGroup masterGroup) {
        if (!this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext() || masterGroup != null) {
            return masterGroup;
        }
        TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
        if (storable.getCurrentMasterGroupId() > 0) {
            masterGroup = new MasterGroupService(this.getContext()).retrieveById(storable.getCurrentMasterGroupId());
        }
        return masterGroup;
    }

    public com.cyvavik.umovandroid.model.Section getCurrentSection(com.cyvavik.umovandroid.model.Section section) {
        if (!this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext() || section != null) {
            return section;
        }
        TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
        if (storable.getCurrentSectionId() > 0) {
            section = new SectionService(this.getContext()).retrieveById(storable.getCurrentSectionId());
        }
        return section;
    }

    /**
     * Loads through retrieveCurrentTaskById instead of TaskService directly, so a restored task
     * also comes back with its location attached.
     */
    public Task getCurrentTask(Task task) {
        if (!this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext() || task != null) {
            return task;
        }
        TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
        if (storable.getCurrentTaskId() > 0) {
            task = this.retrieveCurrentTaskById(storable.getCurrentTaskId());
        }
        return task;
    }

    /**
     * Task.getLocationId is looked up as a central id in LocationService, not as a local id. The
     * first match becomes the task's location. If nothing matches, the location is set to whatever
     * getFirstElementFromQueryResult returns for an empty result. A missing task returns null
     * without any location lookup.
     */
    private Task retrieveCurrentTaskById(long currentTaskId) {
        Task task = new TaskService(this.getContext()).retrieveById(currentTaskId);
        if (task != null && task.getLocationId() > 0) {
            LocationService locationService = new LocationService(this.getContext());
            task.setLocation(locationService.retrieveByCentralId(task.getLocationId()).getFirstElementFromQueryResult());
        }
        return task;
    }

    public TaskType getCurrentTaskType(TaskType taskType) {
        if (!this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext() || taskType != null) {
            return taskType;
        }
        TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
        if (storable.getCurrentTaskTypeId() > 0) {
            taskType = new TaskTypeService(this.getContext()).retrieveById(storable.getCurrentTaskTypeId());
        }
        return taskType;
    }

    /**
     * Makes sure the record exists, then replaces it with a fresh storable that keeps only the
     * existing row id. Every stored id and the finalized flag go back to the constructor defaults.
     * forceReset clears the record even while the toggle is off. Without it, a disabled toggle
     * leaves the stored values untouched.
     */
    public void resetSingleRecord(boolean forceReset) {
        this.createSingleRecord();
        if (forceReset || this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            TaskExecutionManagerStorable newStorable = new TaskExecutionManagerStorable();
            // The id is copied so that update overwrites the existing row instead of targeting a
            // record with an unset id.
            newStorable.setId(this.getTaskExecutionManagerStorable().getId());
            update(newStorable);
        }
    }

    /**
     * Marks the current activity task as finalized in the stored record. The flag stays set until
     * resetSingleRecord replaces the record.
     */
    public void setActivityTaskAsFinalized() {
        if (this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
            storable.setActivityTaskFinalized(true);
            this.update(storable);
        }
    }

    /**
     * Passing null stores 0, which the matching getter treats as "no current value".
     */
    public void updateCurrentActivityHistorical(ActivityHistorical activityHistorical) {
        if (this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();

            if (activityHistorical == null)
                storable.setCurrentActivityHistoricalId(0);
            else
                storable.setCurrentActivityHistoricalId(activityHistorical.getId());
            update(storable);
        }
    }

    /**
     * Null clears the stored activity task id to 0. Otherwise the entity's getId() is stored,
     * which getCurrentActivityTask later passes to retrieveById.
     */
    public void updateCurrentActivityTask(ActivityTask activityTask) {
        if (this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();

            if (activityTask == null)
                storable.setCurrentActivityTaskId(0);
            else
                storable.setCurrentActivityTaskId(activityTask.getId());

            update(storable);
        }
    }

    public void updateCurrentActivityType(ActivityType activityType) {
        if (this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();

            if (activityType == null)
                storable.setCurrentActivityTypeId(0);
            else
                storable.setCurrentActivityTypeId(activityType.getId());

            update(storable);
        }
    }

    /**
     * A placeholder default item from getCurrentItem has a real id, so saving it stores that id
     * again. On restore it is rebuilt as a placeholder.
     */
    public void updateCurrentItem(Item item) {
        if (this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();

            if (item == null)
                storable.setCurrentItemId(0);
            else
                storable.setCurrentItemId(item.getId());

            update(storable);
        }
    }

    public void updateCurrentItemGroup(ItemGroup itemGroup) {
        if (this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
            if (itemGroup == null)
                storable.setCurrentItemGroupId(0);
            else
                storable.setCurrentItemGroupId(itemGroup.getId());

            update(storable);
        }
    }

    public void updateCurrentMasterGroup(MasterGroup masterGroup) {
        if (this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
            if (masterGroup == null)
                storable.setCurrentMasterGroupId(0);
            else
                storable.setCurrentMasterGroupId(masterGroup.getId());

            update(storable);
        }
    }

    public void updateCurrentSection(com.cyvavik.umovandroid.model.Section section) {
        if (this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
            if (section == null)
                storable.setCurrentSectionId(0);
            else
                storable.setCurrentSectionId(section.getId());

            update(storable);
        }
    }

    /**
     * The stored id is later read by getCurrentTask, which reloads the task and its location.
     */
    public void updateCurrentTask(Task task) {
        if (this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
            if (task == null)
                storable.setCurrentTaskId(0);
            else
                storable.setCurrentTaskId(task.getId());
            update(storable);
        }
    }

    public void updateCurrentTaskType(TaskType taskType) {
        if (this.featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            TaskExecutionManagerStorable storable = this.getTaskExecutionManagerStorable();
            if (taskType == null)
                storable.setCurrentTaskTypeId(0);
            else
                storable.setCurrentTaskTypeId(taskType.getCentralId());
            update(storable);
        }
    }
}
