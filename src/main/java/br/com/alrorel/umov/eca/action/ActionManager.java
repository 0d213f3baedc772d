/*
 * Runs a list of actions against one shared input context, in ascending execution order, and
 * gathers one Result per action. For each action, process builds a fresh InputContext holding a
 * cloned event plus only the context parts the action's connector asks for, and stamps the action
 * and connector ids on that event. It then obtains an adapter from the subclass through the
 * factory matching the connector type, and runs it wrapped in an ActionCommand. Synchronous
 * actions return the adapter's result, while asynchronous ones start a thread and record a freshly
 * created Result. Filter failures become code 404 and any other exception code 400, so one failing
 * action does not stop the later ones.
 */
package br.com.alrorel.umov.eca.action;

import br.com.alrorel.umov.eca.connector.Action;
import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.ConnectorType;
import br.com.alrorel.umov.eca.connector.adapter.ConnectorAdapter;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.connector.context.output.Result;
import br.com.alrorel.umov.eca.exception.ActionManagerException;
import br.com.alrorel.umov.eca.exception.ConnectorResponseException;
import br.com.alrorel.umov.eca.exception.InputContextFilterException;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Manages an action list. Responsible for controlling the events and dispatch calls for the remote, local or internal connectors.
 *
 */
public abstract class ActionManager {

	private final InputContext context;

	/**
	 * process sorts this list in place, so the caller's list is reordered.
	 */
	private final List<Action> actions;

	public ActionManager(InputContext context, List<Action> actions) {
		this.context = context;
		this.actions = actions;
	}

	/**
	 * The exception text fills both message fields; for a bare new Exception() both are null.
	 */
	private Result buildResultError(Exception ex, int code) {
		Result r = new Result();
		r.setCode(new Integer(code));
		r.setMessage(ex.getMessage());
		r.setExceptionMessage(ex.getMessage());
		return r;
	}

	protected ConnectorAdapter buildConnectorAdapter(Action action) throws Exception {
		// The type character is turned into text and parsed, so it must be a digit: '1' parses to
		// 1 and selects the remote factory. A non-digit throws NumberFormatException, which
		// process records as 400.
		if (getConnectorType(action) == null)
			throw new ActionManagerException("Connector type cannot be null");

		// 0 = internal, 1 = remote, 2 = local
		switch (ConnectorType.getByValue(Integer.parseInt(getConnectorType(action).toString())).getValue()) {
		case 0:
			return getInternalConnector(action.getConnector());
		case 1:
			return getRemoteConnector(action.getConnector());
		case 2:
			return getLocalConnector(action.getConnector());
		}

		// Reached when the switch matches none of 0, 1 or 2; the exception carries no message.
		throw new Exception();
	}

	protected Result execute(final ConnectorAdapter connectorAdapter,
			final InputContext inputContext, Action action)
			throws ConnectorResponseException {
		Result result = new Result();

		// A null flag throws NullPointerException on unboxing, which process records as 400.
		if (isAsyncronous(action)) {
			runAsyncronous(connectorAdapter, inputContext);
		} else {
			runAction(new ActionCommand(connectorAdapter, inputContext));
			// Safe to read here because runAction ran the command on this thread and it has
			// already finished.
			result = connectorAdapter.getResult();
		}

		return result;
	}

	protected InputContext filterInputContextBasedOnAction(InputContext inputContext, Action action) throws InputContextFilterException {
		InputContext filteredInputContext = new InputContext();

		// The event is cloned because process writes the action and connector ids into it; a
		// shared event would be overwritten by each action in turn.
		filteredInputContext.setEvent(inputContext.getEvent().clone());
		// The steps run in this order and the first required part that is missing throws, skipping
		// the remaining ones.
		whoInfo(inputContext, filteredInputContext, action);
		whereInfo(inputContext, filteredInputContext, action);
		whenInfo(inputContext, filteredInputContext, action);
		whatInfo(inputContext, filteredInputContext, action);
		mobileAppearanceInfo(inputContext, filteredInputContext, action);
		setHashTokensParsingValues(inputContext, filteredInputContext, action);

		return filteredInputContext;
	}

	protected String getActionMemo(Action action) {
		return action.getActionParameter();
	}

	protected Character getConnectorType(Action action) {
		return action.getConnector().getType();
	}

	protected Boolean isAsyncronous(Action action) {
		return action.getAsynchronous();
	}

	protected void mobileAppearanceInfo(InputContext inputContext, InputContext filteredInputContext, Action action) throws InputContextFilterException {
		Boolean useMobileAppearance = useMobileAppearanceActionContext(action);

		// A null flag counts as false, so the part is simply left out.
		if ((useMobileAppearance != null && useMobileAppearance)) {
			if (inputContext.getMobileAppearance() != null)
				filteredInputContext.setMobileAppearance(inputContext.getMobileAppearance());
			else
				throw new InputContextFilterException("Missing mobileAppearance data");
		}
	}

