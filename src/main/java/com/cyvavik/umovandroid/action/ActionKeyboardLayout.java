/*
 * Applies a keyboard layout to either the tasks view or the items view through the mobile
 * parameters service. When an EditText is given, it also updates that field's input type to match.
 * The service stores the layout first. The EditText is changed later, through post, with the input
 * type read for whichever view was configured.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.widget.EditText;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.type.KeyboardLayoutType;
import com.cyvavik.umovandroid.type.KeyboardViewToConfigure;

public class ActionKeyboardLayout extends ActionBehavior {

	private static final long serialVersionUID = -83289676987747294L;

	private KeyboardViewToConfigure keyboardViewToConfigure;
	
	private KeyboardLayoutType keyboardLayoutType;
	
	private EditText editText;

	public ActionKeyboardLayout(Activity activity, KeyboardViewToConfigure keyboardViewToConfigure, KeyboardLayoutType keyboardLayoutType) {
		// Without an EditText, only the stored configuration changes.
		this(activity, keyboardViewToConfigure, keyboardLayoutType, null);
	}
	
	public ActionKeyboardLayout(Activity activity, KeyboardViewToConfigure keyboardViewToConfigure, KeyboardLayoutType keyboardLayoutType, EditText editText) {
		super(activity, false);
		this.keyboardViewToConfigure = keyboardViewToConfigure;
		this.keyboardLayoutType = keyboardLayoutType;
		this.editText = editText;
	}

	@Override
	public void run() {
		// Declared final so the posted runnable can capture it.
		final MobileParametersService mobileParametersService = new MobileParametersService(getActivity());
		
		mobileParametersService.configureKeyboardLayout(keyboardViewToConfigure, keyboardLayoutType);
		
		if(this.editText != null) {
			// post queues the change to the view's UI thread, so it applies whichever thread calls
			// run.
			this.editText.post(new Runnable() {
				
				@Override
				public void run() {
					// A view value other than TASKS or ITEMS leaves the input type unchanged.
					if(KeyboardViewToConfigure.TASKS.equals(keyboardViewToConfigure)) {
						editText.setInputType(mobileParametersService.getTasksSearchInputType());		
					}else if(KeyboardViewToConfigure.ITEMS.equals(keyboardViewToConfigure)) {
						editText.setInputType(mobileParametersService.getItemsSearchInputType());
					}		
				}
			});
					
		}
	}

}
