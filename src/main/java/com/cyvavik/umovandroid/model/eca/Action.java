/*
 * Implements the connector library's Action interface as a mutable bean linking an event id to a
 * connector, with a parameter, an execution order and an asynchronous flag.
 */
package com.cyvavik.umovandroid.model.eca;

import br.com.alrorel.umov.eca.connector.Connector;

public class Action implements br.com.alrorel.umov.eca.connector.Action{
  private String actionParameter;
  /**
   * Boxed and null until set, as is executionOrder, so unboxing getAsynchronous or
   * getExecutionOrder without a check throws NullPointerException.
   */
  private Boolean asynchronous;
  private Connector connector;
  /**
   * Kept as a nullable Long here, unlike ActionImpl, which stores a primitive that defaults to
   * zero.
   */
  private Long connectorId;
  private long eventId;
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
	public Long getConnectorId() {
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
  public void setConnectorId(Long connectorId) {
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
