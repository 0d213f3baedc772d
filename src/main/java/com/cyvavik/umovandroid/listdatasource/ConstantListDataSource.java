package com.cyvavik.umovandroid.listdatasource;

import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.ActivityListContent;

import j.d.a.a_2;
import j.d.a.b_2;
import j.d.a.d_2;

public class ConstantListDataSource extends ListDataSource {

	
	@Override
	public ActivityListContent getData() {

		ListableObject listableObject = new ListableObject();
		
		try {
			a_2 jsonArray = new a_2((String) this.getArgs().elementAt(0));
			
			for(int i = 0; i < jsonArray.d(); i++){
				d_2 jsonObj = jsonArray.b(i);

				SimpleModel currentResult = new SimpleModel();
				currentResult.fromJsonObject(jsonObj);
				
				// All or nothing: one entry without an id or a value discards the whole list, and
				// null is passed on. Because the setters turn missing keys into "", they count as
				// empty too.
				if (StringUtils.isEmpty(currentResult.getAlternativeId()) ||
					StringUtils.isEmpty(currentResult.getDescription())) {
					listableObject = null;
					
					break;
				}
				
				listableObject.add(currentResult);
			}
			
		} catch (b_2 e) {
			
			e.printStackTrace();
		
		} 

		return new ActivityListContent(listableObject);
	}
	
	@Override
	public long getCustomEntityId() {
		return 0;
	}
	
}
