/*
 * Runs the event-condition-action pipeline for a platform event on a TTActivityBase screen. run
 * builds an EcaContext from the current agent, task, location, activity task, custom theme and
 * system parameters, then loads the events stored for the platform event. executeEvents runs only
 * the first event that qualifies. executeEvent loads that event's actions, resolves each action's
 * connector, fills one InputContext, lets ActionManagerImpl process the actions and passes the
 * results to EcaProcessResultManager. When there is nothing to run, the platform event's flow
 * behavior is still invoked so the caller's flow continues. Subclasses override the lookup methods
 * to change where events, actions and connectors come from.
 */
package com.cyvavik.umovandroid.eca.business;

import android.app.Activity;
import android.content.Context;

import br.com.alrorel.umov.eca.connector.Action;
import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.connector.context.output.Result;

import com.cyvavik.umovandroid.eca.context.input.InputContextManager;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEvent;
import com.cyvavik.umovandroid.eca.event.EcaSevenBoysDistribuidoraMaisNfeDemo;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.model.eca.EcaContext;
import com.cyvavik.umovandroid.model.eca.EcaEvent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.eca.ActionService;
import com.cyvavik.umovandroid.service.eca.ConnectorService;
import com.cyvavik.umovandroid.service.eca.EcaEventService;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EcaManager {
    /**
     * Set by run; getActionsListToEcaLibrary reads this field rather than a parameter, so it
     * relies on run having filled it first.
     */
    private EcaContext ecaContext;
    /**
     * Created lazily by getServiceProvider and reused for later runs of this manager.
     */
    private ServiceProvider serviceProvider;

    private Context context;

    /*==============================
     * Constructors
     *============================*/
    public EcaManager(Context context) {
        this.context = context;
    }

    /*===========================
     * Protected Methods
     *===========================*/
    private void configureActivityToExecuteActionFlowAfterBackFromConnectorApplication(EcaFlowBehavior ecaFlowBehavior,
                                                                                       Connector connector,
                                                                                       Activity activity) {

        // The type is turned into text and parsed back to an int, so a type whose string form is
        // not a number makes Integer.valueOf throw NumberFormatException.
        int connectorType = Integer.valueOf(String.valueOf(connector.getType())).intValue();
        // Only a type 2 connector with APK access mode 0 arms the activity to resume the action
        // flow on return from the connector's application; the cast needs a TTActivityBase, which
        // run checks.
        if (connectorType == 2) {
            if (connector.getAPKAccessMode() == 0) {
                TTActivityBase activityBase = (TTActivityBase)activity;
                activityBase.executeActionFlowAfterBackFromConnectorApplication(true);
                activityBase.setEcaFlowBehavior(ecaFlowBehavior);
            }
        }
    }

    protected boolean canExecuteEventByActivityTask(EcaEvent ecaEvent, ActivityTask activityTask) {
        boolean equalEventAndActivityTask = false;

        // Matches when the event's first numeric complement equals the activity task id, e.g.
        // complement 42 and task id 42 give true.
        if (ecaEvent.getNumericComplement1() == activityTask.getId()) {
            equalEventAndActivityTask = true;
        }

        return equalEventAndActivityTask;
    }

    protected boolean canExecuteEvents(EcaPlatformEvent ecaPlatformEvent, EcaContext ecaContext) {
        // Events may run when the platform event needs no activity task, or when one is current; a
        // platform event that needs a task while none is current returns false, and run goes ahead
        // without executing.
        return !ecaPlatformEvent.isUseActivityTaskToExecute()
                || ecaContext.getActivityTask() != null;
    }

    public EcaContext createEcaContext(AgentService agentService,
                                        TaskExecutionManager taskExecutionManager,
                                        CustomThemeService customThemeService,
                                        SystemParametersService systemParametersService) {
        // Task and location both come from the current task; location is null when no task is
        // current.
        EcaContext ecaContext = new EcaContext();
        ecaContext.setAgent(agentService.getCurrentAgent());
        ecaContext.setTask(taskExecutionManager.getCurrentTask());
        ecaContext.setLocation(taskExecutionManager.getCurrentTask() != null ? taskExecutionManager.getCurrentTask().getLocation() : null);
        ecaContext.setActivityTask(taskExecutionManager.getCurrentActivityTask());
        ecaContext.setCustomTheme(customThemeService.getCustomTheme());
        ecaContext.setSystemParameters(systemParametersService.getSystemParameters());
        return ecaContext;
    }

    protected void executeEvent(EcaEvent ecaEvent, EcaPlatformEvent ecaPlatformEvent,EcaContext ecaContext, Activity activity) {
        DataResult<ActionImpl> actionResult = getActionsByEvent(ecaEvent);

        // A failed or empty action lookup skips the connectors but still finalizes, so the flow
        // continues.
        if (!actionResult.isOkAndNotEmpty()) {
            goAheadWithoutExecuteEvent(ecaPlatformEvent, (TTActivityBase) activity);
            return;
        }

        List<ActionImpl> actionList = actionResult.getQueryResult();
        // One InputContext per event; getActionsListToEcaLibrary adds each connector's dependency
        // entries to this same object before ActionManagerImpl reads it.
        InputContextManager inputContextManager = new InputContextManager(activity);
        InputContext inputContext =
                inputContextManager.createInputContextWithoutEntryParameters(ecaEvent, ecaContext);

        List<Action> actions =
                getActionsListToEcaLibrary(actionList, inputContext, ecaPlatformEvent.getEcaFlowBehavior(), activity, ecaPlatformEvent);

        // process returns results keyed by action; processResult walks actionList in order and
        // looks each action up in this table.
        ActionManagerImpl actionManagerImpl = new ActionManagerImpl(inputContext, actions, activity);
        Hashtable<ActionImpl, Result> results = actionManagerImpl.process();

        processResult(actionList, results, ecaPlatformEvent, (TTActivityBase) activity);
    }

    protected void executeEvents(List<EcaEvent> ecaEventList,
                                        EcaPlatformEvent ecaPlatformEvent,
                                        EcaContext ecaContext,
                                        Activity activity) {

        // Stays true only if no event qualifies, in which case the flow continues with no result.
        boolean doFlowAction = true;

        // Only the first executable event is run
        for (EcaEvent ecaEvent: ecaEventList) {
            // When the platform event is tied to an activity task, events for other tasks are
            // skipped.
            if (ecaPlatformEvent.isUseActivityTaskToExecute() &&
                    !canExecuteEventByActivityTask(ecaEvent, ecaContext.getActivityTask())) {
                continue;
            }

            executeEvent(ecaEvent, ecaPlatformEvent, ecaContext, activity);
            doFlowAction = false;
            break;
        }

        if(doFlowAction){
            // Unlike goAheadWithoutExecuteEvent, this path calls the flow behavior directly and
            // does not clear the activity's ECA execution.
            ecaPlatformEvent.getEcaFlowBehavior().doActionFlow(null, false);
        }
    }

    protected DataResult<ActionImpl> getActionsByEvent(EcaEvent ecaEvent) {
        // Default source is the actions stored for the event; EcaByFieldManager replaces it with
        // one field action.
        ActionService actionService = new ActionService(context);
        return actionService.retrieveByEventId(ecaEvent);
    }

    protected List<Action> getActionsListToEcaLibrary(List<ActionImpl> actionList,
                                                            InputContext inputContext,
                                                            EcaFlowBehavior ecaFlowBehavior,
                                                            Activity activity,
                                                            EcaPlatformEvent ecaPlatformEvent) {
        List<Action> actions = new ArrayList<Action>();
        ConnectorService connectorService = new ConnectorService(context);
        InputContextManager inputContextManager = new InputContextManager(context);

        for (Action action : actionList) {
            ConnectorImpl connectorImpl = getConnectorByAction(action, connectorService);
            if (connectorImpl == null) {
                // A missing connector aborts the whole event before ActionManagerImpl runs any
                // action.
                throw new RuntimeException("Conector (" + ((ActionImpl) action).getConnectorId() + ") não encontrado.");
            }
            // The action is changed in place, so the returned list holds the same instances as
            // actionList.
            action.setConnector(connectorImpl);
            inputContextManager.populateInputContextEntriesByConnectorDependencies
                (connectorImpl, inputContext, ecaContext, ecaPlatformEvent);

            // Runs for each action, so any qualifying connector in the list arms the activity.
            configureActivityToExecuteActionFlowAfterBackFromConnectorApplication(ecaFlowBehavior,
                                                                                    connectorImpl,
                                                                                    activity);
            actions.add(action);
        }
        return actions;
    }

    protected ConnectorImpl getConnectorByAction(Action action, ConnectorService connectorService) {
        // A probe carrying only the connector id serves as the query; the first match wins and
        // null means not found.
        ConnectorImpl connector = new ConnectorImpl();
        connector.setId(((ActionImpl) action).getConnectorId());
        DataResult<ConnectorImpl> connectorResult = connectorService.retrieve(connector);

        return connectorResult.isOkAndNotEmpty() ? connectorResult.getQueryResult().get(0) : null;
    }


    protected DataResult<EcaEvent> getEventsByEcaPlatformEvent(EcaPlatformEvent ecaPlatformEvent) {
        EcaEventService eventService = new EcaEventService(context);
        return eventService.retrieveByEcaPlatformEvent(ecaPlatformEvent);
    }

    protected ServiceProvider getServiceProvider() {
        if (serviceProvider == null) {
            serviceProvider = new ServiceProvider(context);
        }
        return serviceProvider;
    }

    protected void goAheadWithoutExecuteEvent(EcaPlatformEvent ecaPlatformEvent, TTActivityBase activityBase) {
        // EcaProcessResultManager keeps no fields, so a new instance per call behaves the same as
        // a shared one.
        EcaProcessResultManager ecaProcessResultManager = new EcaProcessResultManager();
        ecaProcessResultManager.goAheadWithoutExecuteEvent(ecaPlatformEvent, activityBase);
    }

    protected void processResult(List<ActionImpl> actionList,
                                       Hashtable<ActionImpl, Result> results,
                                       EcaPlatformEvent ecaPlatformEvent,
                                        TTActivityBase activityBase) {
        EcaProcessResultManager ecaProcessResultManager = new EcaProcessResultManager();
        ecaProcessResultManager.processResult(actionList, results, ecaPlatformEvent, activityBase);
    }

    /*============================
     * Super Public Methods
     *==========================*/
    public void run(EcaPlatformEvent ecaPlatformEvent, Activity activity) {
        // Checked first because later steps cast the activity to TTActivityBase.
        if (!(activity instanceof TTActivityBase)) {
            throw new IllegalArgumentException("activity must be an instance of TTActivityBase");
        }
        if (ecaPlatformEvent == null) {
            throw new IllegalArgumentException("ecaPlatformEvent cannot be null");
        }

        AgentService agentService = getServiceProvider().getService(AgentService.class);
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        CustomThemeService customThemeService = getServiceProvider().getService(CustomThemeService.class);
        SystemParametersService systemParametersService = getServiceProvider().getService(SystemParametersService.class);

        // Stored in the field so getActionsListToEcaLibrary can read it later in this run.
        ecaContext = createEcaContext(agentService, taskExecutionManager, customThemeService, systemParametersService);

        EcaSevenBoysDistribuidoraMaisNfeDemo demo = new EcaSevenBoysDistribuidoraMaisNfeDemo(activity);

        // When this check matches the platform event id and current activity task, the stored
        // events are bypassed and this flow receives the flow behavior, task and activity task
        // instead.
        if (demo.isAtividadeImpressaoNF(ecaPlatformEvent.getId(), ecaContext.getActivityTask())) {
            demo.fluxoObtencaoUrlNotaFiscalEImpressao
                    (ecaPlatformEvent.getEcaFlowBehavior(), activity, ecaContext.getTask(), ecaContext.getActivityTask());
            return;
        }

        DataResult<EcaEvent> eventsResult = getEventsByEcaPlatformEvent(ecaPlatformEvent);

        // A failed or empty event lookup still finalizes the flow.
        if (!eventsResult.isOkAndNotEmpty()) {
            goAheadWithoutExecuteEvent(ecaPlatformEvent, (TTActivityBase) activity);
            return;
        }

        // Checked after loading events; a false result finalizes without running any of them.
        if (!canExecuteEvents(ecaPlatformEvent, ecaContext)) {
            goAheadWithoutExecuteEvent(ecaPlatformEvent, (TTActivityBase) activity);
            return;
        }

        List<EcaEvent> ecaEventList = eventsResult.getQueryResult();
        executeEvents(ecaEventList, ecaPlatformEvent, ecaContext, activity);
    }
}
