/*
 * Obtains a CustomEntityService from a ServiceProvider built on the given context and keeps it as
 * its only state.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.service.CustomEntityService;
import com.cyvavik.umovandroid.service.ServiceProvider;

public class CustomEntityManipulatorImpl {
	private CustomEntityService customEntityService;
	
	public CustomEntityManipulatorImpl(Context context) {
		this.customEntityService = new ServiceProvider(context).getService(CustomEntityService.class);
	}
}
