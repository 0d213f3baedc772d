/*
 * Builds the input context handed to ECA connectors: an event section first, then optional
 * sections chosen by the connector's entry-parameter flags. Activity and field histories are
 * loaded through services bound to the stored Android context and converted into connector binder
 * objects. Which activities are loaded depends on the platform event and on the current historical
 * held by the TaskExecutionManager singleton. Each section is filled only when its flag is on and
 * its data exists, otherwise it is left untouched.
 */
package com.cyvavik.umovandroid.eca.context.input;

import android.content.Context;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.input.Event;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;

import com.cyvavik.umovandroid.eca.event.EcaPlatformEvent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.eca.EcaContext;
import com.cyvavik.umovandroid.model.eca.EcaEvent;
import com.cyvavik.umovandroid.model.eca.binder.ActivityHistoricalBinder;
import com.cyvavik.umovandroid.model.eca.binder.AgentBinder;
import com.cyvavik.umovandroid.model.eca.binder.LocationBinder;
import com.cyvavik.umovandroid.model.eca.binder.MobileAppearanceBinder;
import com.cyvavik.umovandroid.model.eca.binder.TaskBinder;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.eca.EcaService;

import java.util.ArrayList;
import java.util.List;

public class InputContextManager {

	private Context appContext;

	public InputContextManager(Context appContext) {
		this.appContext = appContext;
	}

	/**
	 * Only the event is set; the workspace is the second element of the agent's
	 * login-and-workspace array, so that array needs at least two entries.
	 */
	public InputContext createInputContextWithoutEntryParameters(
			EcaEvent ecaEvent, EcaContext ecaContext) {

		InputContext inputContext = new InputContext();

		Event event = new Event();
		event.setEventPlatformId(ecaEvent.getEventPlatformId());
		event.setName(ecaEvent.getDescription());
		event.setWorkspace(ecaContext.getAgent().getLoginAndWorkspace()[1]);
		event.setClientId(ecaContext.getAgent().getCentralClientId());
		inputContext.setEvent(event);

		return inputContext;
	}
	
	
	/**
	 * With a non-null event that uses the activity task and a current historical in
	 * TaskExecutionManager, only that one is read. Otherwise, for an event after task
	 * finalization, the task's ready-to-be-sent records are read. In every other case, including a
	 * null event, all histories of the task are read.
	 */
	public List<ActivityHistorical> getActivityHistoricals(EcaPlatformEvent ecaPlatformEvent, Task task) {		

		
		ActivityHistoricalService serv = new ActivityHistoricalService(appContext);	
		ActivityHistoricalReadyToBeSentService forFinalizedTask = new ActivityHistoricalReadyToBeSentService(appContext);
		
		if (ecaPlatformEvent != null){
			
			if (ecaPlatformEvent.isUseActivityTaskToExecute() && TaskExecutionManager.getInstance().getCurrentActivityHistorical() != null){
				return serv.retrieve(TaskExecutionManager.getInstance().getCurrentActivityHistorical()).getQueryResult();
			}else {				
				// Also reached when the event uses the activity task but no current historical is
				// set.
				if ( ecaPlatformEvent.isPlatformeventAfterFinalizeTask() ){
					return forFinalizedTask.retrieveByTaskId(task.getId()).getQueryResult();	
				}				
			}			
		}
		
		return  serv.retrieveByTask(task.getId()).getQueryResult();		
		
	}

	/**
	 * Binds each selected activity history with its field histories, ordered by exhibition order
	 * section; no histories gives an empty list.
	 */
	protected List<br.com.alrorel.umov.eca.connector.context.input.ActivityHistorical> getBindedHistoricalsFromTask(
			Task task, EcaPlatformEvent ecaPlatformEvent) {

		List<br.com.alrorel.umov.eca.connector.context.input.ActivityHistorical> historicalsBinders = new ArrayList<br.com.alrorel.umov.eca.connector.context.input.ActivityHistorical>();
		FieldHistoricalService serv = new FieldHistoricalService(appContext);
		br.com.alrorel.umov.eca.connector.context.input.ActivityHistorical historicalBinder;

		// One field-history query runs per activity history.
		for (ActivityHistorical pk : getActivityHistoricals(ecaPlatformEvent, task)) {
				historicalBinder = ActivityHistoricalBinder.createBinder(appContext, pk,
						serv.retrieveByActivityHistoricalWithOrderByExhibitionOrderSection(pk.getId()).getQueryResult());
				historicalsBinders.add(historicalBinder);						
		}

		return historicalsBinders;
	}

	/**
	 * A null connector, input context or ECA context raises IllegalArgumentException before
	 * anything is changed.
	 */
	public void populateInputContextEntriesByConnectorDependencies(
			final Connector connector, InputContext inputContext,
			final EcaContext ecaContext, EcaPlatformEvent ecaPlatformEvent) {
		
		if (connector == null) {
			throw new IllegalArgumentException("connector cannot be null");
		}
		
		if (inputContext == null) {
			throw new IllegalArgumentException("inputContext cannot be null");
		}
		
		if (ecaContext == null) {
			throw new IllegalArgumentException("ecaContext cannot be null");
		}
		
		// <Who>
		if (connector.getEntryParameterWho()) {
			// Who needs only the flag; the agent is bound without a null check.
			AgentBinder agentBinder = new AgentBinder();
			inputContext.setAgent(agentBinder.createBinder(ecaContext.getAgent()));
		}
		
		// <When>
		if (connector.getEntryParameterWhen() && ecaContext.getTask() != null) {
			// When and What both need a task; When binds it together with the agent.
			inputContext.setSchedule(TaskBinder.createBinder(
					ecaContext.getTask(), ecaContext.getAgent()));
		}

		// <Where>
		if (connector.getEntryParameterWhere() && ecaContext.getLocation() != null) {
			// Where is skipped when no location is known.
			inputContext.setServiceLocal(LocationBinder
					.createBinder(ecaContext.getLocation()));
		}


		// <What>
		if (connector.getEntryParameterWhat() && ecaContext.getTask() != null) {
			// The platform event is passed on so the history selection in getActivityHistoricals
			// applies.
			List<br.com.alrorel.umov.eca.connector.context.input.ActivityHistorical> historicalBinders = this
					.getBindedHistoricalsFromTask(ecaContext.getTask(),
							ecaPlatformEvent);
			inputContext.setHistoricals(historicalBinders);
		}

		// Appearance needs both the custom theme and the system parameters.
		if (connector.getEntryParameterMobileAppearance()
				&& ecaContext.getCustomTheme() != null
				&& ecaContext.getSystemParameters() != null) {

			MobileAppearanceBinder mobileAppearanceBinder = new MobileAppearanceBinder();
			inputContext.setMobileAppearance(mobileAppearanceBinder
					.createBinder(ecaContext.getCustomTheme(),
							ecaContext.getSystemParameters()));
		}
		
		if (connector.isHashTokenParsingEnable()) {
			// Hash-token values come from the TaskExecutionManager singleton's state, not from
			// ecaContext.
			EcaService srv = new EcaService(appContext);
			inputContext.setHashTokensValues(srv
					.createMapForHashTokenParsing(TaskExecutionManager
							.getInstance()));
		}

	}

}
