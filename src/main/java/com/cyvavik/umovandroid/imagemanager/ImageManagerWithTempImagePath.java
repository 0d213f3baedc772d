/*
 * Uses one fixed file, imageTmp in the app's external files directory, as the camera output target
 * for every capture. The capture intent passes that file to an external camera app as a URI from
 * UMovUtils.getUriForFile, with read and write grants for each activity that can handle the
 * intent. The same path is later decoded, read back or deleted.
 */
package com.cyvavik.umovandroid.imagemanager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;
import java.io.IOException;

public class ImageManagerWithTempImagePath extends ImageManager {

	public ImageManagerWithTempImagePath(Context context) {
		// Every instance gets this same path, so a new capture overwrites the previous temporary
		// image.
		super(context, context.getExternalFilesDir(null) + "/imageTmp");
	}

	@Override
	public Bitmap decodeImage() {
		// This only requests a garbage collection before the bitmap is allocated. Decoding goes
		// ahead whether or not memory was freed.
		System.gc();
		return super.decodeImage();
   }

	@Override
	public Intent getIntentForPhotoCapture() {
		UMovUtils uMovUtils = new UMovUtils(getContext());

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri photoURI = uMovUtils.getUriForFile(
				getContext(),
				new File(getImagePath()));
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI); // set the image output uri
		resolveIntentPermissionFromFileProvider(intent, photoURI);
		
		return intent;
	}

	@Override
	public void deleteImageFile(Intent data, ContentResolver contentResolver) {
		try {
			if(new FeatureToggleService().getFeatureToggle().isDisableDeletePhotosAfterCapture()){
				return;
			}
			
			File file = new File(getImagePath());
			
			if (file.exists()) {
				file.delete();
				// If the file has been added to the media store database, then we have to delete also.
				if(data != null){
					Uri photoUri = data.getData();
					contentResolver.delete(photoUri, null, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public byte[] loadOriginalPhotoFile() throws IOException {
		return super.loadOriginalPhotoFile(new File(getImagePath()));
	}
}
