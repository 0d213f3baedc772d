/*
 * Checks a date range and, when the end is not before the start, starts a foreground sync with the
 * code 10 that sends an online query built from the range, the chosen activity, the locale id, the
 * filter and the observation. The anonymous listener only supplies that query string, and its
 * begin and end callbacks do nothing. A reversed range shows a localized message and starts no
 * sync.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

import java.util.Calendar;
import java.util.Date;

public class ActionActivityAnaliticalQueryOk extends ActionBehavior {

	private Date startDate;
	private Date endDate;
	private EnabledActivity activityTask;
	private int filter;
	private String localeId;
	private String observation;
	private DateFormatter dateFormatter = new DateFormatter();

	public ActionActivityAnaliticalQueryOk(Activity activity, boolean hasProcessingDialog, Date startDate, Date endDate, EnabledActivity activityTask, int filter, String localeId, String observation) {
		super(activity, hasProcessingDialog);
		this.startDate = startDate;
		this.endDate = endDate;
		this.activityTask = activityTask;
		this.filter = filter;
		this.localeId = localeId;
		this.observation = observation;
	}

	private String getData() {
		// Joins the values with "@" after the prefix "30=", in this fixed order: start date, end
		// date, activity id, locale id, filter, observation. A null locale id or observation is
		// written as the text "null".
		return 30 + "=" + dateFormatter.convertDateToStringInternalFormat(startDate) + "@" + dateFormatter.convertDateToStringInternalFormat(endDate) + "@" + activityTask.getId() + "@" + localeId + "@" + filter + "@" + observation;
	}

	/**
	 * Returns true when the end is later than or equal to the start, so a start and end on the
	 * same instant pass. Any exception, such as a null date making setTime throw, is caught and
	 * gives false.
	 */
	private boolean isValidDateComparation() {
		boolean dateIsValid = false;
		try {
			Calendar fieldCalendar = Calendar.getInstance();
			fieldCalendar.setTime(startDate);
			Calendar now = Calendar.getInstance();
			now.setTime(endDate);
			if (now.after(fieldCalendar) || now.equals(fieldCalendar)) {
				dateIsValid = true;
			}
		} catch (Exception e) {
			dateIsValid = false;
		}
		return dateIsValid;
	}

	@Override
	public void run() {
		if (isValidDateComparation()) {
			new ForegroundSyncController(getActivity(), getProcessingDialog(), 10, new SyncListener() {

				@Override
				public void onSyncEnd(boolean complete, SyncResult result, boolean allowPartialRunning) {

				}

				@Override
				public void onSyncBegin() {

				}

				@Override
				public String getDataOnlineQuery() {
					return getData();
				}

				@Override
				public ActionBehavior getActionBehavior() {
					return null;
				}
			}).sync();
		} else {
			// Reached only when the end date is before the start date or a date could not be read.
			showMessage(LanguageService.getValue(getActivity(), "message.startDateForbiddenFinishDate"));
		}
	}
}
