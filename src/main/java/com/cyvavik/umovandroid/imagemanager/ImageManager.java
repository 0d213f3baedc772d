package com.cyvavik.umovandroid.imagemanager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.util.ImageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Manages a image, and can returns the image to be manipulated by the
 * application. Each device needs a special configuration, so this class helps
 * to solve this problem.
 */
public abstract class ImageManager {

	/**
	 * Context to access resources
	 */
	private Context context;

	/**
	 * Image path in the device.
	 */

	private String imagePath;
	/**
	 * Filled by loadImageExif; stays null when the path is null or EXIF reading fails, and every
	 * tag field then keeps its last value.
	 */
	private ExifInterface exifInterface;
	private String fNumber;
	private String dateTime;
	private String exposureTime;
	private String flash;
	private String focalLength;
	private String isoSpeedRatings;
	private String make;
	private String model;
	private String orientation;
	private String whiteBalance;

	protected ImageManager(Context context) {
		super();
		this.context = context;
	}

	protected ImageManager(Context context, String imagePath) {
		super();
		this.context = context;
		this.imagePath = imagePath;
	}

	/**
	 * Returns a Intent to open the device camera to take the photo
	 * 
	 * @return a Intent to open the device camera
	 */
	public abstract Intent getIntentForPhotoCapture();

	/**
	 * Deletes the image from the local storage of the application, and from the
	 * database (Android MediaStore)
	 * 
	 * @param data
	 *            intent returned by opening camera (saved in onActivityResult)
	 * 
	 * @param contentResolver
	 *            a contentResolver (Activity.getContentResolver())
	 */
	public abstract void deleteImageFile(Intent data,
			ContentResolver contentResolver);

	/**
	 * Returns the decoding options used for the image button thumbnails.
	 * 
	 * @return options with the sample size chosen by the feature toggle
	 */
	public static BitmapFactory.Options bitmapOptionToImageButton() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Sample size 2 decodes at half width and height (a quarter of the pixels); 4 decodes at a
		// quarter width and height (a sixteenth of the pixels).
		if (new FeatureToggleService().getFeatureToggle()
				.isShowThumbnailImageWithMoreQuality()) {
			options.inSampleSize = 2;
		} else {
			options.inSampleSize = 4;
		}
		return options;
	}

	/**
	 * Any failure, including a null imagePath, is swallowed and printed, so callers must handle a
	 * null exifInterface.
	 */
	private void loadImageExif() {
		try {
			this.exifInterface = new ExifInterface(imagePath);

			this.fNumber = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);
			this.dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
			this.exposureTime = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
			this.flash = exifInterface.getAttribute(ExifInterface.TAG_FLASH);
			this.focalLength = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
			this.isoSpeedRatings = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
			this.make = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
			this.model = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
			this.orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
			this.whiteBalance = exifInterface.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the EXIF data and decodes the image into a bitmap
	 * 
	 * @return bitmap
	 */
	public Bitmap decodeImage() {
		// EXIF is read before decoding, so the tag fields describe the file that is about to be
		// decoded.
		loadImageExif();
		Bitmap bitmap = ImageUtils.createBitmapFromFile(getContext(), this.imagePath);
		
		return bitmap;
	}

	protected Context getContext() {
		return context;
	}


	public ExifInterface getExifInterface() {
		// Loads lazily, but a failed load leaves it null, so the load is retried on every call.
		if(exifInterface == null) {
			loadImageExif();
		}
		return exifInterface;
	}

	public String getImagePath() {
		return imagePath;
	}
	
	public byte[] loadOriginalPhotoFile(File file) throws IOException {
		// A null, missing or directory file yields an empty array rather than an exception.
		if (file != null && file.exists() && !file.isDirectory()) {
			// Files of 2 GB or more overflow the int cast and yield a wrong or negative size.
			int size = (int) file.length();
			byte[] bytes = new byte[size];
			BufferedInputStream buf = null;
			try {
				buf = new BufferedInputStream(new FileInputStream(file));
				// A single read call may return fewer bytes than requested; its count is not
				// checked, so any unread tail stays zero.
				buf.read(bytes, 0, bytes.length);
			} finally {
				if (buf != null) {
					try {
						// Close failures are ignored so that the bytes already read are still
						// returned.
						buf.close();
					} catch (Exception e) {
					}
				}
			}
			return bytes;
		} else {
			return new byte[0];
		}
	}

	public abstract byte[] loadOriginalPhotoFile() throws IOException;

	public Bitmap loadResizedImagePhotoFile() throws IOException {

		Bitmap bitmap = decodeImage();

		// The IOException turns a failed decode into a checked error for the caller.
		if (bitmap == null) {
			throw new IOException();
		}
		return bitmap;
	}

	public void resolveIntentPermissionFromFileProvider(Intent intent, Uri uri) {

		// A null uri leaves nothing to grant, so no permissions are touched.
		if (uri == null)
			return;

		try {
			List<ResolveInfo> resInfoList = getContext()
					.getPackageManager()
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);

			// Every activity that can handle the capture intent gets read and write access, since
			// the actual camera app is not known in advance.
			for (ResolveInfo resolveInfo : resInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
				getContext().grantUriPermission(packageName, uri,
						Intent.FLAG_GRANT_WRITE_URI_PERMISSION
								| Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
}
