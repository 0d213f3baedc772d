/*
 * Sends stored time work intervals to the server on a background thread and deletes local ones
 * according to each result in the reply. sendData stops early when a send is marked connected or
 * the working journey toggle is off. Otherwise it loads the intervals into the field that
 * getDataAsJson serializes and the delete step scans. Each result id is split into parts whose
 * second and third entries give the date sent and the sequence.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.BusinessResponseProcessResult;
import com.cyvavik.umovandroid.model.TimeWorkIntervals;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.TimeWorkIntervalsService;

import com.google.gson.Gson;

import java.util.List;

public class TimeWorkIntervalsSyncController extends BusinessCommunicationSyncController {

	private static TimeWorkIntervalsSyncController instance;
	private List<TimeWorkIntervals> intervals;

	private TimeWorkIntervalsSyncController(Context ctx) {
		super(ctx);
	}

	public static TimeWorkIntervalsSyncController getInstance(Context ctx) {
		if (instance == null) {
			instance = new TimeWorkIntervalsSyncController(ctx);
		}
		
		return instance;
	}

	/**
	 * Scans only the list loaded by sendData and acts on entries matching both sequence and date
	 * sent. A matching entry is deleted when it has both hours or when the sent date is not today.
	 * Example: sequence 4 sent for today with an empty final hour is kept, while the same entry
	 * sent for an earlier day is deleted.
	 */
	public void deleteSentRecordsWithInitialAndFinalHoursFilledOrNotToday(TimeWorkIntervalsService service, int sequence, String dateSentToServer, String dateTodayAsISOFormat) {
		for (TimeWorkIntervals intervals : this.intervals) {
			if(intervals.getSequence() != sequence || !intervals.getDate().equals(dateSentToServer)) {
				continue;
			}

			boolean initialAndFinalHoursFilled = !TextUtils.isEmpty(intervals.getInitialHour()) && !TextUtils.isEmpty(intervals.getFinalHour());
			boolean recordIsNotDateOfTodayForDelayedSend = !dateSentToServer.equals(dateTodayAsISOFormat);

			if (initialAndFinalHoursFilled || recordIsNotDateOfTodayForDelayedSend) {
				service.delete(intervals);
			}

		}
	}

	@Override
	public String getDataAsJson() {
		Gson gson = new Gson();

		return gson.toJson(this.intervals);
	}

	public void sendData() {
		if (this.connected)
			return;

		if(!new FeatureToggleService(getContext()).getFeatureToggle().isEnableWorkingJourney())
			return;

		final String dateTodayAsISOFormat = new DateFormatter().parseTodayAsISOFormat();
		
    	final TimeWorkIntervalsService timeWorkIntervalsService = new TimeWorkIntervalsService(getContext());
    	this.intervals = timeWorkIntervalsService.retrieveAll().getQueryResult();
    	
    	if (this.intervals.size() > 0) {
    		new Thread(new Runnable() {
        	    public void run() {
        	        try {
        	        	List<BusinessResponseProcessResult> processResults = connect();
        	        	
        	        	if (processResults ==  null)
        	        		return;
        	        	
        	        	for (BusinessResponseProcessResult processResult : processResults) {
        					// A non-numeric sequence makes Integer.parseInt throw; the catch below
        					// logs it and the remaining results are skipped.
        					String[] keyParts = splitKey(processResult.getId());
        					String dateSentToServerAsISOFormat = keyParts[1];
        					String sequence = keyParts[2];
        					
        					if (processResult.isSuccess()) {
								deleteSentRecordsWithInitialAndFinalHoursFilledOrNotToday(timeWorkIntervalsService, Integer.parseInt(sequence),
										dateSentToServerAsISOFormat, dateTodayAsISOFormat);
        					}
        					else if (isUnprocessableRecord(processResult)) {
        						// A record the server cannot process is deleted for its whole
        						// sequence, whatever its date or hours.
        						timeWorkIntervalsService.deleteBySequence(Integer.parseInt(sequence));
        					}
        		        }
        	            
        	        } catch (Exception e) {
                        Log.i("FieldApp", e.toString());
                    } finally {
                    	// Cleared on every exit from the worker, including the null return and a
                    	// failure, so a later sendData is not blocked.
                    	connected = false;
                    }
        	    }
        	}).start();
    	}
	}

	@Override
	public String getUrlServicePath() {
		return "/agent/computeJourneySchedules";
	}

}
