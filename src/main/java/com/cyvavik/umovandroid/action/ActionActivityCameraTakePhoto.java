/*
 * Writes a captured photo to a fixed file under the app's external files directory. It waits for
 * the write to finish, then asks for the photo confirmation screen to be started for a result,
 * with that file passed as an extra. Any failure is printed, and the result is left unchanged.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.view.ActivityConfirmPhoto;

import io.fotoapparat.result.PhotoResult;

import java.io.File;

public class ActionActivityCameraTakePhoto extends LinkedAction {
	
	private PhotoResult photoResult;

	public ActionActivityCameraTakePhoto(Activity activity, PhotoResult photoResult) {
		super(activity);
		this.photoResult = photoResult;
	}
	
	private File createTempFileToStorePhoto() {
		// Each call gives the same path, so every new photo overwrites the previous temporary
		// image.
		return new File(getActivity().getExternalFilesDir(null) + "/imageTmp");
	}
	
	private void goToPhotoConfirmation(File image) {
		Intent intent = new Intent(getActivity(), ActivityConfirmPhoto.class);
		intent.putExtra("com.cyvavik.umovandroid.view.ActivityConfirmPhoto.photoFile", image);
		getResult().setStartActivityForResult(true);
		getResult().setIntent(intent);
	}

	@Override
	public void doAction() {
		try{
			File tempFile = createTempFileToStorePhoto();
			// await blocks until the file is written, so the confirmation screen is only requested
			// once the image is complete on disk.
			photoResult.saveToFile(tempFile).await();
			goToPhotoConfirmation(tempFile);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

}
