/*
 * Sends working journey records that are ready to be sent and whose task has a central id, then
 * removes them locally once the server has answered for them. sendData returns early when a send
 * is marked connected or the working journey toggle is off. Otherwise it loads the records into
 * the field that getDataAsJson serializes and, if any exist, handles the reply on a background
 * thread. Each result id is split into parts whose first is the activity task id and second the
 * date.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.model.BusinessResponseProcessResult;
import com.cyvavik.umovandroid.model.WorkingJourney;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.WorkingJourneyReadyToBeSentService;

import com.google.gson.Gson;

import java.util.List;

public class WorkingJourneySyncController extends BusinessCommunicationSyncController {

	private static WorkingJourneySyncController instance;
	private List<WorkingJourney> workingJourneys;

	private WorkingJourneySyncController(Context ctx) {
		super(ctx);
	}

	public static WorkingJourneySyncController getInstance(Context ctx) {
		if (instance == null) {
			instance = new WorkingJourneySyncController(ctx);
		}
		
		return instance;
	}

	@Override
	public String getDataAsJson() {
		Gson gson = new Gson();

		return gson.toJson(this.workingJourneys);
	}

	public void sendData() {
		if (this.connected)
			return;

		if(!new FeatureToggleService(getContext()).getFeatureToggle().isEnableWorkingJourney()) {
			return;
		}
		
    	final WorkingJourneyReadyToBeSentService readyToBeSentService = new WorkingJourneyReadyToBeSentService(getContext());
    	
    	this.workingJourneys = readyToBeSentService.retrieveWithTaskWithCentralId().getQueryResult();
		
    	if (this.workingJourneys.size() > 0) {
    		new Thread(new Runnable() {
        	    public void run() {
        	        try {
        	        	List<BusinessResponseProcessResult> processResults = connect();
        	        	
        	        	if (processResults ==  null)
        	        		return;
        	        	
        	        	for (BusinessResponseProcessResult processResult : processResults) {
        					String[] keyParts = splitKey(processResult.getId());
        					String activityTaskId = keyParts[0];
        					String date = keyParts[1];
        					
        					// Both an accepted record and one the server cannot process are
        					// removed, so neither is sent again; other failures keep it for a
        					// later send. A non-numeric task id makes Long.valueOf throw and ends
        					// the loop through the catch.
        					if (processResult.isSuccess() || isUnprocessableRecord(processResult)) {
	        					readyToBeSentService.deleteByTaskAndDate(Long.valueOf(activityTaskId), date);
        					}
        		        }
        	            
        	        } catch (Exception e) {
                        Log.i("FieldApp", e.toString());
                    } finally {
                    	// Cleared on every exit, so the next sendData can run.
                    	connected = false;
                    }
        	    }
        	}).start();
    	}
	}

	@Override
	public String getUrlServicePath() {
		return "/task/computeDailyResume";
	}

}
