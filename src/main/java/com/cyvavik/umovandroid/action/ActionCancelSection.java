/*
 * Cancels a whole section of the current task and then shows the sections list. run stops with the
 * service's message when a predecessor section is already completed. Otherwise it either cancels
 * at once, when cancelWithoutConfirmation is set, or shows the delete confirmation, whose yes
 * answer reaches onConfirmMessageYes. That method cancels the section against the
 * TaskExecutionManager singleton and hands off to ActionShowSections with the configured
 * single-register flag.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.SectionService;

public class ActionCancelSection extends ActionBehavior {
	private Section section;
	private SectionService sectionService;
	/**
	 * False by default, so the user is asked before the section is cancelled.
	 */
	private boolean cancelWithoutConfirmation;
	private boolean showSectionsListWithOnlyOneRegister;

	public ActionCancelSection(Activity activity, Section section) {
		super(activity, true);
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		this.section = section;
		this.sectionService = new SectionService(getActivity());
	}

	@Override
	public void onConfirmMessageYes() {
		SectionService service = new SectionService(getActivity());
		service.cancelSection(section, TaskExecutionManager.getInstance());
		ActionShowSections actionShowSections = new ActionShowSections(getActivity());
		actionShowSections.setShowSectionsListWithOnlyOneRegister(showSectionsListWithOnlyOneRegister);
		// The sections screen is reached through a proxy action rather than a next-action result.
		this.executeProxyAction(actionShowSections);

	}

	@Override
	public void run() {
		if (sectionService.hasCompletedPredecessorSection(section)) {
			showMessage(sectionService.getMessageForCompletedDependentSection(section));
		} else {
			if (cancelWithoutConfirmation) {
				onConfirmMessageYes();
			} else {
				showConfirmMessage(getActivity().getResources().getString(R.string.confirmDelete));
			}
		}
	}

	public void setCancelWithoutConfirmation(boolean cancelWithoutConfirmation) {
		this.cancelWithoutConfirmation = cancelWithoutConfirmation;
	}

	public void setShowSectionsListWithOnlyOneRegister(boolean showSectionsListWithOnlyOneRegister) {
		this.showSectionsListWithOnlyOneRegister = showSectionsListWithOnlyOneRegister;
	}

}
