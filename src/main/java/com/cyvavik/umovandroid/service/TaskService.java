/*
 * Manages the device's stored tasks on top of CrudService and TaskDAO, and coordinates the
 * services that hold data tied to a task. Task lists for the task screens are loaded into the
 * static tasksOnMemory cache under key 0, and optional header rows are inserted for grouping.
 * Before a task runs, priority rules and a date/time window are checked. When an activity
 * finishes, the task may be recreated, deleted, logged as deleted and announced by local
 * broadcast. Id changes spread to historicals, to the in-memory current task and to the greatest
 * task id in system parameters, which generateNextTaskId reads.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.dao.TaskDAO;
import com.cyvavik.umovandroid.dao.listener.CreateListener;
import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.DeletedTask;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskExecutionHistorical;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasksMD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TaskService extends CrudService<Task> implements CreateListener<Task> {

    /**
     * Shared by every TaskService instance because it is static. The code here only ever uses key
     * 0, which holds the list shown on the task screen. It is emptied by
     * clearTasksToShowOnActivityTasks and refilled by
     * loadTasksFilteredByActivityTypeToBeDisplayed.
     */
    public static HashMap<Integer, List<Task>> tasksOnMemory = new HashMap<>();

    private SystemParametersService systemParametersService;

    private TaskDAO taskDAO;

    private FeatureToggleService featureToggleService;

    private TaskActivityTaskRelationshipService taskActivityTaskRelationshipService;

    public TaskService(Context context) {
        this(context, new TaskDAO(context));
    }

    public TaskService(Context context, TaskDAO dao) {
        super(dao);
        this.systemParametersService = new SystemParametersService(context);
        this.taskDAO = dao;
        // Registers this service as the DAO's CreateListener, so afterCreate can raise the
        // greatest task id that generateNextTaskId depends on.
        taskDAO.setCreateListener(this);
        this.featureToggleService = new FeatureToggleService(context);
        this.taskActivityTaskRelationshipService = new TaskActivityTaskRelationshipService(context);
    }

    /**
     * In activity-type mode a task counts as most priority only if an entry in the list matches
     * both its activity type and its id.
     */
    private boolean isSelectedTaskTheMostPriorityByActivityType(List<Task> mostPriorityTasks, Task selectedTask) {
        for (Task taskItem : mostPriorityTasks) {
            if (taskItem.getActivityTypeId() == selectedTask.getActivityTypeId() && taskItem.getId() == selectedTask.getId()) {
                return true;
            }
        }
        return false;
    }


    /**
     * In normal mode only the id is compared. A task with id 0 matches any fake entry that also
     * has id 0.
     */
    private boolean isSelectedTaskTheMostPriorityByNormalMode(List<Task> mostPriorityTasks, Task selectedTask) {
        for (Task taskItem : mostPriorityTasks) {
            if (taskItem.getId() == selectedTask.getId()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Uses the task's attached Location if there is one; otherwise it loads the first location
     * whose central id equals task.getLocationId(). Returns null when there is no location or
     * either coordinate is missing, so callers must handle null.
     */
    public Double getTaskDistanceToCoordinatesInMeters(Task task, double currentLatitude, double currentLongitude) {
        Location location = task.getLocation();

        if (location == null) {
            DataResult<Location> dataResult = getServiceProvider().getService(LocationService.class).retrieveByCentralId(task.getLocationId());
            if (dataResult.getQueryResult().size() > 0) {
                location = dataResult.getQueryResult().get(0);
            }
        }

        Double distance = null;
        if (location != null) {
            Double taskLatitude = location.getLatitude();
            Double taskLongitude = location.getLongitude();

            distance = null;
            if (taskLatitude != null && taskLongitude != null) {

                GeoCoordinateCalculator calculator = new GeoCoordinateCalculator();
                distance = calculator.calculateDistance(taskLatitude, taskLongitude, currentLatitude, currentLongitude, false);
            }
        }

        if (distance != null) {
            // Scales the calculator's result by 1000. For example, 1.25 becomes 1250.0, the value
            // callers treat as meters.
            distance = distance * 1000.0;
        }

        return distance;
    }

    public boolean isFakeTask(Task task) {
        // Id 0 marks a task that has no stored row. Validation and historical code below skip such
        // tasks.
        return task.getId() == 0;
    }

    public Task createFakeTaskWithFakeLocation() {
        Task task = new Task();
        // Attaches an empty Location so that code calling task.getLocation() on the fake task does
        // not get null.
        task.setLocation(new Location());
        return task;
    }

    public HashSet<Long> retrieveAllIds() {
        // The "id" argument names the column whose values are collected.
        return taskDAO.retrieveAllIds("id");
    }

    @Override
    public DataResult<Task> delete(Task entity) {
        // The task row is deleted first, so the location count below no longer includes this task.
        DataResult<Task> dataResultTask = super.delete(entity);

        //Remove todos os relacionamentos com as atividades
        taskActivityTaskRelationshipService.deleteByTaskId(entity.getId());

        // A count of zero after the delete means this task was the last one pointing at the
        // location, so the location row can be removed too.
        boolean isLastTaskOnLocation = taskDAO.getTasksCountForLocation(entity.getLocationId()) == 0;

        //Se não existem mais tarefas na tabela com o mesmo locationId, ou seja, a localização atual é a ultima tarefa e deve ser apagado.
        if (isLastTaskOnLocation) {
            LocationService locationService = new LocationService(this.getContext());
            DataResult<Location> locationDataResult = locationService.deleteByCentralId(entity.getLocationId());
            if (!locationDataResult.isOk()) {
                // A location failure replaces the result only when the task delete succeeded, so
                // the first error is the one reported.
                if (dataResultTask.isOk()) { //Só substitui o resultado se a exclusão da tarefa deu certo.
                    dataResultTask = new DataResult<Task>(false, locationDataResult.getMessage(), null);
                }
            }

        }
        TaskExceededExecutionTimeService taskExceededExecutionTimeService = this.getServiceProvider().getService(TaskExceededExecutionTimeService.class);
        // Exceeded-execution-time rows are removed whatever the outcome of the deletes above.
        taskExceededExecutionTimeService.deleteByTaskId(entity.getId());

        return dataResultTask;
    }


    /**
     * Order matters: recreate first (when the task asks for it), delete only if the recreation
     * succeeded, and record the deleted task and end historical only if the delete succeeded. The
     * finished broadcast is sent in every case, even on failure, and failures are also written to
     * the troubles log.
     */
    public DataResult<Task> finishTask(Task task, TaskExecutionManager taskExecutionManager) {
        DataResult<Task> dataResultRecreate = new DataResult<>(true, "", null);

        if (task.mustRecreateTaskAfterFinish()) {
            dataResultRecreate = recreateTask(task);
        }

        DataResult<Task> dataResult = dataResultRecreate;

        if (dataResultRecreate.isOk()) {
            dataResult = delete(task);
        }

        if (dataResult.isOk()) {
            createDeletedTask(task);

            ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
            // With no current activity historical, the end historical is written with id 0 and
            // background execution false.
            long activityHistoricalId = activityHistorical == null ? 0 : activityHistorical.getId();
            boolean backgroundExecution = activityHistorical == null ? false : activityHistorical.isBackgroundExecution();

            TaskExecutionHistoricalService taskExecutionHistoricalService = new TaskExecutionHistoricalService(getContext());
            taskExecutionHistoricalService.createExecutionEndHistorical(task.getId(), activityHistoricalId, backgroundExecution);
        }

        broadcastTaskFinishedEvent(task);

        if (!dataResult.isOk()) {
            new UMovTroublesOnExecutionLogService(this.getContext()).saveErrorLogFile("finishTask error: " + dataResult.getMessage());
        }

        return dataResult;
    }


    /**
     * Recria a task: cria uma nova tarefa igual apenas com a hora atual e com id gerado.
     */
    public DataResult<Task> recreateTask(Task currentTask) {
        DataResult<Task> dataResult = null;
        try {
            // The clone gets greatest id + 1 and is flagged as using an internal id, so it can
            // later be swapped for a central id through changeIds. Its begin-historical flag,
            // mandatory-activity flag and start time are reset, and its date/time becomes now.
            Task taskClone = currentTask.clone();
            taskClone.setId(generateNextTaskId());
            taskClone.setUsingInternalId(true);
            taskClone.setHasBeginExecutionHistorical(false);
            taskClone.setDateAndTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
            taskClone.setHasMandatoryActivity(false);
            taskClone.setStartDateAndTime("");

            //A nova tarefa deve ter a descrição recalculada conforme a configuração e a hora atual.
            updateTaskDescriptionAndOrdination(taskClone);

            //Transfere todos os relacionamentos da task pra clone
            TaskActivityTaskRelationshipService relationshipService = getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
            // Relationships are moved before create, so the clone is stored already owning the
            // activities of the task being finished.
            relationshipService.transferRelationshipsToRecreatedTask(currentTask, taskClone);

            dataResult = create(taskClone);
            if (dataResult.isOk()) {
                DuplicatedTaskHistoricalService duplicatedTaskHistoricalService = new DuplicatedTaskHistoricalService(getContext());
                // The link between the clone and the original id is recorded. If that fails, the
                // whole result is a failure even though the clone was created.
                DataResult<?> duplicatedTaskHistoricalDataResult = duplicatedTaskHistoricalService.createDuplicatedTaskHistorical(taskClone, currentTask.getId());
                if (!duplicatedTaskHistoricalDataResult.isOk()) {
                    dataResult = new DataResult<>(false, duplicatedTaskHistoricalDataResult.getMessage(), null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including from clone(), becomes a failed DataResult whose message is
            // e.toString(), so callers never see the exception itself.
            dataResult = new DataResult<>(false, e.toString(), null);
        }

        return dataResult;
    }


    /**
     * Registra a tarefa como excluída
     */
    private void createDeletedTask(Task task) {
        // Only the task id and location id are kept. deleteAlreadyFinalizedTasks later rebuilds a
        // minimal Task from them to replay the delete.
        DeletedTask deletedTask = new DeletedTask();
        deletedTask.setTaskId(task.getId());
        deletedTask.setLocationId(task.getLocationId());

        CrudService<DeletedTask> deletedTaskCrudService = new DeletedTaskService(getContext());
        deletedTaskCrudService.create(deletedTask);
    }


    /**
     * Faz a troca dos ids das tasks e dos históricos relacionados.
     */
    public DataResult<Task> changeIds(List<TaskIdChange> taskIdChangeList, boolean replaceIdInMemory) {
        // The two-argument DataResult constructor is used to fold each DAO result into the running
        // one. onTaskIdSaved runs for every change, whatever that change's result.
        DataResult<Task> dataResultTask = new DataResult<>(true, "", null);
        for (TaskIdChange taskIdChange : taskIdChangeList) {
            dataResultTask = new DataResult<Task>(dataResultTask, taskDAO.replaceIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId()));
            onTaskIdSaved(taskIdChange, true);
        }

        // Each dependent table is rewritten with the same change list. The checks below use only
        // the first five results; the results from exceeded time, relationships and working
        // journey are not inspected.
        DataResult<ActivityHistorical> activityHistoricalDataResult = new ActivityHistoricalService(getContext()).changeTaskIds(taskIdChangeList);
        DataResult<?> geoPositionHistoricalDataResult = new GeoPositionHistoricalService(getContext()).changeTaskIds(taskIdChangeList);
        DataResult<?> mediaHistoricalDataResult = new MediaHistoricalService(getContext()).changeTaskIds(taskIdChangeList);
        DataResult<?> mediaHistoricalReadyToBeSentDataResult = new MediaHistoricalReadyToBeSentService(getContext()).changeTaskIds(taskIdChangeList);
        DataResult<TaskExecutionHistorical> taskExecutionHistoricalDataResult = new TaskExecutionHistoricalService(getContext()).changeTaskIds(taskIdChangeList);

        TaskExceededExecutionTimeService taskExceededExecutionTimeService = this.getServiceProvider().getService(TaskExceededExecutionTimeService.class);
        taskExceededExecutionTimeService.changeTaskIds(taskIdChangeList);

        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = this.getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
        taskActivityTaskRelationshipService.changeTaskIds(taskIdChangeList);

        WorkingJourneyService workingJourneyService = new WorkingJourneyService(getContext());
        workingJourneyService.changeTaskIds(taskIdChangeList);

        WorkingJourneyReadyToBeSentService workingJourneyReadyToBeSentService = new WorkingJourneyReadyToBeSentService(getContext());
        workingJourneyReadyToBeSentService.changeTaskIds(taskIdChangeList);

        //Verifica se teve erro nas DataResults das outras classes:
        if (!activityHistoricalDataResult.isOk()) {
            // When several services fail, later checks overwrite earlier ones, so the message
            // returned is that of the last failing service in this order.
            dataResultTask = new DataResult<>(false, activityHistoricalDataResult.getMessage(), null);
        }

        if (!geoPositionHistoricalDataResult.isOk()) {
            dataResultTask = new DataResult<>(false, geoPositionHistoricalDataResult.getMessage(), null);
        }

        if (!mediaHistoricalDataResult.isOk()) {
            dataResultTask = new DataResult<>(false, mediaHistoricalDataResult.getMessage(), null);
        }

        if (!mediaHistoricalReadyToBeSentDataResult.isOk()) {

            dataResultTask = new DataResult<>(false, mediaHistoricalReadyToBeSentDataResult.getMessage(), null);
        }

        if (!taskExecutionHistoricalDataResult.isOk()) {
            dataResultTask = new DataResult<>(false, taskExecutionHistoricalDataResult.getMessage(), null);
        }

        // The screen cache is rebuilt only when every checked result is ok and the caller asked
        // for it.
        if (dataResultTask.isOk() && replaceIdInMemory) {
            refreshTasksOnMemory(replaceIdInMemory);
        }

        return dataResultTask;
    }

    /**
     * Refreshes the user interface when the tasks are changed while it is being displayed.
     */
    private void refreshTasksOnMemory(boolean refreshMemory) {
        // The cache is cleared first so the screen's reload queries fresh data. runOnUiThread
        // posts the reload to the main thread, because Android views may only be touched there.
        if (refreshMemory) {
            clearTasksToShowOnActivityTasks();
            Activity activity = ViewController.getCurrentActivity();

            if (activity instanceof ActivityTasksMD) {
                final ActivityTasksMD activityTasksMD = (ActivityTasksMD) activity;
                activityTasksMD.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activityTasksMD.loadTasks();
                    }
                });

            } else if (activity instanceof ActivityTasksNew) {

                final ActivityTasksNew activityTasksNew = (ActivityTasksNew) activity;
                activityTasksNew.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activityTasksNew.loadListOrGridView();
                    }
                });
            }
        }
    }

    public List<WebRouterSchedule> getWebRouterSchedules(SystemParameters systemParameters, ActivityType webRouterActivityType) {
        List<WebRouterSchedule> webRouterSchedules = taskDAO.getWebRouterSchedules(systemParameters, webRouterActivityType);
        return webRouterSchedules;
    }

    /**
     * Lista de tarefas para apresentar em materialInterfaceDesign
     */
    public List<Task> getTasksForMaterialDesignInterface(ActivityType activityTypeSelected, int maxListOfTasksToShow) {
        List<Task> tasks;
        if (activityTypeSelected == null) {
            // This helper takes the limit before the ordination way. The grouped and filtered
            // helpers take them in the opposite order.
            tasks = getListAllTasksWithoutGroupingByActivityType(maxListOfTasksToShow, systemParametersService.getSystemParameters().getOrdinationWayTask());
            configureListHeaderByGroupingField(tasks);
        } else {
            tasks = getListTasksForActivityTypeSelected(activityTypeSelected.getId(), systemParametersService.getSystemParameters().getOrdinationWayTask(), maxListOfTasksToShow);
        }

        new TaskActivityTaskRelationshipService(getContext()).setSomeActivityTaskAsExecutedOnTask(tasks, null);

        return tasks;
    }


    /**
     * Reloads when the cache is empty or when the toggle is on. In that toggle case every call
     * queries the DAO again. The returned list is the cached object itself, so changes made by
     * callers such as removeTaskFromMemory change the cache.
     */
    public synchronized List<Task> getTasksToShowOnActivityTasks(ActivityType activityTypeSelected) {
        FeatureToggleService featureToggleService = new FeatureToggleService();

        if (tasksOnMemory.isEmpty() || featureToggleService.getFeatureToggle().isEnableLaRepublicaInterface()) {
            loadTasksFilteredByActivityTypeToBeDisplayed(activityTypeSelected);
        }

        // Key 0 is the only key filled by loadTasksFilteredByActivityTypeToBeDisplayed.
        return tasksOnMemory.get(0);
    }

    public void clearTasksToShowOnActivityTasks() {

        tasksOnMemory.clear();
    }

    public void prepareDataForShowTasks(final ActivityType activityTypeSelected) {

        loadTasksFilteredByActivityTypeToBeDisplayed(activityTypeSelected);
    }

    /**
     * Modos de lista:
     * <p>
     * 0: Todos - Sem agrupamento por atividade
     * 1: Todos - Com agrupamento por atividade
     * 2: tipo de atividade filtrado
     */
    public void loadTasksFilteredByActivityTypeToBeDisplayed(final ActivityType activityTypeSelected) {
        // Clearing before the switch means a failed or empty load leaves no stale list behind.
        clearTasksToShowOnActivityTasks();

        SystemParametersService systemParametersService = this.getServiceProvider().getService(SystemParametersService.class);
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        // For example, showActivityType true with no type selected gives mode 1; showActivityType
        // false gives mode 0 whatever is selected.
        int modeList = getListTasksMode(activityTypeSelected, systemParameters.isShowActivityType());

        switch (modeList) {
            case 1:
                tasksOnMemory.put(0, getListAllTasksWithGroupingByActivityType(systemParameters.getOrdinationWayTask(), systemParameters.getLimitListTasks()));
                break;
            default:
                if (modeList == 0) {
                    listAllTasksWithoutGroupingByActivityType(systemParameters);

                } else if (modeList == 2) {
                    // Mode 2 is only returned when activityTypeSelected is non-null, so the
                    // getId() call here cannot see null.
                    tasksOnMemory.put(0, getListTasksForActivityTypeSelected(activityTypeSelected.getId(), systemParameters.getOrdinationWayTask(), systemParameters.getLimitListTasks()));
                }
                break;
        }

        //Se a diferenciação de tarefas for por cabeçalho então pode ter incluso cabeçalhos dentro da lista
        //precisando atualizar a lista com os cabeçalhos
        if (!systemParameters.isShowActivityType()) {
            configureListHeaderByGroupingField(tasksOnMemory.get(0));
        }

    }

    private void listAllTasksWithoutGroupingByActivityType(SystemParameters systemParameters) {
        tasksOnMemory.put(0, getListAllTasksWithoutGroupingByActivityType(systemParameters.getLimitListTasks(),
                systemParameters.getOrdinationWayTask()));
    }

    /**
     * Truth table: show and selected gives 2; show without a selection gives 1; no show gives 0.
     */
    private int getListTasksMode(ActivityType activityTypeSelected, boolean showActivityType) {
        if (showActivityType && activityTypeSelected != null) {
            return 2;
        } else if (showActivityType && activityTypeSelected == null) {
            return 1;
        }

        return 0;
    }


    public Task retrieveTaskWithLocal(long taskId) {
        LocationService locationService = this.getServiceProvider().getService(LocationService.class);
        // Returns null when no task has this id. Otherwise the first location found by central id
        // is attached, and the location stays unset when none matches.
        Task task = retrieveById(taskId);

        if (task != null) {
            DataResult<Location> locationDataResult = locationService.retrieveByCentralId(task.getLocationId());

            if (locationDataResult.getQueryResult().size() > 0) {
                task.setLocation(locationDataResult.getQueryResult().get(0));
            }
        }

        return task;
    }

    @Override
    public void beforeCreate(Task newTask) {
    }

    @Override
    public void afterCreate(Task newTask) {
        // Only the new id is set, and replaceIdInMemory is false, so creation only raises the
        // stored greatest task id.
        TaskIdChange taskIdChange = new TaskIdChange();
        taskIdChange.setNewId(newTask.getId());
        onTaskIdSaved(taskIdChange, false);
    }

    /**
     * Mantém o maior id de tarefa nos parâmetros do sistema e, se pedido, atualiza a tarefa em execução na memória.
     */
    private void onTaskIdSaved(TaskIdChange taskIdChange, boolean replaceIdInMemory) {
        SystemParametersService systemParametersService = new SystemParametersService(getContext());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        if (taskIdChange.getNewId() > systemParameters.getGreatestTaskId()) {
            systemParameters.setGreatestTaskId(taskIdChange.getNewId());
            systemParametersService.update(systemParameters);
        }

        if (replaceIdInMemory) {
            updateTaskAndActivityHistoricalOnMemoryWithNewTaskId(taskIdChange);
        }
    }

    /**
     * Keeps the TaskExecutionManager singleton in step with renamed tasks, so a task being
     * executed during an id swap keeps the right id.
     */
    private void updateTaskAndActivityHistoricalOnMemoryWithNewTaskId(TaskIdChange taskIdChange) {
        BaseEntity currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        ActivityHistorical currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();

        if (currentTask != null && currentTask.getId() == taskIdChange.getCurrentId()) {
            currentTask.setId(taskIdChange.getNewId());
        }

        if (currentActivityHistorical != null && currentActivityHistorical.getTaskId() == taskIdChange.getCurrentId()) {
            currentActivityHistorical.setTaskId(taskIdChange.getNewId());
            // The replacement id comes from replaceIdWithCentralId in changeIds, so the historical
            // no longer refers to an internal id.
            currentActivityHistorical.setTaskUsingInternalId(false);
        }
    }

    public ValidationResult validateTaskBeforeExecution(Task task, List<Task> tasks) {
        // The date window is checked only if the priority check passes, with the current time as
        // the reference. The first failure is what the user sees.
        ValidationResult validationResult = validatePriority(task, tasks);
        if (validationResult.getStatus()) {
            validationResult = validateDateTimeToStartExecution(task, new Date());
        }
        return validationResult;
    }

    /**
     * Essa lista é utilizada em outros cálculos e corresponde a maior prioridade.
     */
    public List<Task> getHighestPriorityTasks(List<Task> tasks) {
        // A lower priority number ranks higher. For priorities 3, 1, 1, 2 the list goes [3], then
        // is cleared to [1], then becomes [1, 1], and 2 is skipped, so the result holds both
        // priority-1 tasks.
        List<Task> highestPriorityTasks = new ArrayList<>();
        for (Task task : tasks) {
            // Header-only rows are skipped only in list view (type 0).
            if (isViewTasksAsList() && task.isOnlyHeader()) {
                continue;
            }

            if (!highestPriorityTasks.isEmpty() && task.getPriority() < highestPriorityTasks.get(0).getPriority()) {
                highestPriorityTasks.clear();
            }

            if (highestPriorityTasks.isEmpty() || task.getPriority() <= highestPriorityTasks.get(0).getPriority()) {
                highestPriorityTasks.add(task);
            }

        }

        return highestPriorityTasks;
    }

    public List<Task> getHighestPriorityTasksByActivityType(List<Task> tasks) {
        List<Task> highestPriorityTasks = null;
        // One bucket per activity type, kept in insertion order. Within a type, a lower number
        // replaces the bucket and an equal number joins it.
        Map<Long, List<Task>> highestPriorityTasksMap = new LinkedHashMap<Long, List<Task>>();

        for (Task task : tasks) {
            if (isViewTasksAsList() && task.isOnlyHeader()) {
                continue;
            }

            // Trace for A priority 2, B priority 5, A priority 1: A's bucket is removed here. It
            // is then re-added at the end, so the flattened result is [B5, A1], with buckets
            // ordered by their last reset.
            if (!highestPriorityTasksMap.isEmpty() && highestPriorityTasksMap.get(task.getActivityTypeId()) != null && task.getActivityTypeId() == highestPriorityTasksMap.get(task.getActivityTypeId()).iterator().next().getActivityTypeId() && task.getPriority() < highestPriorityTasksMap.get(task.getActivityTypeId()).iterator().next().getPriority()) {
                //Removo a tarefa para não conter tarefas desnecessárias dentro da lista de tarefas únicas, valores nulos não devem ser removidos pois não existem dentro do map
                highestPriorityTasksMap.get(task.getActivityTypeId()).remove(task);

                //Removo a atividade com as tarefas com prioridades inferiores e listo apenas as atividades que possuem as mesmas prioridades em seus ouvintes
                highestPriorityTasksMap.remove(task.getActivityTypeId());
            }

            if (highestPriorityTasksMap.isEmpty() || highestPriorityTasksMap.get(task.getActivityTypeId()) == null) {
                highestPriorityTasks = new ArrayList<>();
                highestPriorityTasks.add(task);
                highestPriorityTasksMap.put(task.getActivityTypeId(), highestPriorityTasks);

            } else if (highestPriorityTasksMap.get(task.getActivityTypeId()) != null && task.getActivityTypeId() == highestPriorityTasksMap.get(task.getActivityTypeId()).iterator().next().getActivityTypeId() && task.getPriority() <= highestPriorityTasksMap.get(task.getActivityTypeId()).iterator().next().getPriority()) {
                // The bucket stored for this activity type is fetched so the task joins the list
                // of its own type.
                highestPriorityTasks = highestPriorityTasksMap.get(task.getActivityTypeId());
                highestPriorityTasks.add(task);
                highestPriorityTasksMap.put(task.getActivityTypeId(), highestPriorityTasks);
            }
        }

        return createListToMapOfHighestPriorityByActivityType(highestPriorityTasksMap.values().iterator());
    }


    /**
     * Flattens the buckets in map iteration order, which is the order buckets were last created.
     */
    private List<Task> createListToMapOfHighestPriorityByActivityType(Iterator<List<Task>> taskIterator) {
        List<Task> highestPriorityTasks = new ArrayList<>();
        while (taskIterator.hasNext()) {
            highestPriorityTasks.addAll(taskIterator.next());
        }

        return highestPriorityTasks;
    }


    private boolean isViewTasksAsList() {
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        // Type 0 is the view that the header logic here treats as the list layout.
        return systemParameters.getTypeViewListTasks() == 0;
    }


    private boolean isValidatePriorityByActivityType() {
        // The same two conditions choose the comparison in isSelectedTaskTheMostPriority, so the
        // list is built and checked in the same mode.
        return featureToggleService.getFeatureToggle().isEnableBlockTaskExecutionByActivityType() && systemParametersService.getSystemParameters().isShowActivityType();
    }

    protected ValidationResult validatePriority(Task task, List<Task> tasks) {
        ValidationResult validationResult = new ValidationResult(true);

        SystemParametersService systemParametersService = this.getServiceProvider().getService(SystemParametersService.class);
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        // With the parameter off, any task may run and the result stays valid.
        if (systemParameters.isMustExecuteTaskByPriority()) {
            List<Task> mostPriorityTasks;

            if (isValidatePriorityByActivityType()) {
                mostPriorityTasks = getHighestPriorityTasksByActivityType(tasks);
            } else {
                mostPriorityTasks = getHighestPriorityTasks(tasks);
            }
            if (!isSelectedTaskTheMostPriority(mostPriorityTasks, task)) {
                // One higher task is named in the message. Several get a generic message. An empty
                // list (for example, no tasks passed) fails with no message.
                if (mostPriorityTasks.size() == 1) {
                    //Há apenas uma tarefa mais prioritária que esta. Informe ao usuário.
                    validationResult = new ValidationResult(false, LanguageService.getValue(this.getContext(), "task.priorityInformation", mostPriorityTasks.get(0).getDescription()));
                } else if (mostPriorityTasks.size() > 1) {
                    //Há mais de uma tarefa com maior prioridade. Informe ao usuário.
                    validationResult = new ValidationResult(false, LanguageService.getValue(this.getContext(), "task.priorityInformation.moreTasks"));
                } else {
                    //Não conseguiu identificar a tarefa mais prioritária. Algo estranho aconteceu. Informe ao usuário.
                    validationResult = new ValidationResult(false);
                }
            }
        }

        return validationResult;
    }

    /**
     * Remove o registro de histórico de início da tarefa quando a tarefa tem a flag hasBeginExecutionHistorical
     * e ainda não tem atividades executadas nem históricos incompletos.
     */
    public void removeExecutionBeginHistoricalFromTaskIfNeeded(Task task) {
        TaskExecutionHistoricalService taskExecutionHistoricalService = new TaskExecutionHistoricalService(this.getContext());

        // The begin historical is removed only if nothing has been executed on the task and no
        // historical is left incomplete. The flag is then reset on the passed object.
        if (task.hasBeginExecutionHistorical() && isTaskStartingNow(task)) {
            taskExecutionHistoricalService.deleteExecutionBeginHistoricalByTask(task);
            task.setHasBeginExecutionHistorical(false);
        }
    }

    public void removeTaskFromMemory(Task currentTask, ActivityType activityTypeSelected) {
        // This may reload the cache first. The list returned is the cached one, so removal affects
        // what the screen shows.
        List<Task> tasksOnMemory = getTasksToShowOnActivityTasks(activityTypeSelected);

        for (Task task : tasksOnMemory) {
            if (currentTask.getId() == task.getId()) {
                tasksOnMemory.remove(task);
                // Returning right after remove stops the for-each loop before its iterator can
                // throw ConcurrentModificationException. Only the first task with a matching id is
                // removed.
                return;
            }
        }
    }

    /**
     * Altera a descrição da tarefa de acordo com a configuração. É utilizado tanto na tarefa original quanto na recriada.
     */
    public DataResult<Task> updateTaskDescriptionAndOrdination(Task task) {
        Location location = task.getLocation();
        SystemParameters systemParameters = new SystemParametersService(getContext()).getSystemParameters();
        String newDescription = null;
        String newOrdination = null;

        String endereço = location.getFormattedAddress();

        switch (systemParameters.getExhibitionWayTask()) {
            case 2:
                // An empty formatted address falls back to the location description. The same rule
                // is used for ordination way 2.
                if (endereço.length() > 0) {
                    newDescription = endereço;
                } else {
                    newDescription = location.getDescription();
                }
                break;
            case 1:
                newDescription = location.getDescription();
                break;
            case 4:
                // The localized task date/time comes first, then a space and the location
                // description.
                newDescription = new DateFormatter().convertStringInternalFormatToStringLocalizedFormat(task.getDateAndTime()) + " " + location.getDescription();
                break;
            case 3:

                // Whitespace-only observations count as empty and fall back to the location
                // description.
                if (task.getObservation().trim().length() > 0) {
                    newDescription = task.getObservation();
                } else {
                    newDescription = location.getDescription();
                }
                break;
        }

        switch (systemParameters.getOrdinationWayTask()) {
            case 1:
                newOrdination = location.getDescription();
                break;
            case 2:

                if (endereço.length() > 0) {
                    newOrdination = endereço;
                } else {
                    newOrdination = location.getDescription();
                }
                break;
            case 4:

                newOrdination = createOrderByAttributeByDateTimeAndPriority(task);
                break;
        }

        if (newDescription != null) {
            task.setDescription(newDescription);
        }

        if (newOrdination != null) {
            task.setOrdination(newOrdination);
        }

        // This goes through the overridden update, so stale incomplete data is also cleaned for
        // this task.
        return update(task);
    }

    public boolean hasTasksOnActivityType(long activityTypeId) {
        return taskDAO.hasTasksOnActivityType(activityTypeId);
    }

    public DataResult<Task> retrieveOtherTasks(List<Long> centralIdsFromTasksOnServer) {
        return taskDAO.retrieveOtherTasks(centralIdsFromTasksOnServer);
    }

    public long generateNextTaskId() {
        SystemParametersService systemParametersService = new SystemParametersService(getContext());
        // Nothing is reserved: two calls with no create in between return the same id, because
        // only afterCreate or changeIds raise the stored greatest id.
        long nextId = systemParametersService.getSystemParameters().getGreatestTaskId() + 1;

        return nextId;
    }

    public void deleteAlreadyFinalizedTasks() {
        CrudService<DeletedTask> deletedTaskCrudService = new DeletedTaskService(getContext());
        DataResult<DeletedTask> tasks = deletedTaskCrudService.retrieveAll();
        for (DeletedTask deletedTask : tasks.getQueryResult()) {
            Task task = new Task();
            task.setId(deletedTask.getTaskId());
            task.setLocationId(deletedTask.getLocationId());
            // delete works from the id and location id alone, so it also removes the location when
            // the task was the last one there.
            delete(task);
        }
        // The deleted-task records are removed after the loop, whatever the individual delete
        // results were.
        deletedTaskCrudService.deleteAll();
    }

    public DataResult<Task> getTasksForLocation(Location location) {
        // Tasks are matched on the location's central id, not on its local id.
        return taskDAO.getTasksForLocation(location.getCentralId());
    }

    public void unmarkTaskWereRoutingByRadiusOrCurrentDate() {
        taskDAO.unmarkTasksWereRoutingByRadiusOrCurrentDate();
    }

    public void markTasksAsNotRoutingByRadiusOrCurrentDate(List<Long> ids) {
        // An empty list skips the DAO call. For ids 4, 7 and 9 the builder ends with "4,7,9," and
        // the trailing comma is removed, giving "4,7,9".
        if (!ids.isEmpty()) {
            StringBuilder idsCommaSeparated = new StringBuilder();
            for (Long id : ids) {
                idsCommaSeparated.append(id);
                idsCommaSeparated.append(",");
            }
            idsCommaSeparated.deleteCharAt(idsCommaSeparated.toString().length() - 1);
            taskDAO.markTasksAsNotRoutingByRadiusOrCurrentDate(idsCommaSeparated.toString());
        }
    }

    /**
     * Verifica se a tarefa deve ser executada em modo acelerado.
     */
    public boolean isMustExecuteTaskAccelerated(Task task) {
        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = this.getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
        List<Long> nonExecutedActivitiesIds = taskActivityTaskRelationshipService.retrieveNonFinalizedActivitiesIdsRelatedToTask(task);
        //Somente as flags de task.hasAcceleratedActivity() e task.getAcceleratedActivityTaskId() não é o suficiente para determinar se a tarefa está ou não acelerada. Visto que isto depende de verificar se a atividade acelerada já foi registrada como executada.

        boolean hasAcceleratedActivity = task.hasAcceleratedActivity();
        // True while the accelerated activity is still among the non-finalized activities of the
        // task. Once it is finalized, the task is no longer accelerated even if the flag is set.
        boolean noAcceleratedActivityPerformedYet = nonExecutedActivitiesIds.contains(task.getAcceleratedActivityTaskId());

        return hasAcceleratedActivity && noAcceleratedActivityPerformedYet;
    }


    public boolean isSelectedTaskTheMostPriority(List<Task> mostPriorityTasks, Task selectedTask) {
        // Uses the same toggle-and-parameter test as isValidatePriorityByActivityType, so the list
        // passed in should come from the matching builder.
        if (featureToggleService.getFeatureToggle().isEnableBlockTaskExecutionByActivityType() && systemParametersService.getSystemParameters().isShowActivityType()) {
            return isSelectedTaskTheMostPriorityByActivityType(mostPriorityTasks, selectedTask);
        }

        return isSelectedTaskTheMostPriorityByNormalMode(mostPriorityTasks, selectedTask);

    }

    public ValidationResult validateTaskAndActivityAreStillAvailable(Task task, ActivityTask activityTask) {
        ValidationResult validationResult = new ValidationResult(true);

        // A null task passes without any check. The activity is checked only after the task is
        // confirmed to still exist.
        if (task != null) {
            validationResult = validateTaskIsStillAvailable(task);
            if (validationResult.getStatus() && activityTask != null) {
                validationResult = validateActivityIsStillAvailable(activityTask, task);
            }
        }
        return validationResult;
    }

    private ValidationResult validateTaskIsStillAvailable(Task task) {
        ValidationResult validationResult = new ValidationResult(true);


        // Fake tasks always pass, because they have no row to look up.
        if (!isFakeTask(task) && !taskStillExists(task)) {
            validationResult = new ValidationResult(false, LanguageService.getValue(this.getContext(), "messages.activityOrTaskNotAvailableAnymore", task.getDescription()));
        }

        return validationResult;
    }

    private ValidationResult validateActivityIsStillAvailable(ActivityTask activityTask, Task task) {
        ValidationResult validationResult = new ValidationResult(true);

        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = this.getServiceProvider().getService(TaskActivityTaskRelationshipService.class);

        if (!isFakeTask(task)) {
            // Checks that the activity is still available on the task, for example after a sync
            // changed the task's activities.
            boolean activityStillRelatedToTask = taskActivityTaskRelationshipService.isActivityAvailableToExecuteOnTask(activityTask, task);
            if (!activityStillRelatedToTask) {
                validationResult = new ValidationResult(false, LanguageService.getValue(this.getContext(), "messages.activityOrTaskNotAvailableAnymore", activityTask.getDescription()));
            }
        }

        return validationResult;
    }

    public boolean taskStillExists(Task task) {
        // Fake tasks count as existing. Other tasks must still have a row with their id.
        return isFakeTask(task) || taskDAO.isThereTaskWithId(task.getId());
    }

    /**
     * @param activityTask            que foi finalizada
     * @param task                    da atividade finalizada
     * @param currentActivityHistoric histórico da atividade finalizada
     */
    public DataResult<Task> afterActivityTaskFinish(Task task, ActivityTask activityTask, ActivityHistorical currentActivityHistoric, TaskExecutionManager taskExecutionManager) {
        DataResult<Task> taskDataResult = new DataResult<>(true, null, null);

        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = this.getServiceProvider().getService(TaskActivityTaskRelationshipService.class);

        boolean mustUpdateRuntime = false;

        // If the activity is no longer available on the task, nothing is marked or finished, but
        // the broadcast and the working journey update below still run.
        if (taskActivityTaskRelationshipService.isActivityAvailableToExecuteOnTask(activityTask, task)) {
            setExecutionHistoricalsAsCompleted(task);

            // Execution type 1, or a manager request to finalize the task, finishes the task at
            // once.
            if (activityTask.getExecutionType() == 1 || taskExecutionManager.isShouldFinalizeTask()) {
                mustUpdateRuntime = true;
                taskDataResult = finishTask(task, taskExecutionManager);
            } else if (activityTask.getExecutionType() == 2 || taskExecutionManager.isShouldFinalizeActivityTask()) {
                taskActivityTaskRelationshipService.updateToExecutedAndFinalized(task.getId(), activityTask.getId(), activityTask.isExecutionTypeKeepOnTaskMode());

                //se todas as atividades de finalização de tarefa foram concluídas.
                if (!taskActivityTaskRelationshipService.isThereSomeNotFinalizedActivityOnTask(task)) {
                    mustUpdateRuntime = true;
                    taskDataResult = finishTask(task, taskExecutionManager);
                }
            } else {
                //Marca a atividade como executada sem finalizar a tarefa
                taskActivityTaskRelationshipService.updateToExecuted(task.getId(), activityTask.getId(), activityTask.isExecutionTypeKeepOnTaskMode());
            }
        }

        // Sent whatever the branch above did, so listeners learn of the activity even when the
        // task was not finished.
        broadcastActivityFinishedOnTaskEvent(activityTask, task);

        if (taskDataResult.isOk()) {
            WorkingJourneyService workingJourneyService = new WorkingJourneyService(getContext());
            workingJourneyService.createOrUpdateWorkingJourney(task, activityTask, currentActivityHistoric);

            // Runtime data is updated only when the task was finished. It reads the finish time
            // from the historical and the central id of task.getLocation(), so both must be set on
            // this path.
            if (mustUpdateRuntime) {
                DateFormatter dateFormatter = new DateFormatter();
                Date dateAndTimeFinish = dateFormatter.convertStringInternalFormatToDateAndTime(currentActivityHistoric.getDateAndTimeFinish());

                AppRuntime appRuntime = new AppRuntime(getContext());
                appRuntime.setDateAndTimeSinceLastTask(dateFormatter.parseDateToDateTimeISOFormat(dateAndTimeFinish));
                appRuntime.setIdFromLocationFromLastActivityTaskExecuted(task.getLocation().getCentralId());
            }


        }

        return taskDataResult;
    }


    private void broadcastActivityFinishedOnTaskEvent(ActivityTask activityTask, Task task) {
        // LocalBroadcastManager delivers only inside this process. The action and extra keys are
        // plain strings that receivers must match exactly.
        Intent intent = new Intent("com.cyvavik.umovandroid.model.Task.ActivityFinishedOnTaskBroadcastNotificationAction");
        intent.putExtra("com.cyvavik.umovandroid.model.Task.FinishBroadcastNotificationActivityIdExtra", activityTask.getId());
        intent.putExtra("com.cyvavik.umovandroid.model.Task.FinishBroadcastNotificationTaskIdExtra", task.getId());
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void broadcastTaskFinishedEvent(Task task) {
        // Carries only the task id. It is sent by finishTask after both successful and failed
        // finishes.
        Intent intent = new Intent("com.cyvavik.umovandroid.model.Task.TaskFinishedBroadcastNotificationAction");
        intent.putExtra("com.cyvavik.umovandroid.model.Task.FinishBroadcastNotificationTaskIdExtra", task.getId());
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Garante que os históricos pendentes de encerramento/cancelamento sejam definidos como concluídos.
     */
    private void setExecutionHistoricalsAsCompleted(Task task) {
        // Fake tasks have no historicals, so the call is skipped for them.
        if (!isFakeTask(task)) {
            TaskExecutionHistoricalService taskExecutionHistoricalService = this.getServiceProvider().getService(TaskExecutionHistoricalService.class);
            taskExecutionHistoricalService.completeExecutionBeginHistoricalsByTaskId(task.getId());
        }

    }

    private boolean thereAreExecutedActivitiesIdsFromTaskActivityTaskRelationship(Task task) {
        // Any executed activity means the task has already started.
        Set<Long> executedActivitiesIds = taskActivityTaskRelationshipService.retrieveExecutedActivitiesIdsRelatedToTask(task);

        return executedActivitiesIds.size() > 0;
    }

    /**
     * Remove incomplete data of activities that are no longer related to the task
     */
    public DataResult<Task> clearInvalidIncompletedData(Task task) {

        // Uses Task.isFake() rather than isFakeTask, so what counts as fake here depends on Task.
        if (!task.isFake()) {
            ExecutionStateService executionStateService = new ExecutionStateService(getContext());
            ExecutionState executionState = executionStateService.getExecutionState();

            ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
            // Historicals of activities no longer related to the task are deleted first. If that
            // fails, the method returns before touching the execution state.
            DataResult<ActivityHistorical> dataResult = activityHistoricalService.deleteHistoricalsAndChildrenOfActivitiesNotRelated(task);

            if (!dataResult.isOk()) {
                return new DataResult<>(false, dataResult.getMessage(), null);
            }

            // If the saved incomplete item belongs to this task, it is kept only while its
            // activity is still non-finalized. For example, a saved activity 8 with pending ids
            // [3, 5] clears the incomplete information.
            if (executionState.getIncompleteItemTaskId() == task.getId()) {
                TaskActivityTaskRelationshipService taskActivityTaskRelation = this.getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
                List<Long> nonExecutedActivitiesIds = taskActivityTaskRelation.retrieveNonFinalizedActivitiesIdsRelatedToTask(task);

                boolean relationshipExists = false;
                for (long activityId : nonExecutedActivitiesIds) {
                    if (executionState.getIncompleteItemActivityId() == activityId) {
                        relationshipExists = true;
                        break;
                    }
                }

                if (!relationshipExists) {
                    executionStateService.clearIncompleteActivityInformation();
                }

            }

        }

        return new DataResult<Task>(true, "", null);


    }

    @Override
    public DataResult<Task> update(Task entity) {
        // The row is saved before the cleanup, so the cleanup sees the current task. Both results
        // are folded into one DataResult.
        DataResult<Task> dataResult = super.update(entity);

        DataResult<Task> dataResultRemoveLocalData = clearInvalidIncompletedData(entity);

        return new DataResult<Task>(dataResult, dataResultRemoveLocalData);
    }

    /**
     * An empty tolerance gives the start of the task's day (00:01). Otherwise the minutes are
     * subtracted: a task at 14:30 with "15" gives 14:15. The string must not be null, because
     * isEmpty is called on it.
     */
    public Date getMinDate(String validateMinutes, Date taskDateAndTime) {
        if (validateMinutes.isEmpty()) {
            return getMinDateWithMinTime(taskDateAndTime);
        }

        return subtractMinutesFromDate(validateMinutes, taskDateAndTime);
    }


    /**
     * An empty tolerance gives 23:59 of the task's day. Otherwise the minutes are added: 14:30
     * with "20" gives 14:50. An unparseable value adds 0, so the bound equals the task time.
     */
    public Date getMaxDate(String validateMinutes, Date taskDateAndTime) {
        if (validateMinutes.isEmpty()) {
            return getMaxDateWithMaxTime(taskDateAndTime);
        }

        return addMinutesToDate(validateMinutes, taskDateAndTime);
    }


    /**
     * Checks whether the given distance is inside the task's execution radius.
     */
    public boolean isTaskInsideExecutionRadius(Task task, double distanceInMeters, boolean isTryingToExecuteTaskModeLeaving) {
        // The result is false when the task has no execution radius. When leaving, a configured
        // leave radius replaces the normal one.
        boolean result = false;
        CustomFieldValueService customFieldValueService = this.getServiceProvider().getService(CustomFieldValueService.class);

        Integer executionRadius = customFieldValueService.retrieveIntStructuralCustomFieldValue(CustomFieldEntityType.TASK, CustomFieldStructuralFunctionType.EXECUTION_RADIUS, task.getId());
        Integer executionRadiusLeave = customFieldValueService.retrieveIntStructuralCustomFieldValue(CustomFieldEntityType.TASK, CustomFieldStructuralFunctionType.EXECUTION_RADIUS_LEAVE, task.getId());

        if (isTryingToExecuteTaskModeLeaving && executionRadiusLeave != null) {
            executionRadius = executionRadiusLeave;
        }

        if (executionRadius != null) {
            // Inclusive: a radius of 100 with a distance of 100.0 is inside, while 100.5 is
            // outside.
            boolean isDeviceInsideTheExecutionRadius = executionRadius >= distanceInMeters;
            result = isDeviceInsideTheExecutionRadius;
        }

        return result;
    }

    private Date getMinDateWithMinTime(Date taskDateAndTime) {
        Calendar nowWithMaxToleranceDateAndMinTime = Calendar.getInstance();

        nowWithMaxToleranceDateAndMinTime.setTime(taskDateAndTime);

        nowWithMaxToleranceDateAndMinTime.set(Calendar.HOUR_OF_DAY, 0);
        // Minute 1, not 0, so the earliest allowed time is 00:01:00.000 on the task's day.
        nowWithMaxToleranceDateAndMinTime.set(Calendar.MINUTE, 1);
        nowWithMaxToleranceDateAndMinTime.set(Calendar.SECOND, 0);
        nowWithMaxToleranceDateAndMinTime.set(Calendar.MILLISECOND, 0);

        return nowWithMaxToleranceDateAndMinTime.getTime();
    }

    private Date getMaxDateWithMaxTime(Date taskDateAndTime) {
        Calendar nowWithMaxToleranceDateAndMaxTime = Calendar.getInstance();

        nowWithMaxToleranceDateAndMaxTime.setTime(taskDateAndTime);
        nowWithMaxToleranceDateAndMaxTime.set(Calendar.HOUR_OF_DAY, 23);
        nowWithMaxToleranceDateAndMaxTime.set(Calendar.MINUTE, 59);
        // Seconds are zeroed, so a current time of 23:59:30 is already after the maximum.
        nowWithMaxToleranceDateAndMaxTime.set(Calendar.SECOND, 0);
        nowWithMaxToleranceDateAndMaxTime.set(Calendar.MILLISECOND, 0);

        return nowWithMaxToleranceDateAndMaxTime.getTime();
    }

    private Date subtractMinutesFromDate(String validateMinutes, Date taskDateAndTime) {
        // Invalid minute strings convert to 0 ms and leave the date unchanged.
        return new Date(taskDateAndTime.getTime() - convertMinutesToMilliseconds(validateMinutes));
    }

    private Date addMinutesToDate(String validateMinutes, Date taskDateAndTime) {
        return new Date(taskDateAndTime.getTime() + convertMinutesToMilliseconds(validateMinutes));
    }

    protected List<Task> getListAllTasksWithoutGroupingByActivityType(int systemParametersLimitListTasks, int systemParametersOrdinationWayTask) {
        // The DAO takes ordination first and limit second, the reverse of this method's
        // parameters.
        DataResult<Task> taskDataResult = taskDAO.retrieveAllTasksWithoutGroupedByActivityType(systemParametersOrdinationWayTask, systemParametersLimitListTasks, getOrderByTypeAscOrDscFromRetrieveTasks());
        return taskDataResult.getQueryResult();
    }


    /**
     * Unlike the ungrouped variant, this helper takes ordination before limit.
     */
    protected List<Task> getListAllTasksWithGroupingByActivityType(int systemParametersOrdinationWayTask, int systemParametersLimitListTasks) {
        DataResult<Task> taskDataResult = taskDAO.retrieveAllTasksGroupedByActivityType(systemParametersOrdinationWayTask, systemParametersLimitListTasks, getOrderByTypeAscOrDscFromRetrieveTasks());
        return taskDataResult.getQueryResult();
    }

    protected List<Task> getListTasksForActivityTypeSelected(long activityTypeId, int systemParametersOrdinationWayTask, int systemParametersLimitListTasks) {
        DataResult<Task> taskDataResult = taskDAO.retrieveTasksFilteredByActivityType(activityTypeId, systemParametersOrdinationWayTask, systemParametersLimitListTasks, getOrderByTypeAscOrDscFromRetrieveTasks());

        return taskDataResult.getQueryResult();
    }

    public List<Task> getListTaskWithoutActivityType() {
        SystemParameters systemParameters = this.getServiceProvider().getService(SystemParametersService.class).getSystemParameters();
        // Uses the stored system parameters for ordination, limit and direction, so it needs no
        // arguments.
        DataResult<Task> taskDataResult = taskDAO.retrieveTasksWithoutActivityType(systemParameters.getOrdinationWayTask(), systemParameters.getLimitListTasks(), getOrderByTypeAscOrDscFromRetrieveTasks());

        return taskDataResult.getQueryResult();
    }


    protected String getOrderByTypeAscOrDscFromRetrieveTasks() {
        // The literal "DESC" or "ASC" is passed to the DAO list queries as the sort direction.
        return systemParametersService.getSystemParameters().isOrderByTasksForDesc() ? "DESC" : "ASC";
    }

    /**
     * Configura os cabeçalhos da lista conforme o campo de agrupamento das tarefas.
     */
    protected void configureListHeaderByGroupingField(List<Task> tasks) {
        SystemParametersService systemParametersService = this.getServiceProvider().getService(SystemParametersService.class);
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        FeatureToggle featureToggle = new FeatureToggleService().getFeatureToggle();
        String currentGroupingField = "";
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getGroupingField() != null) {

                // Values are compared through toString(), so the comparison depends on the
                // grouping field's string form.
                if (tasks.get(i).getGroupingField().toString().equals(currentGroupingField)) {
                    tasks.get(i).setGroupingField(null);
                } else {
                    currentGroupingField = tasks.get(i).getGroupingField().toString();

                    if (TextUtils.isEmpty(currentGroupingField)) {
                        // An empty value is still stored as the current one, so later empty values
                        // match it and are nulled without getting a header.
                        continue;
                    }

                    if (featureToggle.isEnableMaterialDesignInterface()) {
                        createAndAddTaskHeader(i, tasks);
                        // The skip moves past the task that the insert pushed right. Without it,
                        // that task would equal the current value and lose its grouping field. For
                        // values A, A, B in list view the result is [H(A), t1(A), t2(null), H(B),
                        // t3(B)].
                        i++;
                    } else if (systemParameters.getTypeViewListTasks() != 0) {
                        // In non-list views with the toggle off, no row is inserted; the task is
                        // flagged as a header itself.
                        tasks.get(i).setOnlyHeader(true);
                    } else {
                        createAndAddTaskHeader(i, tasks);
                        i++;
                    }
                }
            }

        }

    }

    private void createAndAddTaskHeader(int i, List<Task> tasks) {
        Task taskHeader = new Task();
        taskHeader.setOnlyHeader(true);
        taskHeader.setGroupingField(tasks.get(i).getGroupingField());
        // Inserting at index i pushes the grouped task to i + 1, so the header comes right before
        // it.
        tasks.add(i, taskHeader);
    }

    /**
     * Cria o atributo de ordenação pela data, hora e prioridade da tarefa.
     */
    private String createOrderByAttributeByDateTimeAndPriority(Task task) {
        //Formato: aaaaMMdd HH:mm prioridade
        StringBuffer orderAttributeBuffer = new StringBuffer();
        // Fixed-width fields make plain string order match date, then time, then priority. A task
        // on day 5 of month 3 at 09:07 with priority 12 yields the four-digit year followed by
        // "0305 09:07 000000000000000012".
        Date taskDateAndTime = new DateFormatter().convertStringInternalFormatToDateAndTime(task.getDateAndTime());
        Calendar dateAndTimeCalendar = Calendar.getInstance();
        dateAndTimeCalendar.setTime(taskDateAndTime);

        orderAttributeBuffer
                .append(formatString("0000", String.valueOf(dateAndTimeCalendar.get(Calendar.YEAR))))
                .append(formatString("00", String.valueOf(dateAndTimeCalendar.get(Calendar.MONTH) + 1)))
                .append(formatString("00", String.valueOf(dateAndTimeCalendar.get(Calendar.DAY_OF_MONTH))))
                .append(' ')
                .append(formatString("00", String.valueOf(dateAndTimeCalendar.get(Calendar.HOUR_OF_DAY))))
                .append(':')
                .append(formatString("00", String.valueOf(dateAndTimeCalendar.get(Calendar.MINUTE))))
                .append(' ')
                .append(formatString("000000000000000000", String.valueOf(task.getPriority())));

        return orderAttributeBuffer.toString();

    }

    //Complementa a string com 0
    private String formatString(String formatAttribute, String textValue) {
        // Left-pads with the pattern's leading characters: "00" with "7" gives "07". The value
        // must not be longer than the pattern, or substring gets a negative end index and throws.
        return formatAttribute.substring(0, formatAttribute.length() - textValue.length()) + textValue;
    }

    public DataResult<Task> deleteOtherTasks(List<Long> centralIdsFromTasksOnServer, boolean removeDataFromActivityHistorical) {
        //Device Tasks
        DataResult<Task> dataResultTask = retrieveOtherTasks(centralIdsFromTasksOnServer);
        List<Task> tasksToBeRemoved = dataResultTask.getQueryResult();

        DataResult<Task> dataResult = new DataResult<>(true, "", null);
        ExecutionStateService executionStateService = new ExecutionStateService(getContext());
        ExecutionState executionState = executionStateService.getExecutionState();

        for (Task task : tasksToBeRemoved) {
            DataResult<Task> deleteResult = deleteTaskAndAllHistoricalsByTask(task, removeDataFromActivityHistorical);
            dataResult = new DataResult<Task>(dataResult, deleteResult);

            // This tests the accumulated result, not only this task's delete.
            if (dataResult.isOk()) {
                if (executionState != null) {
                    // If the saved incomplete item belonged to a removed task, it is cleared so
                    // the app does not try to resume it.
                    if (executionState.getIncompleteItemTaskId() == task.getId()) {
                        executionStateService.clearIncompleteActivityInformation();
                    }
                }
            }

        }

        return dataResult;
    }



    public boolean mustExecuteFirstActivityAutomaticallyForTask(Task task) {
        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = this.getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
        DataResult<?> dataResultTaskActivity = taskActivityTaskRelationshipService.retrieveByTaskId(task.getId());

        // True only when the task has exactly one activity relationship; zero or several return
        // false.
        return dataResultTaskActivity.getQueryResult().size() == 1;

    }

    /**
     * Deletes the task and all related historicals
     */
    public DataResult<Task> deleteTaskAndAllHistoricalsByTask(Task task, boolean removeDataFromActivityHistorical) {
        ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
        // Historicals and their children go first, then delete removes the task, its relationships
        // and possibly its location. Only the task delete's result is returned.
        activityHistoricalService.deleteHistoricalsAndChildrenByTask(task, removeDataFromActivityHistorical);
        DataResult<Task> dataResult = delete(task);
        return dataResult;
    }

    private boolean isTaskStartingNow(Task task) {
        ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());

        boolean thereAreExecutedActivitiesIdsFromTaskActivityTaskRelationship = thereAreExecutedActivitiesIdsFromTaskActivityTaskRelationship(task);
        boolean thereAreIncompletedHistoricals = activityHistoricalService.thereAreIncompletedHistoricals(task);

        // A task is starting now only if no activity has been executed and no historical is left
        // incomplete.
        return !thereAreExecutedActivitiesIdsFromTaskActivityTaskRelationship && !thereAreIncompletedHistoricals;
    }


    /**
     * Executa somente se não houver executionBeginHistorical
     */
    private void onTaskStarted(Task task, ActivityTask starterActivityTask, boolean createHistoricalAsReceivedFromBackgroundApp) {
        // The begin historical is created at most once: fake tasks, tasks already flagged and
        // tasks with executed activities are skipped.
        if (!isFakeTask(task) && !task.hasBeginExecutionHistorical() && !thereAreExecutedActivitiesIdsFromTaskActivityTaskRelationship(task)) {
            TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = this.getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
            TaskExecutionHistoricalService taskExecutionHistoricalService = this.getServiceProvider().getService(TaskExecutionHistoricalService.class);

            // With no starter activity the historical is always created. A background start
            // requires the starter activity to still be available on the task.
            boolean chillMode = starterActivityTask == null ? true : taskActivityTaskRelationshipService.isActivityAvailableToExecuteOnTask(starterActivityTask, task);

            if (chillMode) {
                SystemParameters systemParameters = this.getServiceProvider().getService(SystemParametersService.class).getSystemParameters();
                // Parameter value 0 selects the sync mode passed as true.
                boolean syncModeForBeginHistorical = systemParameters.getSyncModeTaskBeginHistorical() == 0;

                DataResult<TaskExecutionHistorical> dataResultTaskHistorical = taskExecutionHistoricalService.createExecutionBeginHistorical(task.getId(), syncModeForBeginHistorical, createHistoricalAsReceivedFromBackgroundApp);

                if (dataResultTaskHistorical.isOk()) {
                    // On success, the first returned historical supplies the start time. The DAO
                    // then saves that time together with the flag, so the next call skips this
                    // block.
                    task.setStartDateAndTime(dataResultTaskHistorical.getQueryResult().get(0).getDateAndTime());

                    task.setHasBeginExecutionHistorical(true);
                    taskDAO.updateStartDateAndTimeAndHasExecutionHistoricalFlag(task);
                }
            }

        }
    }

    public void onTaskStarted(Task task) {
        onTaskStarted(task, null, false);
    }

    public void onTaskStartedInBackground(Task task, ActivityTask activityTask) {
        onTaskStarted(task, activityTask, true);
    }

    public ValidationResult validateTaskBeforeExecution(Task task) {
        // Priority is compared against every stored task, not just the list currently shown.
        return validateTaskBeforeExecution(task, retrieveAll().getQueryResult());
    }

    public ValidationResult validateDateTimeToStartExecution(Task task, Date currentDate) {
        ValidationResult validationResult = new ValidationResult(true);

        // Checked only for tasks that ask for date validation and have not started yet, so a task
        // already in progress is never blocked by its window.
        if (task.getValidateDateTime() && isTaskStartingNow(task)) {
            DateFormatter dateFormatter = new DateFormatter();
            Date taskDateAndTime = dateFormatter.convertStringInternalFormatToDateAndTime(task.getDateAndTime());

            Date maxDate = getMaxDate(task.getMinutesOfToleranceAfterDateTime(), taskDateAndTime);
            Date minDate = getMinDate(task.getMinutesOfToleranceBeforeDateTime(), taskDateAndTime);

            // before and after are strict, so the exact minimum or maximum instant is allowed.
            if (currentDate.before(minDate)) {
                validationResult = new ValidationResult(false, getContext().getString(R.string.task_current_date_is_smaller_than_task_date));
            } else if (currentDate.after(maxDate)) {
                validationResult = new ValidationResult(false, getContext().getString(R.string.task_current_date_is_greater_than_task_date));
            }
        }

        return validationResult;
    }

    private long convertMinutesToMilliseconds(String minutes) {
        long result;
        try {
            // For example, "15" gives 900000 ms. Any exception, such as for "abc" or null, gives
            // 0.
            result = Long.parseLong(minutes) * 60 * 1000;
        } catch (Exception e) {
            result = 0;
        }

        return result;
    }

    public void setTaskNotReadChatMessageStatus(String taskIdentifier, boolean isTaskNotReadByButton) {
        taskDAO.setTaskNotReadChatMessageStatus(taskIdentifier, isTaskNotReadByButton);
    }

    public DataResult<Task> retrieveTasksWithExecutionRadiusRelatedToSomeActivity(List<ActivityTask> executablesActivitiesThatNeedToWorkWithExecutionRadius) {
        CustomFieldService customFieldService = this.getServiceProvider().getService(CustomFieldService.class);

        CustomField executionRadiusCustomField = customFieldService.retrieveStructuralCustomField(CustomFieldEntityType.TASK, CustomFieldStructuralFunctionType.EXECUTION_RADIUS);

        // Without the structural execution-radius field, no task is radius-based, so an ok result
        // with a null query result is returned.
        if (executionRadiusCustomField != null) {
            return taskDAO.retrieveTasksThatExecuteBasedOnExecutionRadius(executionRadiusCustomField, executablesActivitiesThatNeedToWorkWithExecutionRadius);
        }

        return new DataResult<>(true, null, null);
    }


    /**
     * Busca as tarefas pelo texto informado, nos campos selecionados, e pelo tipo de atividade.
     */
    public List<Task> searchTasks(String textToSearch, ActivityType type) {

        SystemParametersService systemParametersService = new SystemParametersService(getContext());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        int systemParametersLimitListTasks = systemParameters.getLimitListTasks();

        List<SearchTaskAndLocationField> selectedFields = new SearchTaskAndLocationFieldsService(getContext()).getSelectedFields();

        // The search uses the same limit, ordination and sort direction as the normal lists, and
        // searches only the fields the user selected.
        DataResult<Task> taskDataResult = taskDAO.searchTasks(textToSearch, selectedFields, type, systemParametersLimitListTasks, systemParameters.getOrdinationWayTask(), getOrderByTypeAscOrDscFromRetrieveTasks());

        List<Task> result = taskDataResult.getQueryResult();

        // Marks tasks that have some executed activity, as getTasksForMaterialDesignInterface
        // does.
        new TaskActivityTaskRelationshipService(getContext()).setSomeActivityTaskAsExecutedOnTask(result, null);

        return result;
    }

    public String getFormattedExpectedStartDateAndEndDate(Task currentTask) {
        Locale locale = Locale.getDefault();
        // Formats with the device's default locale.
        return getFormattedExpectedStartDateAndEndDate(currentTask, locale);
    }

    public String getFormattedExpectedStartDateAndEndDate(Task currentTask, Locale locale) {
        DateFormatter dateFormatter = new DateFormatter();
        Date startDateAndTime = dateFormatter.convertStringInternalFormatToDateAndTime(currentTask.getDateAndTime());
        Date endDateAndTime = dateFormatter.convertStringInternalFormatToDateAndTime(currentTask.getExpectedEndingDateAndTime());

        String startDate = dateFormatter.convertDateToStringLocalizedFormat(startDateAndTime, locale);
        String endDate = dateFormatter.convertDateToStringLocalizedFormat(endDateAndTime, locale);

        String startTime = dateFormatter.convertTimeToStringLocalizedFormat(startDateAndTime, locale);
        String endTime = dateFormatter.convertTimeToStringLocalizedFormat(endDateAndTime, locale);

        boolean taskHasExpectedStartDate = startDateAndTime != null;
        boolean taskHasExpectedEndDate = endDateAndTime != null;

        // With no start date the result is an empty string, whatever the end date is.
        String formattedStartDate = taskHasExpectedStartDate ? startDate + " " + startTime : "";
        String formattedEndDate = "";

        if (taskHasExpectedStartDate) {
            boolean startDateSameAsEndDate = startDate.equals(endDate);
            // Compares the raw stored strings. An identical start and end is shown as the start
            // alone.
            boolean startDateTimeAsEndDateTime = currentTask.getDateAndTime().equals(currentTask.getExpectedEndingDateAndTime());

            if (taskHasExpectedEndDate && !startDateTimeAsEndDateTime) {
                // On the same day, only the end time is appended, as in "date start - end". On
                // different days, the end date is repeated before the end time.
                if (startDateSameAsEndDate) {
                    formattedEndDate = startDate + " " + startTime + " - " + endTime;
                } else {
                    formattedEndDate = startDate + " " + startTime + " - " + endDate + " " + endTime;
                }
                return formattedEndDate;
            } else {
                return formattedStartDate;
            }
        }
        return formattedStartDate;
    }


}
