/*
 * Runs the shared sync flow with no user interface. The options are null, the media controller
 * gets no dialog, and every message and progress callback does nothing.
 */
package com.cyvavik.umovandroid.sync;

import android.app.Activity;
import android.content.Context;

import com.cyvavik.umovandroid.action.ActionDeprecatedDeviceFlow;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.SyncHeader;

public class BackgroundSyncController extends SyncController
{

	public BackgroundSyncController(Context context, SyncHeader header, SyncListener listenerSync)
	{
		super(context, header, null, listenerSync);
	}

	@Override
	protected MediaSyncController createMediaSyncController()
	{
		return MediaSyncController.getInstance(getContext());
	}

	@Override
	protected void onDeprecatedDeviceDetected(DeviceChangedStatus deviceChangedStatus)
	{
		Context context = this.context;
		// The context may not be an Activity. The deprecated-device flow needs one, so in that
		// case it is skipped silently.
		if(context instanceof Activity)
		{	
			new ActionDeprecatedDeviceFlow((Activity) context, deviceChangedStatus.getMessage()).executeOnCurrentThread();
		}
	}

	@Override
	protected void onMessage(String message)
	{
		// There is no screen here, so messages and progress updates are dropped.
		return;
	}

	@Override
	protected void onMessage(String string, String message, Runnable runnable)
	{
		return;
	}

	@Override
	protected void onToastMessage(String message)
	{
		return;
	}

	@Override
	protected void onExtractingData(int currentPackage)
	{
		return;
	}

	@Override
	protected void onSendingPackage(int currentPackage)
	{
		return;
	}
	
	@Override
	protected void onStartSendingData()
	{
		return;
	}
	
	@Override
	protected void onEnding()
	{
		return;
	}

}
