package br.com.alrorel.umov.eca.action;

import br.com.alrorel.umov.eca.connector.Command;
import br.com.alrorel.umov.eca.connector.adapter.ConnectorAdapter;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;

/**
 * Encapsulates an action. This is used to provide both the connector adapter and the application context.
 *
 */
public class ActionCommand implements Command {

				private ConnectorAdapter connectorAdapter;

				private InputContext connectorContext;

				/**
				 * Holds the adapter and context unchanged until execute(), so the same command can
				 * run on the caller's thread or a new one.
				 */
				public ActionCommand(ConnectorAdapter adapter, InputContext context) {
								this.connectorAdapter = adapter;
								this.connectorContext = context;
				}

				private void run() {
								this.connectorAdapter.run(connectorContext);
				}

				@Override
				public void execute() {
								run();
				}
}