	/**
	 * Processes all the actions based on the event
	 */
	public Hashtable process() {
		// Keyed by the Action object, with one entry put per processed action.
		Hashtable resultsActions = new Hashtable(this.actions.size());
		Result actionResult = new Result();
		// Runs outside the try, so a null execution order makes the sort throw straight out of
		// process.
		List<Action> actionsSorted = sortActionsByOrder(this.actions);

		for (int i = 0; i < actionsSorted.size(); i++) {
			Action action = actionsSorted.get(i);

			try {
				InputContext filteredInputContext = filterInputContextBasedOnAction(context, action);

				setActionParameter(filteredInputContext, action);
				// A null action or connector id throws NullPointerException here and is recorded
				// as 400.
				filteredInputContext.getEvent().setActionId(action.getId().longValue());
				filteredInputContext.getEvent().setConnectorId(action.getConnector().getId().longValue());

				actionResult = execute(buildConnectorAdapter(action), filteredInputContext, action);
			} catch (InputContextFilterException ex) {
				// A required context part was missing for this action.
				actionResult = buildResultError(ex, 404);
			} catch (Exception ex) {
				// Covers every other failure, including unknown connector types and errors from
				// the adapter itself.
				actionResult = buildResultError(ex, 400);
			}

			resultsActions.put(action, actionResult);
		}

		return resultsActions;
	}

	protected void runAction(ActionCommand actionCommand) {
		actionCommand.execute();
	}

	/**
	 * The thread is never joined, and exceptions inside it are not caught by process, so they
	 * never appear in the results.
	 */
	protected void runAsyncronous(final ConnectorAdapter connectorAdapter, final InputContext inputContext) throws ConnectorResponseException {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ActionManager.this.runAction(new ActionCommand(connectorAdapter, inputContext));
			}
		}).start();
	}

	protected void setActionParameter(InputContext filteredInputContext, Action action) {
		filteredInputContext.getEvent().setActionParameter(getActionMemo(action));
	}

	protected void setHashTokensParsingValues(InputContext inputContext, InputContext filteredInputContext, Action action) {
		// Hash token values are copied only when the connector enables it; null counts as
		// disabled.
		Boolean hashTokensParsingEnable = action.getConnector().isHashTokenParsingEnable();

		if ((hashTokensParsingEnable != null && hashTokensParsingEnable))
			filteredInputContext.setHashTokensValues(inputContext.getHashTokensValues());
	}

	/**
	 * Orders 3, 1, 2 sort to 1, 2, 3; Collections.sort is stable, so actions with equal orders
	 * keep their list order.
	 */
	protected List<Action> sortActionsByOrder(List<Action> actions) {
		// order by asc
		Comparator sortByOrder = new Comparator<Action>() {
			@Override
			public int compare(Action action1, Action action2) {
				return (action1.getExecutionOrder().intValue() < action2.getExecutionOrder().intValue()) ? -1 : (action1.getExecutionOrder()
						.intValue() > action2.getExecutionOrder().intValue()) ? 1 : 0;
			}
		};

		Collections.sort(actions, sortByOrder);

		return actions;
	}

	/**
	 * These helpers map the connector's entry flags onto context parts: who to agent, what to
	 * historicals, when to schedule, where to service local.
	 */
	protected Boolean useAgentIntoActionContext(Action action) {
		return action.getConnector().getEntryParameterWho();
	}

	protected Boolean useHistoricalIntoActionContext(Action action) {
		return action.getConnector().getEntryParameterWhat();
	}

	protected Boolean useMobileAppearanceActionContext(Action action) {
		return action.getConnector().getEntryParameterMobileAppearance();
	}

	protected Boolean useScheduleIntoActionContext(Action action) {
		return action.getConnector().getEntryParameterWhen();
	}

	protected Boolean useServiceLocalIntoActionContext(Action action) {
		return action.getConnector().getEntryParameterWhere();
	}

	protected void whatInfo(InputContext inputContext, InputContext filteredInputContext, Action action) throws InputContextFilterException {
		Boolean useWhat = useHistoricalIntoActionContext(action);

		if ((useWhat != null && useWhat)) {
			if (inputContext.getHistoricals() != null)
				filteredInputContext.setHistoricals(inputContext.getHistoricals());
			else
				throw new InputContextFilterException("Missing historical data");
		}
	}

	protected void whenInfo(InputContext inputContext, InputContext filteredInputContext, Action action) throws InputContextFilterException {
		Boolean useWhen = useScheduleIntoActionContext(action);

		if ((useWhen != null && useWhen)) {
			if (inputContext.getSchedule() != null)
				filteredInputContext.setSchedule(inputContext.getSchedule());
			else
				throw new InputContextFilterException("Missing schedule data");
		}
	}

	protected void whereInfo(InputContext inputContext, InputContext filteredInputContext, Action action) throws InputContextFilterException {
		Boolean useWhere = useServiceLocalIntoActionContext(action);

		if ((useWhere != null && useWhere)) {
			if (inputContext.getServiceLocal() != null)
				filteredInputContext.setServiceLocal(inputContext.getServiceLocal());
			else
				throw new InputContextFilterException("Missing service local data");
		}
	}

	protected void whoInfo(InputContext inputContext, InputContext filteredInputContext, Action action) throws InputContextFilterException {
		Boolean useWho = useAgentIntoActionContext(action);

		if ((useWho != null && useWho)) {
			if (inputContext.getAgent() != null)
				filteredInputContext.setAgent(inputContext.getAgent());
			else
				throw new InputContextFilterException("Missing agent data");
		}
	}

	/**
	 * Subclasses supply an adapter for each connector type; buildConnectorAdapter picks one by the
	 * parsed type value.
	 */
	public abstract ConnectorAdapter getInternalConnector(Connector connector);

	public abstract ConnectorAdapter getRemoteConnector(Connector connector);

	public abstract ConnectorAdapter getLocalConnector(Connector connector);

}
