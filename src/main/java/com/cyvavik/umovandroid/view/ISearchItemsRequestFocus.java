package com.cyvavik.umovandroid.view;

/**
 * Screens with an items search field: after a search the focus goes back to the field.
 */
public interface ISearchItemsRequestFocus {

	void doRequestFocus();

	/**
	 * Empties the search field; moving focus to it is separate.
	 */
	void clearEditTextSearchItems();
}
