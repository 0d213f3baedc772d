/*
 * Carries the identifiers and string parameters of one event, plus a list of key/value parameters.
 * Parameters are appended lazily through addEventParameter, looked up case-insensitively with
 * findEventParameterValue, and duplicated by clone into a fresh list, so the copy's parameters can
 * change without touching this instance.
 */
package br.com.alrorel.umov.eca.connector.context.input;

import java.util.ArrayList;
import java.util.List;

public class Event {
	
	private Long actionId;
	private String actionParameter;
	private Long clientId;
	private Long connectorId;
	private String connectorParameter;
	private Long eventId;
	private List<EventParameterEntry> eventParameters;
	private Long eventPlatformId;
	private String name;
	private String workspace;

	/**
	 * Creates the list on first use, so an Event built with the no-argument constructor can take
	 * parameters without a prior setEventParameters call. Duplicate keys are appended, not
	 * replaced.
	 */
	public void addEventParameter(EventParameterEntry entry) {
		
		if (eventParameters == null )
			eventParameters = new ArrayList<EventParameterEntry>();
		
		eventParameters.add(entry);
	}

	/**
	 * Scans the entries in list order and returns the value of the first entry whose key matches
	 * ignoring case. With no list or no match it returns null. For keys "Mode" then "mode", a
	 * lookup of "MODE" returns the first entry's value. A null result can also mean the matching
	 * entry itself holds a null value.
	 */
	public String findEventParameterValue(String key) {
		
		if (this.getEventParameters() == null)
			return null;
		
		for (int i = 0; i < this.getEventParameters().size(); i++) {
			EventParameterEntry entry = this.getEventParameters().get(i);

			if ( entry.getKey().equalsIgnoreCase( key) ) {
				return entry.getValue();
			}
		}
		
		return null;
	}

	public Long getActionId() {
		return actionId;
	}

	public String getActionParameter() {
		return actionParameter;
	}

	public Long getClientId() {
		return clientId;
	}

	public Long getConnectorId() {
		return connectorId;
	}

	public String getConnectorParameter() {
		return connectorParameter;
	}

	public Long getEventId() {
		return eventId;
	}

	public List<EventParameterEntry> getEventParameters() {
		return eventParameters;
	}

	public Long getEventPlatformId() {
		return eventPlatformId;
	}

	public String getName() {
		return name;
	}

	public String getWorkspace() {
		return workspace;
	}

	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}

	public void setActionParameter(String actionParameter) {
		this.actionParameter = actionParameter;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public void setConnectorId(Long connectorId) {
		this.connectorId = connectorId;
	}

	public void setConnectorParameter(String connectorParameter) {
		this.connectorParameter = connectorParameter;
	}

	public void setEventId(Long eventId) {
		this.eventId = eventId;
	}

	public void setEventParameters(List<EventParameterEntry> eventParameters) {
		this.eventParameters = eventParameters;
	}

	public void setEventPlatformId(Long eventPlatformId) {
		this.eventPlatformId = eventPlatformId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}

	@Override
	public Event clone() {
		
		Event eventClone = new Event();
		eventClone.setEventPlatformId(this.getEventPlatformId());
		eventClone.setEventId(this.getEventId());
		eventClone.setActionId(this.getActionId());
		eventClone.setConnectorId(this.getConnectorId());
		eventClone.setClientId(this.getClientId());
		eventClone.setName(this.getName());
		eventClone.setWorkspace(this.getWorkspace());
		eventClone.setActionParameter(this.getActionParameter());
		eventClone.setConnectorParameter(this.getConnectorParameter());
		
		if (this.getEventParameters() != null) {
			
			List<EventParameterEntry> parameters = new ArrayList<EventParameterEntry>();
			
			for (int i = 0; i < this.getEventParameters().size(); i++) {
				
				EventParameterEntry originalEntry = this.getEventParameters().get(i);				
				EventParameterEntry newEntry = new EventParameterEntry( originalEntry.getKey(), originalEntry.getValue());
				
				parameters.add( newEntry );
			}
			
			eventClone.setEventParameters(parameters);
		}
		
		return eventClone;
	}
	
}
