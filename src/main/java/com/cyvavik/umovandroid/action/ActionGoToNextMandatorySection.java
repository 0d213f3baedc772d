/*
 * Moves task execution to the next mandatory section after the current one, or to the section list
 * when none remains. Task/activity availability and downtime constraints are registered in the
 * constructor. The section service picks the next section from the current one and the manager's
 * current sections, and the chosen action runs as a proxy action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.ServiceProvider;

public class ActionGoToNextMandatorySection extends ActionBehavior {

	private static final long serialVersionUID = 1L;
		
	public ActionGoToNextMandatorySection(Activity activity) {
		super(activity, true);
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
	}

	
	@Override
	public void run() {
		Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
		
		SectionService sectionService = new ServiceProvider(getActivity()).getService(SectionService.class);

		// A null result means no mandatory section is left after the current one.
		Section nextMandatorySection = sectionService.getNextMandatorySection(currentSection, TaskExecutionManager.getInstance().getCurrentSections());
		
		if(nextMandatorySection != null) {
			// The current section is passed along with the target, in the same argument order used
			// when returning to an earlier section.
			executeProxyAction(new ActionExecuteSection(getActivity(), nextMandatorySection, currentSection));	
		}else {
			executeProxyAction(new ActionShowSections(getActivity()));
		}
	}

	
}
