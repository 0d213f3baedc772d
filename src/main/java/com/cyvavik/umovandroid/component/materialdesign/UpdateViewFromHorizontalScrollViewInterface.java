package com.cyvavik.umovandroid.component.materialdesign;

import android.widget.TextView;

/**
 * Action of an option of a {@link UMovHorizontalScrollView}: it gets the chosen option's text and
 * the scroll view before it runs, to mark the option as selected.
 */
public interface UpdateViewFromHorizontalScrollViewInterface {

	/**
	 * Called with the clicked option's view, before the action runs.
	 */
	void setDescriptionTextView(TextView descriptionTextView);

	void setUMovHorizontalScrollView(UMovHorizontalScrollView uMovHorizontalScrollView);
}
