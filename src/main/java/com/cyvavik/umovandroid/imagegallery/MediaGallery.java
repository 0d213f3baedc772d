/*
 * Reads media the user picks from the device gallery. openGallery starts a pick activity on the
 * wrapped context, which must be an Activity because it is cast to one. The Uri that comes back
 * from that pick can then be passed to the other methods: getMediaFromGallery returns the raw
 * bytes, getMediaPathFromUri returns a file path, and getExifInterfaceOfImageFromGallery returns
 * the EXIF metadata.
 */
package com.cyvavik.umovandroid.imagegallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.util.UriUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MediaGallery {

	private final Context context;

	public MediaGallery(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Turns the Uri into a file path with UriUtils and reads EXIF from that path; returns null
	 * when ExifInterface throws IOException.
	 */
	public ExifInterface getExifInterfaceOfImageFromGallery(Uri selectedImageUri) {

		ExifInterface exif = null;

		try {
			exif = new ExifInterface(new UriUtils(context).getPathByUri(selectedImageUri));
		} catch (IOException e) {
			
		}

		return exif;
	}

	
	/**
	 * Copies the whole content stream into memory in 1 KB chunks. It returns null on any
	 * exception, and both streams are closed in the finally block either way.
	 */
	public byte[] getMediaFromGallery(Uri selectedImageUri) {
		
		InputStream inputStream = null;
		ByteArrayOutputStream output = null;

		try {
			inputStream = context.getContentResolver().openInputStream(selectedImageUri);

			output = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(buffer, 0, buffer.length)) != -1)
				output.write(buffer, 0, len);

			output.flush();

			byte[] result = output.toByteArray();
			return result;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			try {
				if (inputStream != null)
					inputStream.close();
				if (output != null)
					output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	public String getMediaPathFromUri(Uri selectedImageUri) {
		
		return new UriUtils(context).getPathByUri(selectedImageUri);
	}

	/**
	 * Code 0 picks images and 1 picks videos. The request code is the field's order index, or 0
	 * when field is null.
	 */
	public void openGallery(Field field, int mediaType){

		Intent it = null;

		// 0 = image, 1 = video
		switch (mediaType) {
			case 0:
				it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				break;
			case 1:
				it = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
				break;
		}

		((Activity)context).startActivityForResult(it, field == null ? 0 : field.getOrderIndex());
	}

}
