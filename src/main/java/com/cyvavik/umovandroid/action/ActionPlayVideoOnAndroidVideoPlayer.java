/*
 * Builds a view intent that hands a local video file to any installed player through a URI from
 * `UMovUtils`, and places it in the result for the caller to start. If an
 * `ActivityNotFoundException` reaches the catch, the result gets a localized message from
 * `LanguageService` instead.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;

public class ActionPlayVideoOnAndroidVideoPlayer extends LinkedAction
{	
	
	private String fileNameWithPath;
	private UMovUtils uMovUtils;
	
	public ActionPlayVideoOnAndroidVideoPlayer(Activity activity, String fileNameWithPath) {
		super(activity);		
		
		this.fileNameWithPath = fileNameWithPath;
		// Created once in the constructor and reused by `doAction` to turn the path into a
		// shareable URI.
		this.uMovUtils = new UMovUtils(getActivity());
	}

	@Override
	public void doAction() {		
		
		try
		{
			Intent videoIntent = new Intent();
			videoIntent.setAction(android.content.Intent.ACTION_VIEW);
			videoIntent.setDataAndType(uMovUtils.getUriForFile(getActivity(), new File(fileNameWithPath)), "video/*");

			// The read and write grants let the receiving player open the URI it is handed.
			videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			videoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			getResult().setIntent(videoIntent);
		}
		catch (ActivityNotFoundException e) {			
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.activityViewerError"));
		}
	}

	@Override
	public void undoAction() {
		
	}

	@Override
	public void saveStateForRestore() {
		
	}

	
}
