/*
 * Base for syncs that post JSON to the business server. Subclasses supply the path and the body,
 * and connect sends them with the agent's JWT and reads the reply's process results. The
 * package-visible connected flag is set when a call starts and cleared on any failure, so
 * subclasses can tell whether the last call got a usable answer.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;

import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.model.BusinessResponse;
import com.cyvavik.umovandroid.model.BusinessResponseProcessResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

public abstract class BusinessCommunicationSyncController
{
	private Context context;
	boolean connected;
	private AgentService agentService;
	
	BusinessCommunicationSyncController(Context context)
	{
		this.context = context;
		this.agentService = new AgentService(this.context);
	}
	
	private boolean businessResponseOk(BusinessResponse response) 
	{
		// Only code 200 inside the response body counts. The HTTP status is checked separately
		// through isSuccess.
		return response.getCode() == 200;
	}
	
	private BusinessResponse getBusinessResponse(String json)
	{
		try
		{
			return new Gson().fromJson(json, BusinessResponse.class);
		}
		catch(JsonParseException e)
		{
			// Malformed JSON yields null, which connect treats as a failure.
			return null;
		}
	}
	
	private String getJwtToken()
	{
		// The token is loaded onto the agent first, so the header carries its current value.
		agentService.loadJwtTokenOnAgent();
		return agentService.getCurrentAgent().getJwtToken();
	}

	public abstract String getUrlServicePath();

	public abstract String getDataAsJson();

	public List<BusinessResponseProcessResult> connect()
	{
		connected = true;
		
		HttpConnector connector = new HttpConnector(getContext());
		connector.addRequestProperty("Authorization", getJwtToken());
		connector.addRequestProperty("Content-Type", "application/json");
		connector.addRequestProperty("User-Agent", "Mobile/08.01 Android");
		
		String jsonToSend = getDataAsJson();
		
		SystemParametersService systemParametersService = new SystemParametersService(getContext());
		SystemParameters systemParameters = systemParametersService.getSystemParameters();
		String businessServerUrl = systemParameters.getUrlBusiness();
		
		// The URL is plain concatenation, so the base URL and the path must agree on the slash
		// between them.
		HttpConnectorResult httpConnectorResult = connector.connect(businessServerUrl + getUrlServicePath(), jsonToSend, "UTF-8");

		if(httpConnectorResult.isSuccess())
		{
			BusinessResponse businessResponse = getBusinessResponse(httpConnectorResult.getReceivedDataAsString());			
			if(businessResponse != null && businessResponseOk(businessResponse))
			{
				return businessResponse.getProcessResult();
			}
		}
		// Reached on a transport failure, an unparsable body or a non-200 code. Callers must
		// handle the null list.
		connected = false;
		return null;
	}

	public Context getContext()
	{
		return context;
	}
	
	String[] splitKey(String key)
	{
		StringUtils utils = new StringUtils();
		return utils.split(key, "_", false, false, false);
	}
	
	boolean isUnprocessableRecord(BusinessResponseProcessResult processResult)
	{
		// A failed result with code 422 marks a record the server refused, as distinct from other
		// failures.
		return processResult.isSuccess() == false && processResult.getCode() == 422;
	}
	
}
