/*
 * Mutable holder pairing a view string with its Props, filled through setters and read back by
 * getters.
 */
package com.cyvavik.umovandroid.model.executionsondashboard;

public class ExecutionOnDashboard {
	private Props props;
	private String view;
	
	public Props getProps() {
		return props;
	}

	public String getView() {
		return view;
	}

	public void setProps(Props props) {
		this.props = props;
	}

	public void setView(String view) {
		this.view = view;
	}

	

}
