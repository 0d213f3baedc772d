/*
 * Implements the connector library's Action interface as a mutable bean; ActionByField extends it
 * to prefill id, connector id and the asynchronous flag. It differs from Action only in storing
 * the connector id as a primitive long.
 */
package com.cyvavik.umovandroid.model.eca;

import br.com.alrorel.umov.eca.connector.Connector;

public class ActionImpl implements br.com.alrorel.umov.eca.connector.Action{
  private String actionParameter;
  private Boolean asynchronous;
  private Connector connector;
  /**
   * Primitive, so an unset connector id reads as 0 rather than null.
   */
  private long connectorId;
  private long eventId;
  /**
   * Boxed, as are asynchronous and id, so each of these getters can return null when unset.
   */
  private Integer executionOrder;
  private Long id;
  
	public String getActionParameter() {
		return actionParameter;
	}
	public Boolean getAsynchronous() {
		return asynchronous;
	}
	public Connector getConnector() {
		return connector;
	}
	public long getConnectorId() {
		return connectorId;
	}
	public long getEventId() {
		return eventId;
	}
	public Integer getExecutionOrder() {
		return executionOrder;
	}
	public Long getId() {
		return id;
	}
	
  public void setActionParameter(String actionParameter) {
  	this.actionParameter = actionParameter;
  }
  public void setAsynchronous(Boolean asynchronous) {
  	this.asynchronous = asynchronous;
  }
  public void setConnector(Connector connector) {
  	this.connector = connector;
  }
  public void setConnectorId(long connectorId) {
  	this.connectorId = connectorId;
  }
  public void setEventId(long eventId) {
  	this.eventId = eventId;
  }
  public void setExecutionOrder(Integer executionOrder) {
  	this.executionOrder = executionOrder;
  }
  public void setId(Long id) {
  	this.id = id;
  }
}
