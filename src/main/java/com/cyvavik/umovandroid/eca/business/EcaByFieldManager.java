/*
 * Runs the ECA pipeline for one field instead of for stored platform events. It replaces the base
 * lookups with a single EcaByFieldEvent and a single ActionByField, both built from the field
 * given at construction. It also stamps the entry parameter onto whatever connector the base
 * lookup finds. Both run overloads start the base flow with a new EcaByFieldPlatformEvent.
 * canExecuteEvents returns true, so the base activity-task gate never stops this flow.
 */
package com.cyvavik.umovandroid.eca.business;

import android.app.Activity;
import android.content.Context;

import br.com.alrorel.umov.eca.connector.Action;

import com.cyvavik.umovandroid.eca.event.EcaByFieldPlatformEvent;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEvent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.eca.ActionByField;
import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.model.eca.EcaByFieldEvent;
import com.cyvavik.umovandroid.model.eca.EcaContext;
import com.cyvavik.umovandroid.model.eca.EcaEvent;
import com.cyvavik.umovandroid.service.eca.ConnectorService;

import java.util.ArrayList;
import java.util.List;

public class EcaByFieldManager extends EcaManager {
    private String entryParameter;
    private Field field;

    /*==============================
     * Constructors
     *============================*/
    public EcaByFieldManager(Context context, Field field , String entryParameter) {
        super(context);
        this.field = field;
        this.entryParameter = entryParameter;
    }

    /*===========================
     * Overridden super Methods
     *===========================*/
    @Override
    protected DataResult<ActionImpl> getActionsByEvent(EcaEvent event) {
        // A one-element list marked ok, so the base executeEvent goes on to resolve connectors
        // instead of taking its no-actions branch.
        List<ActionImpl> actionList = new ArrayList<ActionImpl>();
        actionList.add(new ActionByField(field));
        return new DataResult<ActionImpl>(true, null, actionList);
    }

    @Override
    protected ConnectorImpl getConnectorByAction(Action action, ConnectorService connectorService){
        // The base lookup by connector id still runs; a null (connector not found) is returned
        // unchanged, and the base caller then throws.
        ConnectorImpl connector = getSuperConnectorByAction(action, connectorService);
        if (connector != null){
            connector.setEntryParameterFree(entryParameter);
        }
        return connector;
    }

    @Override
    protected DataResult<EcaEvent> getEventsByEcaPlatformEvent(EcaPlatformEvent ecaPlatformEvent) {
        List<EcaEvent> eventList = new ArrayList<EcaEvent>();
        // The base executeEvents receives this one-element list and runs it if it qualifies.
        eventList.add(new EcaByFieldEvent(ecaPlatformEvent,field));
        return new DataResult<EcaEvent>(true, null, eventList);
    }

    /*====================================
     * Protected Methods
     *==================================*/
    protected ConnectorImpl getSuperConnectorByAction(Action action, ConnectorService connectorService) {
        return super.getConnectorByAction(action, connectorService);
    }


    /*====================================
     * Public Methods
     *==================================*/
    public void run(Activity activity) {
        // Each call builds a fresh platform event; the base run takes its id and flow behavior
        // from it.
        super.run(new EcaByFieldPlatformEvent(), activity);
    }

    @Override
    public void run(EcaPlatformEvent ecaPlatformEvent, Activity activity){
        // The passed event is discarded so every run uses the field event; there is no recursion
        // because run(Activity) calls super.run, not this overload.
        run(activity);
    }

    @Override
    protected boolean canExecuteEvents(EcaPlatformEvent ecaPlatformEvent, EcaContext ecaContext){
        // Skips the base check that requires a current activity task.
        return true;
    }
}
