/*
 * Saves a drawing made on screen as a JPEG. With no field id (0), it is handed to the photo
 * confirmation action for the task flow. Otherwise it is placed in the temporary image slot of the
 * fields screen selected by the material design toggle, and the activity result is set to OK. The
 * activity is marked to finish after the action. If the screen was never touched, only a message
 * asking for a drawing is shown.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.ImageUtils;
import com.cyvavik.umovandroid.view.ActivityFieldsNew;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFieldsMD;

public class ActionActivityDrawSave extends ActionBehavior{
	
	private long fieldId;
	private Bitmap bitmap;
	private boolean screenTouched;
	private FeatureToggle featureToggle;
	
	public ActionActivityDrawSave(Activity activity, Bitmap bitmap, long fieldId, boolean hasProcessingDialog, boolean screenTouched) {
		super(activity, hasProcessingDialog);
		setActivityMustBeFinishedAfterAction(true);
		this.fieldId = fieldId;
		this.bitmap = bitmap;
		this.screenTouched = screenTouched;
		FeatureToggleService featureToggleService = new FeatureToggleService();
		// The toggle is read once here, so a change made after construction does not affect which
		// fields screen receives the image.
		featureToggle = featureToggleService.getFeatureToggle();
	}
	
	private boolean isTaskFlow() {
		// A field id of 0 means the drawing belongs to the task itself rather than to an image
		// field.
		return fieldId == 0;
	}

	@Override
	public void run() {
		if (screenTouched){
			byte[] image = ImageUtils.convertBitmapToJpeg(getActivity(), bitmap);
			if (isTaskFlow()){
                executeProxyAction(new ActionConfirmPhotoYes(getActivity(), false, image));
            } else {
                // Both fields screens keep the drawn image in a static slot, so the image must go
                // to the screen the toggle will show.
                if(featureToggle.isEnableMaterialDesignInterface()){
					ActivityFieldsMD.setTempImageDrawnOnImageField(image);
				} else {
					ActivityFieldsNew.setTempImageDrawnOnImageField(image);
				}
				getActivity().setResult(Activity.RESULT_OK);
			}
		} else {
			showMessage(LanguageService.getValue(getActivity(), "general.drawSomethingToSave"));
		}
	}

}
