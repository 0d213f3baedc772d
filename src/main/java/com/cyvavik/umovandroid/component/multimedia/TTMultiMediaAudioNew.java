/*
 * Audio form field that reuses the other-media layout from its parent, then reveals the button row
 * and tints the icon background with the theme color. It supplies the static audio icon that the
 * base draws into the main icon view.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;

public class TTMultiMediaAudioNew extends TTMultimediaOthersMediaTypes {

	public TTMultiMediaAudioNew(Field mappedField, TaskExecutionManager taskExecutionManager) {
		super(mappedField, taskExecutionManager);
	}

	@Override
	public View createView(Activity activity, boolean editingComponent) {
		View componentView = super.createView(activity, editingComponent);
		if (isComponentViewCreated()) {
			buttonLayout = (LinearLayout) componentView.findViewById(R.id.ttMultimediaButtonLayout);
			buttonLayout.setVisibility(View.VISIBLE);
			// Runs after super.createView because configureIconColor needs the activity and
			// mainImageView that are set there.
			configureIconColor();
		}

		return componentView;
	}

	@Override
	protected Bitmap getImage() {
		return BitmapStaticIcons.audioIcon;
	}


}
