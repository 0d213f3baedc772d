/*
 * Captures photos through the app's own ActivityCamera screen rather than an external camera app,
 * and reads and deletes the image at the path the manager was built with.
 */
package com.cyvavik.umovandroid.imagemanager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyvavik.umovandroid.view.ActivityCamera;

import java.io.File;
import java.io.IOException;

public class ImageManagerForEmbeddedCamera extends ImageManager {

	protected ImageManagerForEmbeddedCamera(Context context) {
		super(context);
	}

	/**
	 * Only the path part of the URI is kept, so the base class loads EXIF data and decodes from
	 * that file path.
	 */
	protected ImageManagerForEmbeddedCamera(Context context, Uri uri) {
		super(context, uri.getPath());
	}

	@Override
	public Intent getIntentForPhotoCapture() {
		Intent intent = new Intent(getContext(), ActivityCamera.class);
		return intent;
	}

	@Override
	public void deleteImageFile(Intent data, ContentResolver contentResolver) {
		// Any exception during deletion is printed and swallowed, so callers cannot tell whether
		// anything was removed.
		try {
			File file = new File(getImagePath());
			if (file.exists()) {
				file.delete();
				// If the file has been added to the media store database, then
				// we have to delete also.
				if (data != null) {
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
