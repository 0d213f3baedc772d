/*
 * Works with a photo identified by a URI given at construction rather than by a file path. Each
 * decode or byte read first turns the URI into a file path through UriUtils, while deletion goes
 * through the URI directly.
 */
package com.cyvavik.umovandroid.imagemanager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.util.UriUtils;

import java.io.File;
import java.io.IOException;

public class ImageManagerWithUri extends ImageManager {

	private Uri uri;
	
	protected ImageManagerWithUri(Context context) {
		super(context);
	}

	protected ImageManagerWithUri(Context context, Uri uri) {
		super(context);
		this.uri = uri;
	}

	@Override
	public Intent getIntentForPhotoCapture() {
		// No EXTRA_OUTPUT is set here. The intent only gets permission grants for the stored URI,
		// and when that URI is null the grant step returns early.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		resolveIntentPermissionFromFileProvider(intent, uri);
		return intent;
	}

	@Override
	public Bitmap decodeImage() {
		UriUtils uriUtils = new UriUtils(getContext());
		// The resolved path is stored before the base decode so that both EXIF loading and bitmap
		// decoding use it.
		setImagePath(uriUtils.getPathByUri(this.uri));
		return super.decodeImage();
   }
	
	@Override
	public void deleteImageFile(Intent data, ContentResolver contentResolver) {
		try {
			if(new FeatureToggleService().getFeatureToggle().isDisableDeletePhotosAfterCapture()){
				return;
			}
			UriUtils uriUtils = new UriUtils(getContext());
			uriUtils.deleteContent(this.uri);
			if(data != null) {
				Uri photoUri = data.getData();
				contentResolver.delete(photoUri, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public byte[] loadOriginalPhotoFile() throws IOException {
		UriUtils uriUtils = new UriUtils(getContext());
		return super.loadOriginalPhotoFile(new File(uriUtils.getPathByUri(uri)));
	}
}
