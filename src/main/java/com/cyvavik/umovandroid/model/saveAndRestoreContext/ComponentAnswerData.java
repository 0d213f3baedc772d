/*
 * Serializable record of one component's answer, keyed by field id, that holds a text answer, an
 * external value and a list of SimpleModel entries so it can be written through Java
 * serialization.
 */
package com.cyvavik.umovandroid.model.saveAndRestoreContext;

import com.cyvavik.umovandroid.lib.vo.SimpleModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ComponentAnswerData implements Serializable {
	private long fieldId;
	private String answer;
	private String externalValue;
	/**
	 * Declared as ArrayList rather than List, which gives the field a concrete Serializable type.
	 */
	private ArrayList<SimpleModel> listValue;
	
	public String getAnswer() {
		return answer;
	}
	
	public String getExternalValue() {
		return externalValue;
	}

	public long getFieldId() {
		return fieldId;
	}
	
	public ArrayList<SimpleModel> getListValue() {
		return listValue;
	}
	
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setExternalValue(String externalValue) {
		this.externalValue = externalValue;
	}
	
	public void setFieldId(long fieldId) {
		this.fieldId = fieldId;
	}
	
	public void setListValue(ArrayList<SimpleModel> listValue) {
		this.listValue = listValue;
	}
}
