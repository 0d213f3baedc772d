/*
 * Runs one ECA connector action on demand and collects form values for hash token parsing.
 * callAction builds an input context from the agent, theme and system parameter services plus the
 * current task execution, wraps the action in a one-element list and returns the results table
 * from RemoteConnectorsActionManagerImpl as is. callAsynchronousConnector wraps a bare connector
 * in a placeholder action so it can take the same path. createMapForHashTokenParsing fills a map
 * with keys of the form sectionField.<alternative id>, taking stored field historicals first and
 * live component answers second.
 */
package com.cyvavik.umovandroid.service.eca;

import android.content.Context;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.connector.context.output.Result;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.eca.business.EcaManager;
import com.cyvavik.umovandroid.eca.business.RemoteConnectorsActionManagerImpl;
import com.cyvavik.umovandroid.eca.context.input.InputContextManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.model.eca.EcaContext;
import com.cyvavik.umovandroid.model.eca.EcaEvent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.Service;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class EcaService extends Service {

    public EcaService(Context context) {
        super(context);
    }

    /**
     * Builds the context from an empty EcaEvent with no entry parameters. The input context
     * manager then adds the entries the connector's dependencies require, with null passed as its
     * last argument.
     */
    private InputContext createContext(Connector connector, TaskExecutionManager executionManager) {
        AgentService agentService = getServiceProvider().getService(AgentService.class);
        CustomThemeService customThemeService = getServiceProvider().getService(CustomThemeService.class);
        SystemParametersService systemParametersService = getServiceProvider().getService(SystemParametersService.class);

        EcaManager ecaManager = new EcaManager(getContext());
        InputContextManager inputContextManager = new InputContextManager(getContext());
        EcaContext ecaContext = ecaManager.createEcaContext(agentService, executionManager, customThemeService, systemParametersService);
        InputContext inputContext = inputContextManager.createInputContextWithoutEntryParameters(new EcaEvent(), ecaContext);
        inputContextManager.populateInputContextEntriesByConnectorDependencies(connector, inputContext, ecaContext, null);

        return inputContext;
    }

    public Hashtable callAction(ActionImpl action, TaskExecutionManager executionManager, String encodingParameter) {

        InputContext inputContext = createContext(action.getConnector(), executionManager);

        List<br.com.alrorel.umov.eca.connector.Action> elements = createActionsListWithAction(action);

        // The manager runs the one-element action list against the input context, and the encoding
        // parameter is forwarded to it.
        Hashtable allConnectorsResults = new RemoteConnectorsActionManagerImpl(inputContext, elements, getContext(), encodingParameter).process();

        return allConnectorsResults;
    }

    public Result callAsynchronousConnector(ConnectorImpl connector, TaskExecutionManager executionManager) {

        // The placeholder action has zero id, event id and execution order, and is linked to the
        // connector so createContext can read that connector's dependencies.
        ActionImpl action = createFakeAsynchronousAction(connector);
        Hashtable allConnectorsResults = callAction(action, executionManager, connector.getDataReceivedEncoding());

        // The result is looked up with the same action instance that went into the list.
        // Hashtable.get returns null when no entry matches, and the cast fails if the stored value
        // is not a Result.
        return (Result) allConnectorsResults.get(action);
    }

    private ActionImpl createFakeAsynchronousAction(ConnectorImpl connectorImpl) {
        ActionImpl action = new ActionImpl();
        action.setId(0L);
        action.setEventId(0L);
        action.setConnectorId(connectorImpl.getId());
        action.setAsynchronous(false);
        action.setExecutionOrder(0);
        action.setConnector(connectorImpl);
        return action;
    }

    /**
     * The list uses the library Action type so an ActionImpl can be passed where the manager
     * expects library actions.
     */
    private List<br.com.alrorel.umov.eca.connector.Action> createActionsListWithAction(ActionImpl action) {
        List<br.com.alrorel.umov.eca.connector.Action> elements = new ArrayList<br.com.alrorel.umov.eca.connector.Action>();
        elements.add(action);
        return elements;
    }

    public HashMap<String, Object> createMapForHashTokenParsing(TaskExecutionManager executionManager) {
        HashMap<String, Object> mapForHashTokenParsing = new HashMap<String, Object>();

        // Field historicals are added before component answers, so a live component with the same
        // alternative id overwrites the stored value under that key.
        loadFieldHistoricalsAndPutIntoHashMap(executionManager.getCurrentActivityHistorical(), executionManager.getCurrentItem(), mapForHashTokenParsing);

        putCurrentComponentsValuesIntoHashMap(executionManager, mapForHashTokenParsing);

        return mapForHashTokenParsing;
    }

    private void loadFieldHistoricalsAndPutIntoHashMap(ActivityHistorical currentActivityHistorical, Item item,
                                                       HashMap<String, Object> map) {
        FieldHistoricalService fieldHistoricalService = getServiceProvider().getService(FieldHistoricalService.class);
        DataResult<FieldHistorical> fieldHistoricalsResult = fieldHistoricalService.retrieveFieldHistoricalsForEcaHashParsing(currentActivityHistorical, item);
        for (FieldHistorical fieldHistorical : fieldHistoricalsResult.getQueryResult()) {
            addFieldValueToHashMap(fieldHistorical.getValue(), fieldHistorical.getFieldType(), fieldHistorical.getFieldAlternativeId(), map);
        }
    }

    private void putCurrentComponentsValuesIntoHashMap(TaskExecutionManager executionManager, HashMap<String, Object> map) {
        // When there are no current components, the map holds only the stored field historical
        // values.
        if (executionManager.getCurrentComponents() != null) {
            for (TTComponent component : executionManager.getCurrentComponents()) {
                addFieldValueToHashMap(component.getAnswer(), component.getSectionField().getFieldType(), component
                        .getSectionField().getAlternativeId(), map);
            }
        }
    }

    private void addFieldValueToHashMap(String value, String fieldType, String fieldAlternativeId,
                                        HashMap<String, Object> mapForHashTokenParsing) {
        // Every field value goes under the sectionField prefix.
        addValueToHashMap(value, fieldType, "sectionField", fieldAlternativeId, mapForHashTokenParsing);
    }

    private void addValueToHashMap(String value, String fieldType, String fieldKey, String fieldAlternativeId,
                                   HashMap<String, Object> mapForHashTokenParsing) {

        // An entry is made only for a non-empty alternative id and field type A or N. For example,
        // id price, type N and value 10 give the key sectionField.price mapped to 10, while any
        // other type is skipped. A null alternative id throws NullPointerException, as does a null
        // type once the id is non-empty.
        if (fieldAlternativeId.length() > 0) {
            if (fieldType.equals("A") || fieldType.equals("N")) {
                mapForHashTokenParsing.put(fieldKey + "." + fieldAlternativeId, value);
            }
        }
    }

}
