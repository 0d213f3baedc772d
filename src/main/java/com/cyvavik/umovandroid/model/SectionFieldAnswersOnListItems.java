/*
 * Holds the answers shown for one section field on a list of items: a read-only answer and two
 * editable answers, each editable one with its own changed flag. All three answer strings start
 * empty.
 */
package com.cyvavik.umovandroid.model;

public class SectionFieldAnswersOnListItems {

	private String readOnlyAnswer = "";
	
	private boolean editTextAnswerChanged;
	
	private String editTextAnswer = "";
	
	private boolean logicAnswerChanged;
	
	private String logicAnswer = "";

	/**
	 * Only the two flags decide this. The answer setters never touch the flags, so callers must
	 * set them, and the read-only answer never counts as a change.
	 */
	public boolean editableFieldsAnswerWasChanged(){
		return (this.isEditTextAnswerChanged() || this.isLogicAnswerChanged());
	}
	
	public String getEditTextAnswer() {
		return editTextAnswer;
	}
	
	public String getLogicAnswer() {
		return logicAnswer;
	}
	
	public String getReadOnlyAnswer() {
		return readOnlyAnswer;
	}
	
	public boolean isEditTextAnswerChanged() {
		return editTextAnswerChanged;
	}

	public boolean isLogicAnswerChanged() {
		return logicAnswerChanged;
	}
	
	public void setEditTextAnswer(String editTextAnswer) {
		this.editTextAnswer = editTextAnswer;
	}
	
	public void setEditTextAnswerChanged(boolean editTextAnswerChanged) {
		this.editTextAnswerChanged = editTextAnswerChanged;
	}
	
	public void setLogicAnswer(String logicAnswer) {
		this.logicAnswer = logicAnswer;
	}

	public void setLogicAnswerChanged(boolean logicAnswerChanged) {
		this.logicAnswerChanged = logicAnswerChanged;
	}
	
	public void setReadOnlyAnswer(String readOnlyAnswer) {
		this.readOnlyAnswer = readOnlyAnswer;
	}
	
}
