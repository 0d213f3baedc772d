/*
 * Top-level object of the activity history response, exposing its data member.
 */
package com.cyvavik.umovandroid.graphql.response;

public class ActivityHistoricalResponseWrapper {

	private ActivityHistoricalResponseData data;

	public ActivityHistoricalResponseData getData() {
		return data;
	}

}
