/*
 * Declares an activity based on TTActivity that adds no setup of its own and hands any content
 * view straight to the base class.
 */
package com.cyvavik.umovandroid.view.draw

import android.os.Bundle
import android.view.View
import com.cyvavik.umovandroid.view.lib.TTActivity

class GraphicsActivity : TTActivity() {
	override fun onCreateBusiness(savedInstanceState: Bundle) {

	}

	/**
	 * Only delegates, so the view is set exactly as TTActivity sets it.
	 */
	override fun setContentView(view: View) {
		super.setContentView(view)
	}
}
