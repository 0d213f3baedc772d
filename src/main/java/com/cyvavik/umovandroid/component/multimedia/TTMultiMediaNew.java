/*
 * Binds the shared ttmultimedia_new layout for the single-media types built on it, so they pass
 * only the field and the task manager.
 */
package com.cyvavik.umovandroid.component.multimedia;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

public abstract class TTMultiMediaNew extends TTMultiMedia {

	protected TTMultiMediaNew(Field mappedField, TaskExecutionManager taskExecutionManager) {
		super(mappedField, R.layout.ttmultimedia_new, taskExecutionManager);
	}

}
