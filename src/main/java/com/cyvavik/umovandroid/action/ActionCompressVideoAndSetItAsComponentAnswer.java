/*
 * Hands a recorded video, delivered through an intent and read with a content resolver, to
 * VideoService so it becomes the answer of the given recorder component, with the processing
 * dialog set to mode 14 while this runs.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;

import com.cyvavik.umovandroid.component.TTVideoRecorder;
import com.cyvavik.umovandroid.service.VideoService;

public class ActionCompressVideoAndSetItAsComponentAnswer extends LinkedAction {
	
	private VideoService videoService;
	private TTVideoRecorder videoRecorderComponent;
	private ContentResolver contentResolver;
	private Intent intent;
	
	public ActionCompressVideoAndSetItAsComponentAnswer(Activity activity, TTVideoRecorder videoRecorderComponent, Intent intent, ContentResolver contentResolver) {
		super(activity);
		
		// The service is built from getActivity(), so super(activity) has to run first to make the
		// activity available.
		videoService = new VideoService(getActivity());
		this.videoRecorderComponent = videoRecorderComponent;
		this.intent = intent;
		this.contentResolver = contentResolver;
	}

	@Override
	public void saveStateForRestore() {
		
	}

	@Override
	public void doAction() {
		getProcessingDialog().setMode((byte) 14);
		videoService.setVideoAsFieldAnswer(getActivity(), videoRecorderComponent, intent, contentResolver);
	}

	@Override
	public void undoAction() {
		
	}

}
