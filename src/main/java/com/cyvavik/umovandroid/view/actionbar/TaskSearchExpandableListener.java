/*
 * Action-bar search listener for tasks. doSearch runs the task search action on the raw text,
 * flagging whether it holds more than whitespace. The overrides supply the task hint, input type,
 * keyboard target, and the barcode drawable and mode for task search.
 */
package com.cyvavik.umovandroid.view.actionbar;

import android.text.TextUtils;

import androidx.appcompat.widget.PopupMenu;

import com.cyvavik.umovandroid.action.ActionActivityTasksSearchByTaskDescriptionOrLocationAlternativeId;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.KeyboardViewToConfigure;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class TaskSearchExpandableListener extends ActionBarSearchExpandListener {
	
	public TaskSearchExpandableListener(TTActionBarActivity activity) {
		super(activity);
	}
	
	@Override
	public void doSearch(String textToSearch, PopupMenu popupMenu) {
		
		// Unlike item search, empty text is not rejected: "" or "  " sets isSearching to false and
		// the action still runs. The text must not be null, since it is trimmed.
		boolean isSearching = !TextUtils.isEmpty(textToSearch.trim()) ? true : false;
		
		new ActionActivityTasksSearchByTaskDescriptionOrLocationAlternativeId(getActionBarActivity(), isSearching, textToSearch).execute();
		
	}
	
	@Override
	protected int getBarcodeScannerSearchDrawable(SystemParametersService systemParametersService) {
		// Argument 1 selects the drawable for task search, where item search passes 0.
		return systemParametersService.getResourceIDDefaultBarcodeScanner(1);
	}
	
	@Override
	protected int getBarcodeScannerSearchMode(SystemParameters systemParameters) {
		return systemParameters.getBarcodeScannerModeTaskSearch();
	}
	
	@Override
	protected String getInputHint() {
		return LanguageService.getValue(getActionBarActivity(), "task.searchTasks");
	}
	
	@Override
	protected int getInputType(MobileParametersService mobileParametersService) {
		return mobileParametersService.getTasksSearchInputType();
	}
	
	@Override
	protected KeyboardViewToConfigure getKeyboardViewToConfigure() {
		return KeyboardViewToConfigure.TASKS;
	}

}
