/*
 * Event id 104 carrying the given flow behavior, with activity-task execution left off.
 */
package com.cyvavik.umovandroid.eca.event;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;

public class EcaPlatformEventOnShareDataOfDataCheckActivity extends EcaPlatformEvent {

	public EcaPlatformEventOnShareDataOfDataCheckActivity(EcaFlowBehavior ecaFlowBehavior) {
		super(104, ecaFlowBehavior);
	}
}
