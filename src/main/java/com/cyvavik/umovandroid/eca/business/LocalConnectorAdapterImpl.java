/*
 * Adapts a connector to a local task and, when logging is on, writes the inherited contextXml to a
 * file on input; output is never logged.
 */
package com.cyvavik.umovandroid.eca.business;

import android.content.Context;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.adapter.LocalConnectorAdapter;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.connector.context.output.Result;

import com.cyvavik.umovandroid.util.UMovUtils;

public class LocalConnectorAdapterImpl extends LocalConnectorAdapter {

	private Context appContext;
	private boolean logEnabled;

	public LocalConnectorAdapterImpl(Connector connector,
			LocalTaskImpl localTaskImpl, Context appContext, boolean logEnabled) {
		super(connector, localTaskImpl);
		this.appContext = appContext;
		this.logEnabled = logEnabled;
	}

	@Override
	protected void logIn(InputContext inputContext) {
		// The flag is fixed at construction, so logging cannot be toggled per call.
		if (this.logEnabled) {
			UMovUtils.writeFile("LocalConnectorAdapterImplLogIn.xml",
					contextXml, appContext);
		}

	}

	@Override
	protected void logOut(Result result) {
	}

}
