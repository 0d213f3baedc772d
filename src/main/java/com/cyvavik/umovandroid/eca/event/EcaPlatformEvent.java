/*
 * Base for platform events: each subclass fixes a numeric id and may attach a flow behavior, while
 * the flag for executing through an activity task starts false and only subclasses can switch it
 * on. Id 100 is the one recognised as the after-finalize-task event.
 */
package com.cyvavik.umovandroid.eca.event;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;

public abstract class EcaPlatformEvent {

	private int id;
	private EcaFlowBehavior ecaFlowBehavior;
	private boolean useActivityTaskToExecute;
	
	protected EcaPlatformEvent(int id, EcaFlowBehavior ecaFlowBehavior) {
		this.id = id;
		this.ecaFlowBehavior = ecaFlowBehavior;
		this.useActivityTaskToExecute = false;
	}
	
	public EcaFlowBehavior getEcaFlowBehavior() {
		return ecaFlowBehavior;
	}
	
	public int getId() {
		return id;
	}
	
	public boolean isPlatformeventAfterFinalizeTask() {
		return getId() == 100;
	}
	
	public boolean isUseActivityTaskToExecute() {
		return useActivityTaskToExecute;
	}
	
	protected void setUseActivityTaskToExecute(boolean useActivityTaskToExecute) {
		this.useActivityTaskToExecute = useActivityTaskToExecute;
	}
}
