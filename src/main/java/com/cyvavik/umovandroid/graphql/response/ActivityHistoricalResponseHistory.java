/*
 * Builds the GraphQL query body for an activity's history and holds the returned list of field
 * history entries.
 */
package com.cyvavik.umovandroid.graphql.response;

import java.util.List;

public class ActivityHistoricalResponseHistory {

	/**
	 * For example, clientId 5 and activityOid 9 give {"query":"{ history(clientId: 5, id: 9) {
	 * historyValues {...} } }"}, with the selection supplied by FieldHistoricalResponseValues.
	 */
	public static String getGraphQLRequestString(long clientId, long activityOid) {

		String token = " history(clientId: " + clientId + ", id: " + activityOid + ") {";
		String activityHistoricalToken = " {  \"query\":\"{ " + token + new FieldHistoricalResponseValues().getGraphQLFields() + " }  }\"  } ";

		return activityHistoricalToken;
	}

	private List<FieldHistoricalResponseValues> historyValues;

	public List<FieldHistoricalResponseValues> getHistoryValues() {
		return historyValues;
	}

	public void setHistoryValues(List<FieldHistoricalResponseValues> values) {
		this.historyValues = values;
	}

}
