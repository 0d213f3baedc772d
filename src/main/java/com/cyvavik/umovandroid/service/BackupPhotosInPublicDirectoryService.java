/*
 * Copies a photo into the device's public Pictures directory and asks the media scanner to index
 * it, so it shows in gallery apps. The copy only happens when the backup system parameter is
 * enabled. That parameter is read once in the constructor, so a later change is not seen by an
 * existing instance. Backup and delete derive the same target path from the photo's file name.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.util.FileUtils;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;

/** Service to do backup of photos in to the public pictures directory  */
public class BackupPhotosInPublicDirectoryService {

	private final Context context;
	/**
	 * Snapshot taken at construction time.
	 */
	private final SystemParameters systemParameters;
	private final UMovUtils utils;
	private final ImageService imageService;

	public BackupPhotosInPublicDirectoryService(final Context context) {
		this.context = context;
		SystemParametersService systemParametersService = new SystemParametersService(context);
		this.systemParameters = systemParametersService.getSystemParameters();
		this.utils = new UMovUtils(context);
		this.imageService = new ImageService(context);
	}
	
	public void deleteBackupPhoto(final String fileWithTextPhoto) {
		String backupFile = mountPathToBackupPhotos(fileWithTextPhoto);
		utils.deleteFile(backupFile);
	}

	public void doBackupPictureAndShowOnGallery(final String photoFile) {
		if (this.systemParameters.isBackupPhotosInPublicDirectory()) {
			// The photo is read through a URI built for the file, not by its path. The bytes are
			// then written to the backup path.
			byte[] imageBytes = FileUtils.instance.convertUriToByteArray(context, utils.getUriForFile(this.context, new File(photoFile)));
			String backupPhotoPath = mountPathToBackupPhotos(photoFile);
			imageService.saveImage(imageBytes, backupPhotoPath);
			
			// Trigger media scanner to scan the added photo and show it on the Gallery app
			MediaScannerConnection.scanFile(this.context, new String[] {
					backupPhotoPath
			}, new String[] {
					"image/jpeg"
			}, null);
		}
	}
	
	/**
	 * Keeps only the text after the last '/', so "/a/b/photo1.jpg" becomes photo1.jpg in Pictures.
	 * A name with no '/' is used whole. Two photos with the same file name map to the same backup
	 * path.
	 */
	public String mountPathToBackupPhotos(final String fileWithTextPhoto) {
		String photoName = fileWithTextPhoto.substring(fileWithTextPhoto.lastIndexOf('/') + 1);
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + photoName;
	}

}
