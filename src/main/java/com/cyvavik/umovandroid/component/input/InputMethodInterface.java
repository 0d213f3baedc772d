/*
 * Contract for a field's reader button: set its icon, attach the click handler, and start a read.
 */
package com.cyvavik.umovandroid.component.input;

import android.widget.ImageButton;

public interface InputMethodInterface {
	public void read();
	public void setImageResource(ImageButton imageButton);
	public void setOnClickListener(ImageButton imageButton);
}
