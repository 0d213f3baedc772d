/*
 * Supplies connector adapters for an action list, handling only remote connectors: each gets a new
 * HttpClientImpl built with the stored context and encoding.
 */
package com.cyvavik.umovandroid.eca.business;

import android.content.Context;

import br.com.alrorel.umov.eca.action.ActionManager;
import br.com.alrorel.umov.eca.connector.Action;
import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.adapter.ConnectorAdapter;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;

import com.cyvavik.umovandroid.Version;

import java.util.List;

public class RemoteConnectorsActionManagerImpl extends ActionManager {

	private Context appContext;
	private String encoding;
	/**
	 * Shared by all instances and read from Version.enabled once, when the class is initialized.
	 */
	private static final boolean logEnabled = Version.enabled;

	public RemoteConnectorsActionManagerImpl(InputContext inputContext,
			List<Action> actions, Context appContext, String encoding) {
		super(inputContext, actions);
		this.appContext = appContext;
		this.encoding = encoding;
	}

	@Override
	public ConnectorAdapter getLocalConnector(Connector connector) {
		// Local connectors always fail here rather than yielding an adapter.
		throw new UnsupportedOperationException(
				"Local connectors not supported by this class, please use ActionManagerImpl.");
	}

	@Override
	public ConnectorAdapter getRemoteConnector(Connector connector) {
		return new RemoteConnectorAdapterImpl(connector, new HttpClientImpl(
				appContext, encoding), appContext, logEnabled);
	}

	@Override
	public ConnectorAdapter getInternalConnector(Connector connector) {
		// Internal connectors yield no adapter, so callers receive null.
		return null;
	}

}
