/*
 * Looks up connector kinds (internal, remote, local) by integer code, giving a newly built wrapper
 * for codes 0 to 2 and null for any other code.
 */
package br.com.alrorel.umov.eca.connector;

import java.util.ArrayList;
import java.util.List;

public class ConnectorType {
	public static final int INTERNAL_CONNECTOR = 0;
	public static final int REMOTE_CONNECTOR = 1;
	public static final int LOCAL_CONNECTOR = 2;
	
	private int value;
	
	private ConnectorType(int id){
		this.value = id;
	}
	
	/**
	 * Builds a new list on every call, so two lookups of the same code match by getValue only,
	 * never by reference.
	 */
	public static ConnectorType getByValue(int id){
		List<ConnectorType> connectorType = new ArrayList<ConnectorType>();
		connectorType.add(new ConnectorType(INTERNAL_CONNECTOR));
		connectorType.add(new ConnectorType(REMOTE_CONNECTOR));
		connectorType.add(new ConnectorType(LOCAL_CONNECTOR));
		
		for (int i = 0; i < connectorType.size(); i++) {			
			if (connectorType.get(i).getValue() == id) {
				return connectorType.get(i);
			}
		}
		return null;
	}

	public int getValue() {
		return value;
	}

}
