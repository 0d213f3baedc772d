/*
 * Adapts a connector to an HTTP client and, when logging is on, writes the inherited contextXml to
 * a file on input; output is never logged.
 */
package com.cyvavik.umovandroid.eca.business;

import android.content.Context;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.adapter.RemoteConnectorAdapter;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.connector.context.output.Result;
import br.com.alrorel.umov.eca.http.HttpClient;

import com.cyvavik.umovandroid.util.UMovUtils;

public class RemoteConnectorAdapterImpl extends RemoteConnectorAdapter {

	private Context appContext;
	private boolean logEnabled;

	/**
	 * Protected, so instances are created from this package or subclasses, as the action manager's
	 * getRemoteConnector does.
	 */
	protected RemoteConnectorAdapterImpl(Connector connector,
			HttpClient httpClient, Context appContext, boolean logEnabled) {
		super(connector, httpClient);
		this.appContext = appContext;
		this.logEnabled = logEnabled;
	}

	@Override
	protected void logIn(InputContext inputContext) {
		if (this.logEnabled) {
			UMovUtils.writeFile("RemoteConnectorAdapterImplLogIn.xml",
					contextXml, appContext);
		}

	}

	@Override
	protected void logOut(Result result) {
	}

}
