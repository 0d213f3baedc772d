/*
 * Turns the JSON array string passed as the first argument into list items, reading each object
 * through SimpleModel.fromJsonObject.
 */
package com.cyvavik.umovandroid.listdatasource;

import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.ActivityListContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConstantListDataSource extends ListDataSource {

	
	@Override
	public ActivityListContent getData() {

		ListableObject listableObject = new ListableObject();
		
		try {
			JSONArray jsonArray = new JSONArray((String) this.getArgs().elementAt(0));
			
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				SimpleModel currentResult = new SimpleModel();
				currentResult.fromJsonObject(jsonObj);
				
				// An item with an empty id or description discards the whole list, not just that
				// item: listableObject becomes null and the loop stops.
				if (StringUtils.isEmpty(currentResult.getAlternativeId()) ||
					StringUtils.isEmpty(currentResult.getDescription())) {
					listableObject = null;
					
					break;
				}
				
				listableObject.add(currentResult);
			}
			
		} catch (JSONException e) {
			
			// Malformed JSON is only logged, and any items added before the failing element are
			// kept in the returned content.
			e.printStackTrace();
		
		} 

		return new ActivityListContent(listableObject);
	}
	
	@Override
	public long getCustomEntityId() {
		return 0;
	}
	
}
