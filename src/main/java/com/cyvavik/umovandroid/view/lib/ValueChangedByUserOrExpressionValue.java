/*
 * Callbacks that separate value changes made by the user from changes set by expressions.
 */
package com.cyvavik.umovandroid.view.lib;

public interface ValueChangedByUserOrExpressionValue {

	void onValueChangedByUser();
    void onValueChangedByExpressionValue();
}
