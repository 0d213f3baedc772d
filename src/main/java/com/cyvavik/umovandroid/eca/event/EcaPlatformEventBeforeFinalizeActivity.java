/*
 * Event id 101 with the given flow behavior, flagged to execute through an activity task.
 */
package com.cyvavik.umovandroid.eca.event;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;

public class EcaPlatformEventBeforeFinalizeActivity extends EcaPlatformEvent{

	public EcaPlatformEventBeforeFinalizeActivity(EcaFlowBehavior ecaFlowBehavior) {
		super(101, ecaFlowBehavior);
		setUseActivityTaskToExecute(true);
	}	
}
