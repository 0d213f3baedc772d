/*
 * Holds the history object found under the data member of an activity history GraphQL response.
 */
package com.cyvavik.umovandroid.graphql.response;

public class ActivityHistoricalResponseData {

	private ActivityHistoricalResponseHistory history;


	public ActivityHistoricalResponseHistory getHistory() {
		return history;
	}

	public void setHistory(ActivityHistoricalResponseHistory history) {
		this.history = history;
	}
}
