/*
 * Holds the state of one action-bar search field: the host activity, the EditText, the expand
 * listener with its menu item id, and a value to search carried over from a result. doSearch
 * writes the text into the field, reads it back, and passes it with the listener's
 * advanced-options popup to the listener. showPopupMenuKeyboardType offers an alphabetic or a
 * numeric layout and applies the choice through ActionKeyboardLayout. doSearch dereferences the
 * listener, so setActionBarSearchExpandListener must be called first.
 */
package com.cyvavik.umovandroid.view.actionbar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.PopupMenu;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionKeyboardLayout;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.KeyboardLayoutType;

public class SearchBar {

	private Activity activity;
	
	private int actionBarSearchMenuItemId;
	private ActionBarSearchExpandListener actionBarSearchExpandListener;
	private EditText inputField;
	/**
	 * A non-empty value makes mustExecuteSearchOnMenuItemActionExpand return true.
	 */
	private String valueToSearchFromOnResult;
	
	public SearchBar(Activity activity) {
		
		if (activity == null) {
			throw new IllegalArgumentException("actionBarActivity cannot be null");
		}
		
		this.activity = activity;

	}
	
	/**
	 * True only when the view's tag text equals "canChangeKeyboardLayout", ignoring case; a null
	 * view or tag gives false.
	 */
	private boolean canChangeKeyboardLayout(View view) {
		return 
				view != null
				&&
				view.getTag() != null
				&&
				view.getTag().toString().equalsIgnoreCase("canChangeKeyboardLayout");
	}
	
	private void createOnMenuItemClick(final PopupMenu popupMenu) {
		
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(final MenuItem item) {
				
				// With no field there is nothing to apply a layout to, so the click is reported as
				// unhandled.
				if (getInputField() == null) { return false; }
				
				// Ids 0 and 1 match the items added in showPopupMenuKeyboardType; any other id
				// falls through, and the click still counts as handled.
				switch (item.getItemId()) {
					case 0: {
						new ActionKeyboardLayout(getActivity(), getActionBarSearchExpandListener().getKeyboardViewToConfigure(), KeyboardLayoutType.ALPHANUMERIC, getInputField()).executeSafety();
						break;
					}
					case 1: {
						new ActionKeyboardLayout(getActivity(), getActionBarSearchExpandListener().getKeyboardViewToConfigure(), KeyboardLayoutType.NUMERIC, getInputField()).executeSafety();
						break;
					}
				}
				
				return true;
				
			}
			
		});
		
	}
	
	public void doSearch(String search) {
		// The text goes through the field and back, so with no field set the search runs on "",
		// which the item listener then ignores.
		setTextToSearch(search);
		getActionBarSearchExpandListener().doSearch(getTextToSearch(), getActionBarSearchExpandListener().getAdvancedOptions());
	}
	
	public ActionBarSearchExpandListener getActionBarSearchExpandListener() {
		return actionBarSearchExpandListener;
	}
	
	public int getActionBarSearchMenuItemId() {
		return actionBarSearchMenuItemId;
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	public EditText getInputField() {
		return inputField;
	}
	
	public String getTextToSearch() {
		// Returns "" rather than null when there is no field, so listeners can call trim on the
		// result.
		return getInputField() == null ? "" : getInputField().getText().toString();
	}
	
	public String getValueToSearchFromOnResult() {
		return valueToSearchFromOnResult;
	}
	
	public boolean mustExecuteSearchOnMenuItemActionExpand() {
		// Null or "" gives false.
		return !TextUtils.isEmpty(valueToSearchFromOnResult);
	}
	
	public void requestFocus() {
		if (getInputField() != null) {
			// The focusable flags are set first, because a view that is not focusable does not
			// take focus.
			getInputField().setFocusable(true);
			getInputField().setFocusableInTouchMode(true);
			getInputField().requestFocus();
		}
	}
	
	public void setActionBarSearchExpandListener(ActionBarSearchExpandListener actionBarSearchExpandListener, int actionBarSearchMenuItemId) {
		this.actionBarSearchExpandListener = actionBarSearchExpandListener;
		this.actionBarSearchMenuItemId = actionBarSearchMenuItemId;
	}
	
	public void setInputField(EditText inputField) {
		this.inputField = inputField;
		
		if (this.inputField != null) {
			// Registers the field for the activity's context menu; a null field skips this.
			getActivity().registerForContextMenu(this.inputField);	
		}	
	}
	
	public void setTextToSearch(String search) {
		if (getInputField() != null) {
			getInputField().setText(search);
		}
	}
	
	public void setValueToSearchFromOnResult(String valueToSearchFromOnResult) {
		this.valueToSearchFromOnResult = valueToSearchFromOnResult;
	}
	
	public void showPopupMenuKeyboardType(Activity activity) {
		
		PopupMenu popupMenu = new PopupMenu(activity, getInputField());
		// The inflated menu is the default; when the field allows layout changes, it is replaced
		// by the two ids, 0 and 1, that createOnMenuItemClick handles.
		popupMenu.inflate(R.menu.menu_keyboard_type);

		if (canChangeKeyboardLayout(getInputField())) {
			popupMenu.getMenu().clear();
			popupMenu.getMenu().add(0, 0, 0, LanguageService.getValue(getActivity(), "keyboard.layout.alpha"));
			popupMenu.getMenu().add(0, 1, 1, LanguageService.getValue(getActivity(), "keyboard.layout.numeric"));
		}
		
		createOnMenuItemClick(popupMenu);
		
		popupMenu.show();	
		
	}
	
}
