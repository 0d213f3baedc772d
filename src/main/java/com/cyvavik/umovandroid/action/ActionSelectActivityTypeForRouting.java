/*
 * Lets the user choose which routing-enabled activity type to open in the web router. When more
 * than one type has routing, each becomes an option whose action opens the router for that type.
 * That option list is handed to the action result as a titled adapter. With zero or one type, or a
 * null query result, the router opens at once with a null type.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.service.ActivityTypeService;

import java.util.ArrayList;
import java.util.List;

public class ActionSelectActivityTypeForRouting extends LinkedAction{

	private ActivityTypeService activityTypeService;
	private List<ActivityType> activityTypes;
	
	public ActionSelectActivityTypeForRouting(Activity activity) {
		super(activity);
		activityTypeService = new ActivityTypeService(getActivity());
	}

	@Override
	public void undoAction() {
		 
	}

	@Override
	public void saveStateForRestore() {
		 
	}

	@Override
	public void doAction() {
		activityTypes = activityTypeService.retrieveAllActivityTypesHasRouting().getQueryResult();
		
		// With exactly one routing type, that type is not passed; the router still gets null, the
		// same as when there are no types.
		if(activityTypes != null && activityTypes.size() > 1){
			showListForSelectActivityTypeForRouting();
		}else
			executeActionShowWebRouter();
			
	}
	
	private void executeActionShowWebRouter() {
		ActionShowWebRouter actionShowWebRouter = new ActionShowWebRouter(getActivity(), null);
		// Runs synchronously on the current thread instead of being set as the result's next
		// action.
		actionShowWebRouter.executeOnCurrentThread();
	}

	private void showListForSelectActivityTypeForRouting(){
		SimpleOptionAdapter adapter;
		List<SimpleOptionModel> models = new ArrayList<SimpleOptionModel>();
		for (ActivityType activityType : activityTypes) {
			models.add(buildOptionModel(activityType));
		}

		adapter = new SimpleOptionAdapter(getActivity(), models);
		getResult().setSimpleOptionAdapter(adapter, getActivity().getResources().getString(R.string.selectActivytTypeForRouting), true);
	} 
	
	
	private SimpleOptionModel buildOptionModel(ActivityType activityType) {
		SimpleOptionModel model = new SimpleOptionModel();
		model.setDescription(activityType.getDescription());
		// Each option carries its own router action bound to that type, so picking an entry opens
		// the router for it.
		model.setAction(new ActionShowWebRouter(getActivity(), activityType));
		model.setResourceImageId(-10);
		return model;
	}
}
