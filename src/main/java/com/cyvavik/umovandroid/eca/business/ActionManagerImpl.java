package com.cyvavik.umovandroid.eca.business;

import android.app.Activity;

import br.com.alrorel.umov.eca.connector.Action;
import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.adapter.ConnectorAdapter;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;

import com.cyvavik.umovandroid.Version;

import java.util.List;

public class ActionManagerImpl extends RemoteConnectorsActionManagerImpl {

    /*==========================================
     * Attrs
     *========================================*/
    private Activity activity;

    /**
     * Fixed at class load from Version.enabled and handed to every local connector this manager
     * builds.
     */
    private static final boolean debugEnabled = Version.enabled;

    /*==========================================
     * Constructors
     *========================================*/
    public ActionManagerImpl(InputContext inputContext, List<Action> actions, Activity activity) {
        // The parent sends the input context to remote connectors in UTF-8, the encoding its XML
        // declares; only local connectors are built here.
        super(inputContext, actions, activity, "UTF-8");
        this.activity = activity;
    }

    /*==========================================
     * Business
     *========================================*/
    @Override
    public ConnectorAdapter getLocalConnector(Connector connector){
        // A new local task is built per call, so connectors never share one.
        LocalTaskImpl localTask = new LocalTaskImpl(activity);
        return new LocalConnectorAdapterImpl(connector, localTask, activity, debugEnabled);
    }
}
