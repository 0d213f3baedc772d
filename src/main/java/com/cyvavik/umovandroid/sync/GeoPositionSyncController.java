/*
 * Uploads stored geo-position history records and deletes them locally once the server accepts
 * them. sync is locked on the class, so only one upload runs at a time. It builds the form body
 * from GeoPositionHistoricalSync, remembers the ids that body covers, and posts only when both the
 * server URL and the data are non-empty. The reply is read as a code and a message split by a
 * pipe, and the outcome is kept in the message field.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.historical.GeoPositionHistoricalSync;

public class GeoPositionSyncController
{
	private Context context;
	private Agent agent;
	private String ids;
	private String message = "";
	private FeatureToggle featureToggle;
	
	public GeoPositionSyncController(Context context)
	{
		this.context = context;		
		this.agent = new AgentService(this.context).getCurrentAgent();
		this.featureToggle = new FeatureToggleService(this.context).getFeatureToggle();
	}

	private void clearCurrentData()
	{
		new GeoPositionHistoricalService(context).deleteByIds(this.ids);
	}

	private String createConnectionUrl(String url)
	{
		StringBuilder urlBuilder = new StringBuilder();
		
		urlBuilder.append(url);
		// A slash is added only when missing, so bases with or without a trailing slash give the
		// same URL.
		if(url.endsWith("/") == false)
		{
			urlBuilder.append('/');
		}
		
		createRouteOfUrl(urlBuilder);
		
		return urlBuilder.toString();
	}
	
	private void createRouteOfUrl(StringBuilder urlBuilder)
	{
		// With the toggle on, the login goes into the path, for example
		// base/age_codigo/<login>/android/08.01. Otherwise the path is base/android/08.01 and the
		// agent token is sent as a header instead.
		if(featureToggle.isEnableSyncGpsUsingLoginRoute())
		{
			urlBuilder.append("age_codigo/");
			urlBuilder.append(agent.getLogin());
			urlBuilder.append("/android/");
			urlBuilder.append("08.01");
		}
		else
		{
			urlBuilder.append("android/");
			urlBuilder.append("08.01");
		}
	}

	private String generateData()
	{
		StringBuilder data = new StringBuilder();
		
		GeoPositionHistoricalSync sync = new GeoPositionHistoricalSync();  
		String entityData = sync.generateEntityData(context);
		
		// The ids are saved even when there is no data, and clearCurrentData deletes exactly these
		// ids after an accepted reply.
		setIds(sync.getIds());
		
		// An empty result stays an empty string, which makes sync skip the request.
		if(entityData.length() > 0)
		{
			data.append("data={");
			data.append(entityData);
			data.append('}');
		}
		
		return data.toString();
	}

	private void makeConnection(String urlConnection, String entityData)
	{
		HttpConnector connector = new HttpConnector(context);
		connector.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		
		if(featureToggle.isEnableSyncGpsUsingLoginRoute() == false)
		{
			connector.addRequestProperty("auth-token", agent.getToken());
		}

		HttpConnectorResult result = connector.connectWithoutEncodingData(urlConnection, entityData);

		if (result.isSuccess())
		{
			readServerResponse(result.getReceivedDataAsString());
		}
		else
		{
			setErrorMessage(LanguageService.getValue(context, "geoPosition.error.makeConnection"));
		}
	}

	private void manageServerResponse(boolean ok, String geoPositionWebserviceResponse)
	{
		if (ok)
		{
			clearCurrentData();
		}
		this.message = geoPositionWebserviceResponse;		
	}

	private void readServerResponse(String serverResponse)
	{
		Log.i("uMov", "GeoPosition server response: " + serverResponse);
		// A reply without a pipe is only logged: nothing is deleted and message stays empty, as
		// sync set it.
		if (serverResponse.indexOf('|') != -1)
		{
			String cod = serverResponse.substring(0, serverResponse.indexOf('|'));
			String mensagem = serverResponse.substring(serverResponse.indexOf('|') + 1);

			// For example, "S|Saved" deletes the sent records and stores "Saved". Any other code
			// keeps the records for the next sync and only stores the text.
			manageServerResponse((cod.equals("S")), mensagem);
		}
	}

	private void setErrorMessage(String message)
	{
		this.message = message;
	}

	private void setIds(String ids)
	{
		this.ids = ids;
	}

	public void sync()
	{
		synchronized (GeoPositionSyncController.class)
		{
			message = "";
			String geoPositionEntityData = generateData();
			
			String urlGeoPosition = new SystemParametersService(context).getSystemParameters().getUrlGeoPosition();
			if (urlGeoPosition.length() > 0)
			{
				if(geoPositionEntityData.length() > 0)
				{
					String connectionUrl = createConnectionUrl(urlGeoPosition);
					makeConnection(connectionUrl, geoPositionEntityData);									
				}
			}
		}
	}
}
