/*
 * Leaves a fields page after the first one. It first deletes media files that have no field
 * historical for the given media components, then chains ActionShowFields for the preceding page
 * of the current section. It checks the same availability and downtime constraints as the other
 * fields actions.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.MediaHistoricalService;

import java.util.List;

/**
 * Action : Back button pressed on a fields page other than the first<br>
 * 
 * Deletes media files without field historical and shows the previous fields page.<br>
 */
public class ActionActivityFieldsBackToPreviousPage extends LinkedAction {

	/**
	 * ActionActivityFieldsBackMD sets only the media components, so when this action is built
	 * there the flag keeps its default of false.
	 */
	private boolean mustBackToSectionsAndConference;
	private int currentPage;
	private List<TTComponent> mediaComponents;

	public ActionActivityFieldsBackToPreviousPage(Activity activity, int currentPage) {
		super(activity, true);
		this.addConstraint(new TaskAndActivityAvailabilityConstraint());
		this.addConstraint(new DowntimeConstraint(getActivity()));
		this.currentPage = currentPage;
	}

	@Override
	public void doAction() {

		MediaHistoricalService mediaService = new MediaHistoricalService(getActivity());
		// Deletion happens before the previous page is chained. It uses whatever list was set
		// through setMediaComponents.
		mediaService.deleteMediaFileWithoutFieldHistorical(this.mediaComponents, TaskExecutionManager.getInstance());
		
		// currentPage - 1 selects the previous page, so with currentPage 2 the first page is
		// shown. ActionActivityFieldsBackMD builds this action only when isFirstPage is false.
		ActionShowFields nextAction = new ActionShowFields(getActivity(), this.currentPage - 1, (byte) 2,true, TaskExecutionManager.getInstance().getCurrentSection());
		nextAction.setMustBackToSectionsAndConference(this.mustBackToSectionsAndConference);
		
		this.getResult().setNextAction(nextAction);
	}

	@Override
	public void saveStateForRestore() {
	}

	public void setMediaComponents(List<TTComponent> mediaComponents) {
		this.mediaComponents = mediaComponents;
	}

	@Override
	public void undoAction() {
		// do nothing
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

}
