/*
 * Shows a historical photo in a non-cancelable dialog posted to the activity's handler, with back
 * and delete buttons labelled through the language service. The file is read into bytes and
 * decoded to a bitmap. Both buttons release that bitmap, and delete first runs
 * ActionDeletePhotoHistorical for the same media record. When the file cannot be read, no dialog
 * appears.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.ImageUtils;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

public class ActionSelectPhotoHistoricalList extends ActionBehavior {

	private MediaHistorical mediaHistorical;
	private UMovUtils uMovUtils;

	public ActionSelectPhotoHistoricalList(Activity activity, boolean executeActionInOtherThread, MediaHistorical mediaHistorical) {
		super(activity, executeActionInOtherThread);
		this.mediaHistorical = mediaHistorical;
		this.uMovUtils = new UMovUtils(getActivity());
	}

	@Override
	public void run() {
		((TTActivityBase) getActivity()).getHandler().post(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				ImageView image = new ImageView(getActivity());
				ReadBytesResult readBytesResult = uMovUtils.getBytesFromFile(mediaHistorical.getFileNameWithPath(), false);
				if (readBytesResult.isSuccess()) {
					// Final so both click listeners can release the same bitmap.
					final Bitmap bitmap = BitmapFactory.decodeByteArray(readBytesResult.getData(), 0, readBytesResult.getData().length);
					image.setImageBitmap(bitmap);
					builder.setView(image);
					// Non-cancelable, so the dialog closes only through a button, which is where
					// the bitmap is released.
					builder.setCancelable(false);
					builder.setPositiveButton(LanguageService.getValue(getActivity(), "general.back"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							ImageUtils.releaseBitmapForFreeMemory(bitmap);
						}
					});

					builder.setNegativeButton(LanguageService.getValue(getActivity(), "general.delete"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The deletion is started before the bitmap is released.
							new ActionDeletePhotoHistorical(getActivity(), true, mediaHistorical).execute();
							ImageUtils.releaseBitmapForFreeMemory(bitmap);
						}
					});

					builder.create().show();
				}

			}
		});
	}

}
