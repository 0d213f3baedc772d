/*
 * Picks which ImageManager subclass handles a photo capture. The embedded-camera feature toggle is
 * checked first and overrides everything else. Otherwise AppRuntime decides whether the default
 * camera opening method is needed: if so, the fixed temporary-file manager is used, and if not,
 * the URI-based manager is used.
 */
package com.cyvavik.umovandroid.imagemanager;

import android.content.Context;
import android.net.Uri;

import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.util.AppRuntime;

public class ImageManagerFactory {

	private boolean isEmbeddedCameraFeatureEnabled(Context context) {
		FeatureToggleService service = new FeatureToggleService(context);

		return service.getFeatureToggle().mustUseEmbeddedCamera();
	}

	public ImageManager createImageManager(Context context) {
		if (isEmbeddedCameraFeatureEnabled(context))
			return new ImageManagerForEmbeddedCamera(context);
		else {
			boolean mustUseDefaultCameraOpeningMethod = mustUseDefaultCameraOpeningMethod(context);
			if (mustUseDefaultCameraOpeningMethod) {
				return new ImageManagerWithTempImagePath(context);
			} else {
				return new ImageManagerWithUri(context);
			}
		}
	}

	public boolean mustUseDefaultCameraOpeningMethod(Context context) {
		AppRuntime appRuntime = new AppRuntime(context);

		return appRuntime.mustUseDefaultCameraOpeningMethod();
	}

	/**
	 * Outside the embedded camera, a null outputFileUriTake falls back to the temporary-file
	 * manager, unlike the one-argument overload, which builds a URI manager with no URI.
	 */
	public ImageManager createImageManager(Context context,
			Uri outputFileUriTake) {
		if (isEmbeddedCameraFeatureEnabled(context))
			return new ImageManagerForEmbeddedCamera(context, outputFileUriTake);
		else {
			boolean mustUseDefaultCameraOpeningMethod = mustUseDefaultCameraOpeningMethod(context);
			if (!mustUseDefaultCameraOpeningMethod
					&& outputFileUriTake != null) {
				return new ImageManagerWithUri(context, outputFileUriTake);
			} else {
				return new ImageManagerWithTempImagePath(context);
			}
		}
	}
}
