/*
 * Steps an image loader delegates: naming an image from its url, reading it from disk, downloading
 * it and showing it on a view. A client can supply its own implementation of each step.
 */
package com.cyvavik.umovandroid.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

public interface ImageLoaderDelegate {

	String generateImageIdentifier(Context context, String url);

	Bitmap loadImageFromDisk(Context context, String url, String imageIdentifier, ImageView imageView,
							 File fileToSaveOrLoad);

	void setImageOnView(Context context, Bitmap bitmap, ImageView imageView);

	Bitmap downloadImage(Context context, String url, String imageIdentifier, ImageDownloadMode imageDownloadMode, ImageView viewToLoadImage);

}
