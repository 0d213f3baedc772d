/*
 * Decides what an image field's button does: capture a new image when the field has no answer, or
 * edit or view the stored one otherwise. run checks the component's answer and the dataChecking
 * flag. The capture path, executeFlow, uses drawing when the field's input method is 3, and
 * otherwise camera or gallery according to the mode fixed at construction. Each capture path
 * records its option on the component first. It then either queues a next action on the result or
 * opens the gallery directly.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.TTImage;
import com.cyvavik.umovandroid.imagegallery.MediaGallery;
import com.cyvavik.umovandroid.service.ImageService;

import java.io.File;

public class ActionTTImagePhotoOrDrawButton extends ActionBehavior {

    private final TTImage component;
    private final boolean dataChecking;
    private final int mode;

    /**
     * Mode values tested in executeFlow; the three-argument constructor uses camera.
     */
    public static final int SELECTION_IMAGE_MODE_CAMERA = 0;
    public static final int SELECTION_IMAGE_MODE_GALLERY = 1;

    public ActionTTImagePhotoOrDrawButton(Activity activity, TTImage component, boolean dataChecking) {
        this(activity, component, dataChecking, SELECTION_IMAGE_MODE_CAMERA);
    }

    public ActionTTImagePhotoOrDrawButton(Activity activity, TTImage component,
                                          boolean dataChecking, int mode) {
        super(activity, false);
        this.component = component;
        this.dataChecking = dataChecking;
        this.mode = mode;
    }

    private void openCamera() {
        // Option numbers recorded on the component: 0 for camera, 1 for gallery, 2 for drawing.
        component.setLastSelectedImageOption(0);
        getResult().setNextAction(new ActionOpenCamera(getActivity(), component.getSectionField()));
    }

    private void openGallery() {
        component.setLastSelectedImageOption(1);
        // Unlike camera and drawing, the gallery is opened right away instead of being set as the
        // result's next action.
        new MediaGallery(getActivity()).openGallery(component.getSectionField(), 0);
    }

    private void openDrawActivity() {
        component.setLastSelectedImageOption(2);
        getResult().setNextAction(new ActionOpenNewDraw(getActivity(), component.getSectionField(),
                true, component.getTextToDrawOverImage()));
    }

    protected void executeFlow() {
        // input method 3 is drawing
        if (component.getSectionField().getInputMethod() == 3) {
            openDrawActivity();
        }else{
            // A mode other than these two constants matches no case, so nothing is opened and no
            // option is recorded.
            switch (mode) {
                case SELECTION_IMAGE_MODE_CAMERA:
                    openCamera();
                    break;
                case SELECTION_IMAGE_MODE_GALLERY:
                    openGallery();
                    break;
            }
        }
    }

    @Override
    public void run() {
        String answer = component.getAnswer();
        // Capture runs only when there is no answer and dataChecking is false. With an empty
        // answer and dataChecking true, control goes to the else branch, which may open the photo
        // editor or do nothing.
        if (TextUtils.isEmpty(answer) && !dataChecking) {
            executeFlow();
        } else {
            // Photo editing takes precedence over viewing. It applies only to fields with edit
            // photo enabled whose input method does not include drawing.
            if (component.getSectionField().isHasEditPhoto() && !component.getSectionField().isInputMethodWithDraw()){
                ImageService imageService = new ImageService(getActivity());
                imageService.showPhotoEditor(getActivity(), component);
            }else if (!TextUtils.isEmpty(answer)){
                // The viewer is only opened when there is a stored image path to show.
                getResult().setNextAction(new ActionShowImageOnAndroidImageViewer(getActivity(), new File(answer)));
            }
        }
    }
}
