/*
 * Event id 1 carrying no flow behavior or activity-task execution.
 */
package com.cyvavik.umovandroid.eca.event;

public class EcaByFieldPlatformEvent extends EcaPlatformEvent {

	public EcaByFieldPlatformEvent() {
		super(1, null);
		setUseActivityTaskToExecute(false);
	}
}
