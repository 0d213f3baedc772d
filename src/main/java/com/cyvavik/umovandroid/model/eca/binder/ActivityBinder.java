/*
 * Static factory that copies a raw id, description and alternative identifier into a new connector
 * Activity. ActivityHistoricalBinder uses it for the activity of a history record.
 */
package com.cyvavik.umovandroid.model.eca.binder;

import br.com.alrorel.umov.eca.connector.context.input.Activity;

public class ActivityBinder extends GenericEcaBinder {
	public static Activity createBinder(long id, String description, 
			String alternativeIdentifier) {
		Activity activity = new Activity();
		activity.setId(id);
		activity.setDescription(description);
		activity.setAlternativeIdentifier(alternativeIdentifier);
		return activity;
	}
}
