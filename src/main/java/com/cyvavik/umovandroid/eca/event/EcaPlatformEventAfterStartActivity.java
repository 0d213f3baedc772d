/*
 * Event id 103 carrying the given flow behavior and flagged to execute through an activity task.
 */
package com.cyvavik.umovandroid.eca.event;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;

public class EcaPlatformEventAfterStartActivity extends EcaPlatformEvent{

	public EcaPlatformEventAfterStartActivity(EcaFlowBehavior ecaFlowBehavior) {
		super(103, ecaFlowBehavior);
		setUseActivityTaskToExecute(true);
	}	
}
