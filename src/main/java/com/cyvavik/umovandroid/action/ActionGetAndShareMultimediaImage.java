/*
 * Saves a multimedia image as a PNG under the path that the history-item binder builds from the
 * multimedia id. It then hands that id to the printer app through an ACTION_SEND intent. When no
 * app answers the printer action, the download action for the printer runs instead. The file is
 * written before the intent is sent, because the intent carries only the id and not the image
 * data. Any exception is printed and swallowed, so the user gets no message from this class.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.cyvavik.umovandroid.model.eca.binder.ActivityHistoryItemBinder;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActionGetAndShareMultimediaImage extends LinkedAction {
	
	private File image;
	private String multimediaId;
	private MultimediaLinksService multimediaLinksService;
	/**
	 * Extra key that marks the shared id as an image to print.
	 */
	private final String IS_PRINT_MULTIMEDIA_IMAGE = "isPrintMultimediaImage";
	
	public ActionGetAndShareMultimediaImage(Activity activity, File image,
			String multimediaId) {
		super(activity, true);

		this.image = image;
		this.multimediaId = multimediaId;

		this.multimediaLinksService = new MultimediaLinksService(activity);
	}

	private void saveImageInStorage() throws FileNotFoundException, IOException {
		File root = new File(ActivityHistoryItemBinder.mountRootPath());
        if (!root.exists()) {
        	// mkdir creates only the final directory level, so its parent directories must already
        	// exist.
        	root.mkdir();
        }
		String filePath = ActivityHistoryItemBinder.mountFilePath(this.multimediaId);
		File imageFile = new File(filePath);
		Bitmap bitmap = this.multimediaLinksService.decodeBitmap(this.image, 0, 0);
		FileOutputStream fos = new FileOutputStream(imageFile);
		// PNG is lossless, so the quality argument of 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.flush();
		fos.close();
	}
	
	@Override
	public void doAction() {
		try {
			
			saveImageInStorage();
			
			// UMovUtils.isLibraryExists decides, from an intent with the printer action, whether
			// the printer app is reachable.
			if (UMovUtils.isLibraryExists(new Intent("me.zenromex.umovprinterandroid.PRINTER"), getActivity())) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, this.multimediaId);
				intent.putExtra(IS_PRINT_MULTIMEDIA_IMAGE, Boolean.TRUE);
				intent.setType("text/umovme");
				getActivity().startActivity(intent);
			} else {
				// When nothing handles the printer action, the action that downloads the printer
				// app runs in its place.
				new ActionDownloadUmovPrinter(getActivity()).executeOnCurrentThread();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void undoAction() {
		// Do nothing.
	}

	@Override
	public void saveStateForRestore() {
		// Do nothing.
	}

}
