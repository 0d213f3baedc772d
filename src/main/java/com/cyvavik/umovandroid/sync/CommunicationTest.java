/*
 * Probes each of the three configured server URLs and shows a text report. sync posts to the main
 * thread an AsyncTask: onPreExecute resets the report and opens a progress dialog, the background
 * step runs doTest, and onPostExecute closes the dialog and shows the report. beforeSync must run
 * first, because doTest and afterSync both use the report and dialog it creates.
 */
package com.cyvavik.umovandroid.sync;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ProcessingDialog;

public class CommunicationTest
{
	private Activity activity;
	private ProcessingDialog processingDialog;
	private StringBuilder report;
	private SystemParameters systemParameters;
	private FeatureToggle featureToggle;

	public CommunicationTest(Activity activity)
	{
		this.activity = activity;

		SystemParametersService systemParametersService = new SystemParametersService(this.activity);
		systemParameters = systemParametersService.getSystemParameters();
		
		featureToggle = new FeatureToggleService().getFeatureToggle();
	}
	
	private void afterSync()
	{
		dismissProcessingDialog();
		MaterialDesignShowMessageService.getInstance(activity).showSimpleMessage("", report.toString(), null, false, null);
	}
	
	private void beforeSync()
	{
		report = new StringBuilder();
		showProcessingDialog();
	}
	
	private void dismissProcessingDialog()
	{
		processingDialog.dismiss();		
	}
	
	private void doTest()
	{
		processingDialog.setMode((byte) 2);
		
		ServerUrlBuilder serverUrl = new ServerUrlBuilder(activity);
		
		boolean successful;

		StringBuilder status = new StringBuilder();
		StringBuilder info = new StringBuilder();
		
		status.append(LanguageService.getValue(activity, "communicationTest.status")).append('\n');
		info.append(LanguageService.getValue(activity, "communicationTest.info")).append('\n');
		
		String label;
		
		// index runs from 1 to 3, matching the three URL getters below. The status block and the
		// info block each get one line per URL.
		for(int index = 1; index < 4; index++)
		{
			label = "URL" + index + ": ";
			
			status.append(label);
			info.append(label);
				
			try
			{
				// An empty URL is reported OFFLINE with no connection attempt, and its info line
				// holds only the label.
				if( 
						(index == 1 && systemParameters.getUrl1().length() == 0) 
						||
						(index == 2 && systemParameters.getUrl2().length() == 0) 
						||
						(index == 3 && systemParameters.getUrl3().length() == 0)
					)
				{
					status.append("OFFLINE");
				}
				else
				{
					info.append(serverUrl.getExecutableUrl(index));
					
					// Only HTTP 200 counts as OK. Any other code is turned into an exception, so
					// the catch writes OFFLINE, just as it does for an error while connecting.
					successful = isCommunicationTestSuccessful(makeConnection(serverUrl.getUrlWithSegment(99, index), systemParameters)); 
					
					if(successful)
					{
						status.append("OK");
					}
					else
					{
						throw new Exception();	
					}					
				}
			}
			catch(Throwable tr)
			{
				status.append("OFFLINE");
			}
			
			status.append('\n');	
			info.append('\n');
		}
		
		// The info block ends with the index of the URL in use, for example URL2.
		info.append(LanguageService.getValue(activity, "communicationTest.currentUrl")).append(' ').append("URL").append(systemParameters.getCurrentUrlIndex());
		
		// The report is the status block, then a blank line, then the info block.
		report.append(status).append('\n').append(info);
	}
	
	private int makeConnection(String url, SystemParameters systemParameters)
	{
		HttpConnector connector = new HttpConnector(activity);
		// No body is sent; only the response code is used.
		HttpConnectorResult result = connector.connect(url, (byte[])null);
		return result.getResponseCode();
	}
	
	private boolean isCommunicationTestSuccessful(int currentResponseCode)
	{
		return currentResponseCode == 200;
	}
	
	private void showProcessingDialog()
	{
		processingDialog = new ProcessingDialog(activity);
		processingDialog.show();		
	}
	
	public void sync()
	{
		// AsyncTask must be started on the UI thread, so posting to the main looper lets sync be
		// called from any thread.
		Handler handler = new Handler(Looper.getMainLooper());
		
		handler.post(new Runnable()
		{
			public void run()
			{
				new AsyncTask<Void, Void, Void>()
				{
					@Override
					protected Void doInBackground(Void... params)
					{
						doTest();
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result)
					{
						afterSync();
					};
					
					@Override
					protected void onPreExecute()
					{
						beforeSync();
					};
					
				}.execute();				
			}
		});
	}
	
}
