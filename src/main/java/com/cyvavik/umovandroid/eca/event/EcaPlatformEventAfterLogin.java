/*
 * Event id 102 carrying the given flow behavior; activity-task execution stays off.
 */
package com.cyvavik.umovandroid.eca.event;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;

public class EcaPlatformEventAfterLogin extends EcaPlatformEvent {

	public EcaPlatformEventAfterLogin(EcaFlowBehavior ecaFlowBehavior) {
		super(102, ecaFlowBehavior);
	}
}
