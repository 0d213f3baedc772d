/*
 * Reads task records from a sync extraction and writes each one into local storage, either
 * creating it or updating it. onExtractBegin must run first: it resets the "created at least one
 * task" flag, clears the tasks shown on the activity-tasks list, and loads the set of stored task
 * ids. Each extractRecord call then reads the positional fields into a Task, builds accent-free
 * lower-case search columns, and checks that id set to choose between create and update.
 * onExtractEnd passes every extracted task id to TaskConferenceService.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskConferenceService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.util.CleanerAccentsAndCedilla;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TaskExtractor extends EntityExtractor {

    private final TaskService taskService;
    private final SystemParameters systemParameters;
    /**
     * Set of known task ids, loaded in onExtractBegin and extended on each create. It stays null
     * until then, so extractRecord needs onExtractBegin to have run first.
     */
    private HashSet<Long> ids;
    private final CleanerAccentsAndCedilla cleanerAccentsAndCedilla;
    private final String ungroupedDescription;
    /**
     * Holds the id of every extracted task in record order, whether it was created or updated,
     * with duplicates kept. onExtractEnd replays the list into TaskConferenceService.
     */
    private final List<Long> confirmTasks;
    private final Context context;

    public TaskExtractor(Context context) {
        this.context = context;
        this.confirmTasks = new ArrayList<Long>();
        taskService = new TaskService(context);
        systemParameters = new SystemParametersService(context).getSystemParameters();
        cleanerAccentsAndCedilla = new CleanerAccentsAndCedilla();
        // Label from a localized string resource that stands in for a task with an empty grouping
        // field.
        ungroupedDescription = context.getString(R.string.activityTaskGroupTitlekWithoutType);
    }

    /**
     * For example, with ids {5}: a record with id 5 is updated; a record with id 9 is created, the
     * flag is set and ids becomes {5, 9}; a second record with id 9 in the same run is then
     * updated.
     */
    private void createOrUpdate(Task task) {
        if (shouldUpdate(task.getId())) {
            taskService.update(task);
        } else {
            // Set only on a create, so after a run it is true only if at least one new task id
            // arrived. onExtractBegin resets it to false.
            this.systemParameters.setHasCreateLeastOneTask(true);
            taskService.create(task);
            // Recording the new id makes a repeat of this id later in the same run take the update
            // branch instead of creating it again.
            ids.add(task.getId());
        }
    }

    private boolean shouldUpdate(Long taskId) {
        return ids.contains(taskId);
    }

    @Override
    public void extractRecord(RecordData recordData) {

        Task task = new Task();

        // Fields are read strictly by position, so each getNext or skip call consumes one column.
        // Adding, removing or reordering a call shifts every field read after it.
        task.setId(recordData.getNextLong());
        task.setLocationId(recordData.getNextLong());
        task.setDateAndTime(recordData.getNextString());
        task.setObservation(recordData.getNextString());
        task.setPriority(recordData.getNextInt());
        task.setCustomField1(recordData.getNextString());
        task.setCustomField2(recordData.getNextString());
        task.setCustomField3(recordData.getNextString());
        task.setCustomField4(recordData.getNextString());
        task.setCustomField5(recordData.getNextString());
        task.setCustomField6(recordData.getNextString());
        task.setCustomField7(recordData.getNextString());
        task.setCustomField8(recordData.getNextString());
        task.setCustomField9(recordData.getNextString());
        task.setCustomField10(recordData.getNextString());
        task.setDescription(recordData.getNextString());
        // The ordination value is stored upper-cased.
        task.setOrdination(recordData.getNextString().toUpperCase());
        task.setExpectedEndingDateAndTime(recordData.getNextString());
        task.setMinutesOfToleranceBeforeDateTime(recordData.getNextString());
        task.setMinutesOfToleranceAfterDateTime(recordData.getNextString());
        // These skip calls discard columns this extractor does not use, but they must stay so that
        // the fields after them line up.
        recordData.skip();
        recordData.skip();
        task.setMinutesOfToleranceBeforeEnd(recordData.getNextString());
        task.setMinutesOfToleranceAfterEnd(recordData.getNextString());
        recordData.skip();
        recordData.skip();
        recordData.skip();
        recordData.skip();
        task.setRecreateTaskAfterFinish(recordData.getNextBooleanAs1Or0());
        task.setAcceleratedActivityTaskId(recordData.getNextLong());
        recordData.skip();
        recordData.skip();
        recordData.skip();
        recordData.skip();
        task.setLocationDescription(recordData.getNextString());
        task.setLocationAddress(recordData.getNextString());
        task.setLocationAlternativeId(recordData.getNextString());
        task.setUrlIconDownload(recordData.getNextString());
        task.setValidateDateTime(recordData.getNextBooleanAs1Or0());
        task.setGroupingField(recordData.getNextString());
        // TextUtils.isEmpty is true for both null and "", so either value puts the task under the
        // ungrouped label.
        if (TextUtils.isEmpty(task.getGroupingField())) {
            task.setGroupingField(ungroupedDescription);
        }
        recordData.skip();
        task.setTaskTypeId(recordData.getNextLong());
        task.setAlternativeId(recordData.getNextString());
        task.setLocationCorporateName(recordData.getNextString());
        task.setTaskToken(recordData.getNextString());

        // One combined search column, built from the location alternative id, description and
        // address and the observation, in that order. Each part also gets its own cleaned column
        // below.
        task.setSearchableColumnWithoutAccentsAndCedilla(
                getValueForSearchableColumnWithoutAccentsAndCedilla(
                        task.getLocationAlternativeId(),
                        task.getLocationDescription(),
                        task.getLocationAddress(),
                        task.getObservation()));

        task.setSearchableLocationAlternativeIdColumn(getTextWithoutAccentsAndCedilla(task.getLocationAlternativeId()));

        task.setSearchableLocationDescriptionColumn(getTextWithoutAccentsAndCedilla(task.getLocationDescription()));

        task.setSearchableLocationAddressColumn(getTextWithoutAccentsAndCedilla(task.getLocationAddress()));

        task.setSearchableObservationColumn(getTextWithoutAccentsAndCedilla(task.getObservation()));

        task.setSearchableLocationCorporateNameColumn(getTextWithoutAccentsAndCedilla(task.getLocationCorporateName()));

        createOrUpdate(task);

        // Added after createOrUpdate on both the create and the update path, so onExtractEnd
        // confirms updated tasks as well as new ones.
        confirmTasks.add(task.getId());
    }

    @Override
    public CrudService getService() {
        return taskService;
    }

    public String getTextWithoutAccentsAndCedilla(final String text) {
        return cleanerAccentsAndCedilla.getCleanAndLowerCase(text);
    }


    /**
     * Produces "<alternativeId> | <description> | <address> | <observation>", with each part
     * passed through getCleanAndLowerCase and joined by " | ".
     */
    public String getValueForSearchableColumnWithoutAccentsAndCedilla(final String alternativeId, final String locationDescription, final String locationAddress, final String observation) {
        return cleanerAccentsAndCedilla.getCleanAndLowerCase(alternativeId) +
                " | " +
                cleanerAccentsAndCedilla.getCleanAndLowerCase(locationDescription) +
                " | " +
                cleanerAccentsAndCedilla.getCleanAndLowerCase(locationAddress) +
                " | " +
                cleanerAccentsAndCedilla.getCleanAndLowerCase(observation);
    }

    @Override
    public void onExtractBegin() {
        // Cleared before any record is read, so only creates made in this run can set it back to
        // true.
        this.systemParameters.setHasCreateLeastOneTask(false);
        this.taskService.clearTasksToShowOnActivityTasks();
        this.ids = taskService.retrieveAllIds();
    }

    @Override
    public void onExtractEnd() {
        CrudService<Long> taskConferenceService = new TaskConferenceService(this.context);
        // One create call per list entry, in extraction order; a task id extracted twice is passed
        // twice.
        for (Long taskId : confirmTasks) {
            taskConferenceService.create(taskId);
        }
    }

}
