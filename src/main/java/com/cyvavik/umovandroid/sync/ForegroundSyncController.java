/*
 * Runs the shared sync flow with visible feedback on an Activity. Progress callbacks drive a
 * ProcessingDialog, messages open dialogs or toasts, and the media controller is given the same
 * dialog. The constructors differ only in how the header is built: the feature-based ones create
 * it through SyncHeaderService, passing true for syncAllData unless the flag form is used.
 */
package com.cyvavik.umovandroid.sync;

import android.app.Activity;
import android.widget.Toast;

import com.cyvavik.umovandroid.action.ActionDeprecatedDeviceFlow;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.view.ProcessingDialog;

public class ForegroundSyncController extends SyncController
{
	private ProcessingDialog processingDialog;

	private Activity activity;

	public ForegroundSyncController(Activity activity, ProcessingDialog processingDialog, SyncHeader header, SyncOptions options, SyncListener listenerSync)
	{
		super(activity, header, options, listenerSync);

		this.processingDialog = processingDialog;
		this.activity = activity;
	}

	public ForegroundSyncController(Activity activity, ProcessingDialog processingDialog, int feature, SyncOptions options, SyncListener listenerSync)
	{
		this(activity, processingDialog, new SyncHeaderService(activity).createHeader(feature, true), options, listenerSync);
	}
	
	public ForegroundSyncController(Activity activity, ProcessingDialog processingDialog, int feature, SyncListener listenerSync)
	{
		this(activity, processingDialog, feature, null, listenerSync);
	}
	
	public ForegroundSyncController(Activity activity, ProcessingDialog processingDialog, int feature, SyncListener listenerSync, boolean syncAllData)
	{
		// This constructor lets the caller choose syncAllData, while the other feature-based
		// constructors pass true.
		this(activity, processingDialog, new SyncHeaderService(activity).createHeader(feature, syncAllData), null, listenerSync);
	}

	@Override
	protected void onExtractingData(int currentPackage)
	{
		processingDialog.setMode((byte) 3, null, false);
		updateProgress(currentPackage, 1);
	}

	@Override
	protected void onMessage(String message)
	{
		MaterialDesignShowMessageService.getInstance(activity).showSimpleMessage("", message, null, false, null);
	}

	@Override
	protected void onSendingPackage(int currentPackage)
	{
		updateProgress(currentPackage, 0);
	}
	
	@Override
	protected void onStartSendingData()
	{
		processingDialog.setMode((byte) 2);
	}
	
	@Override
	protected void onToastMessage(final String message)
	{
		// Posted to the UI thread, so the toast works even when called from a background thread.
		activity.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		});
		
	}
	
	@Override
	protected MediaSyncController createMediaSyncController()
	{
		MediaSyncController controller = MediaSyncController.getInstance(getContext());
		// The media step gets the same dialog, so its progress shows in one place.
		controller.setProcessingDialog(processingDialog);
		return controller;
	}
	
	@Override
	protected void onDeprecatedDeviceDetected(DeviceChangedStatus deviceChangedStatus)
	{
		new ActionDeprecatedDeviceFlow(activity, deviceChangedStatus.getMessage()).executeOnCurrentThread();
	}
	
	@Override
	protected void onEnding()
	{
		return;
	}
	
	@Override
	protected void onMessage(String string, String message, Runnable runnable)
	{
		MaterialDesignShowMessageService.getInstance(activity).showSimpleMessage("", string, runnable, false, null);
	}	
	  
	/**
	 * Progress spans twice the package count. Sending fills the first half (eventCalls 0) and
	 * extraction the second (eventCalls 1). For example, with 3 packages, extracting package 2
	 * shows 3 + 2 = 5 of 6. With one package the maximum is 2, so the bar is hidden instead.
	 */
	private void updateProgress(int currentPackage, int eventCalls)
	{
		int maxValue = result.getPackagesCount() * 2;
		int progressValue = eventCalls * result.getPackagesCount() + currentPackage;

		if (maxValue > 2)
		{
			processingDialog.showProgress(progressValue, 1, maxValue);
		}
		else
		{
			processingDialog.hideProgress();
		}
	}
}
