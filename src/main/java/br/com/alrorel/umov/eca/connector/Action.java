/*
 * Bean-style contract for an action that points at a Connector and carries a parameter string, an
 * asynchronous flag, an execution order and an id, each with a getter and setter.
 */
package br.com.alrorel.umov.eca.connector;

public interface Action {
	public String getActionParameter();
	public Boolean getAsynchronous();
	public Connector getConnector();
	public Integer getExecutionOrder();
	public Long getId();
	public void setActionParameter(String actionParameter);
	public void setAsynchronous(Boolean asynchronous);
	public void setConnector(Connector connector);
	public void setExecutionOrder(Integer executionOrder);
	public void setId(Long id);
}
