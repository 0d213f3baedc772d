/*
 * Shows a multimedia field for a video: it reuses the parent's download-on-tap behaviour and
 * progress callbacks, and adds only the video icon plus a visible, colour-configured button layout
 * once the component view exists.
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

public class TTMultiMediaVideoNew extends TTMultimediaOthersMediaTypes {

    public TTMultiMediaVideoNew(Field field, TaskExecutionManager manager) {
        super(field, manager);
    }

    @Override
    public View createView(Activity activity, boolean setFocus) {
        View view = super.createView(activity, setFocus);
        if (isComponentViewCreated()) {
            this.buttonLayout = (LinearLayout) view.findViewById(R.id.ttMultimediaButtonLayout);
            this.buttonLayout.setVisibility(View.VISIBLE);

            configureIconColor();
        }
        return view;
    }

    @Override
    protected Bitmap getImage() {
        return BitmapStaticIcons.videoIcon;
    }
}
