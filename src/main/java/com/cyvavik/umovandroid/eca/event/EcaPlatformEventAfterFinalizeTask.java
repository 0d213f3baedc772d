/*
 * Event id 100, the one isPlatformeventAfterFinalizeTask recognises, carrying the given flow
 * behavior.
 */
package com.cyvavik.umovandroid.eca.event;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;

public class EcaPlatformEventAfterFinalizeTask extends EcaPlatformEvent {

	public EcaPlatformEventAfterFinalizeTask(EcaFlowBehavior ecaFlowBehavior) {
		super(100, ecaFlowBehavior);
	}
}
