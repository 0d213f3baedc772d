/*
 * Callback contract for starting a search, given the popup menu of advanced options.
 */
package com.cyvavik.umovandroid.view.actionbar;

import androidx.appcompat.widget.PopupMenu;

public interface OnActionBarSearchListener {

	public void doSearch(PopupMenu popupMenu);

}
