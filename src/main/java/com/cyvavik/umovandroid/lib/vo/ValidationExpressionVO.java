package com.cyvavik.umovandroid.lib.vo;

/**
 * VO for expressions that should be executed
 * on some script execution
 * 
 */
public class ValidationExpressionVO extends ExpressionVO implements Cloneable {

	/**
	 * Several constants share values (0, 2, 3 and 5 each appear more than once). The meaning of a
	 * value depends on objectType and moment, so always check those before comparing against a
	 * constant.
	 */
	public static final int IF_FALSE_JUST_CLEAR_VALUE = 5;

	public static final int IF_FALSE_HIDE_ITEM_UNLESS_ON_SEARCH = 8;

	/**
	 * If the validation returns false, it just hide the item
	 */
	public static final int IF_FALSE_HIDE_ITEM = 2;
	
	/**
	 * If the validation returns false, a warning is shown but
	 * the user can skip the validation
	 */
	public static final int IF_FALSE_MUST_SHOW_WARNING = 1;
	
	/**
	 * If the validation returns false, the action should stop
	 */
	public static final int IF_FALSE_MUST_BLOCK = 0;
	
	/**
	 * If the validation returns false, the action should stop
	 */
	public static final int IF_FALSE_MUST_BLOCK_FIELD_SCREEN_EXHIBITION = 3;
	
	/**
	 * If the validation returns false, the list entry (customEntity or externalAttachment) should not be shown
	 */
	public static final int IF_FALSE_HIDE_LIST_VALUE = 0;
	
	/**
	 * If the validation returns false, the field should not be shown
	 * and the value should be deleted
	 */
	public static final int IF_FALSE_MUST_HIDE_FIELD_AND_CLEAR_AND_DISABLE_NEW_VALUES = 0;

	/**
	 * If the validation returns false, the field should be hidden but its value kept
	 */
	public static final int IF_FALSE_MUST_HIDE_FIELD_BUT_KEEP_VALUE = 2;
	
	/**
	 * If the validation returns false, the section should not be shown nor validated
	 */
	public static final int IF_FALSE_HIDE_SECTION = 6;
	
	/**
	 * If the validation returns false, the activity should not be finalized - only hidden
	 */
	public static final int IF_FALSE_HIDE_ACTIVITY = 5;
	
	/**
	 * If the validation returns false, the user can cancel or continue, but if accept, the activity 
	 * that called the dynamism should finish its execution without executing anything
	 * else
	 */
	public static final int IF_FALSE_SHOULD_FINALIZE_ACTIVITY_TASK = 3;
	
	/**
	 * Should finalize task
	 */
	public static final int IF_FALSE_SHOULD_FINALIZE_TASK = 2;
	
	/**
	 * Should ask for approval
	 */
	public static final int IF_FALSE_MUST_REQUEST_HISTORICAL_APPROVAL = 4;
	
	/**
	 * The expression VALIDATION ID
	 */
	private long id;
	
	/**
	 * Validation message that should be shown when expression returns false
	 */
	private String validationMessage = "";

	/**
	 * Action that should be executed when the validation expression returns false
	 * For more details, check the constants of this class
	 */
	private int whatDoIfReturnsFalse;
	
	/**
	 * All expressions returns a boolean value. When this is "V",
	 * it will be positive
	 */
	private String negativeOrPositiveSentence;
	
	/**
	 * If the alert should be played in case the validation returns False
	 */
	private boolean playAlertOnError;

	private boolean showMessageAsToast;
	private boolean clearFieldsOfLastShowedPageWhenValidationIsFalse;
	private boolean executeOnlyIfFieldIsVisible;
	
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the validationMessage
	 */
	public String getValidationMessage() {
		return validationMessage;
	}

	/**
	 * @param validationMessage the validationMessage to set
	 */
	public void setValidationMessage(String validationMessage) {
		this.validationMessage = validationMessage;
	}

	/**
	 * @return the whatDoIfReturnsFalse
	 */
	public int getWhatDoIfReturnsFalse() {
		return whatDoIfReturnsFalse;
	}

	/**
	 * @param whatDoIfReturnsFalse the whatDoIfReturnsFalse to set
	 */
	public void setWhatDoIfReturnsFalse(int whatDoIfReturnsFalse) {
		this.whatDoIfReturnsFalse = whatDoIfReturnsFalse;
	}

	/**
	 * @return negativeOrPositiveSentence the negativeOrPositiveSentence
	 */
	public String getNegativeOrPositiveSentence() {
		return negativeOrPositiveSentence;
	}

	/**
	 * @param negativeOrPositiveSentence the negativeOrPositiveSentence to set
	 */
	public void setNegativeOrPositiveSentence(String negativeOrPositiveSentence) {
		this.negativeOrPositiveSentence = negativeOrPositiveSentence;
	}

	/**
	 * @return the playAlertOnError
	 */
	public boolean isPlayAlertOnError() {
		return playAlertOnError;
	}

	/**
	 * @param playAlertOnError the playAlertOnError to set
	 */
	public void setPlayAlertOnError(boolean playAlertOnError) {
		this.playAlertOnError = playAlertOnError;
	}
	
	/**
	 * Returns true if should finalize activity only on main task that was
	 * dynamized call on. Returns false otherwise. This is different from shouldFinalizeTask
	 * @return
	 */
	public boolean shouldFinalizeActivityTask() {

		int taskField = getWhatDoIfReturnsFalse();
        
		// Only objectType 1 qualifies. Value 3 here shares its number with
		// IF_FALSE_MUST_BLOCK_FIELD_SCREEN_EXHIBITION, which applies only for objectType 3.
		return (getObjectType() == 1) && (taskField == ValidationExpressionVO.IF_FALSE_SHOULD_FINALIZE_ACTIVITY_TASK);
	
	}
	
	/**
	 * Returns true if should finalize task. False otherwise.
	 * @return
	 */
	public boolean shouldFinalizeTask() {

		int taskField = getWhatDoIfReturnsFalse();
        
		// Value 2 also means hide item and hide field but keep value. The objectType 1 check is
		// what keeps those meanings apart.
		return (getObjectType() == 1) && (taskField == ValidationExpressionVO.IF_FALSE_SHOULD_FINALIZE_TASK);
	
	}
	
	public boolean mustRequestHistoricalApproval() {

		int taskField = getWhatDoIfReturnsFalse();
		boolean isFieldScriptValidation = getObjectType() == 3;
		boolean mustRequestApproval = taskField == ValidationExpressionVO.IF_FALSE_MUST_REQUEST_HISTORICAL_APPROVAL;
        
		return (isFieldScriptValidation) && (mustRequestApproval);
	
	}
	
	/**
	 * @return - If should block the task if the expression returns false
	 */
	public boolean mustBlockIfReturnsFalse(){
		int objectType = getObjectType();
		boolean mustBlockValidation = false;
		
		// For objectType 3 at moment 1, blocking uses value 3. Every other combination blocks on
		// 0, so a 0 at objectType 3, moment 1 does not block but hides the field, as
		// mustHideFieldIfReturnFalse shows.
		if(objectType == 3 && getMoment() == 1){
			mustBlockValidation = getWhatDoIfReturnsFalse() == ValidationExpressionVO.IF_FALSE_MUST_BLOCK_FIELD_SCREEN_EXHIBITION;
			
		}else{
			mustBlockValidation = getWhatDoIfReturnsFalse() == ValidationExpressionVO.IF_FALSE_MUST_BLOCK;
		}
		
		return mustBlockValidation;
	}
	
	/**
	 * @return - If should hide a list entry if the expression returns false
	 */
	public boolean mustHideListEntryIfReturnFalse(){
		int objectType = getObjectType();
		int moment = getMoment();
		int whatDoIfReturnsFalse = getWhatDoIfReturnsFalse();
		
		// IF_FALSE_HIDE_LIST_VALUE is 0, the same as IF_FALSE_MUST_BLOCK. Only objectType 3 at
		// moment 4 reads 0 as hiding the entry.
		return objectType == 3 &&
				moment == 4 &&
				whatDoIfReturnsFalse == ValidationExpressionVO.IF_FALSE_HIDE_LIST_VALUE;
	}

	public boolean mustJustClearFieldIfReturnFalse(){
		// No moment check here, so value 5 on any objectType 3 expression reports true.
		return getObjectType() == 3 && getWhatDoIfReturnsFalse() == ValidationExpressionVO.IF_FALSE_JUST_CLEAR_VALUE;
	}

	public boolean mustHideFieldAndClearValueOnValidationExpressionInRealTime() {
		int objectType = getObjectType();
		int moment = getMoment();
		int whatDoIfReturnsFalse = getWhatDoIfReturnsFalse();

		// At moment 6, both 0 and 5 clear the value. Value 2 hides the field but does not clear
		// it.
		return objectType == 3
				&& moment == 6
				&& (whatDoIfReturnsFalse == ValidationExpressionVO.IF_FALSE_MUST_HIDE_FIELD_AND_CLEAR_AND_DISABLE_NEW_VALUES
					|| whatDoIfReturnsFalse == ValidationExpressionVO.IF_FALSE_JUST_CLEAR_VALUE);
	}
	
	/**
	 * @return - If should hide field if expression returns false
	 */
	public boolean mustHideFieldIfReturnFalse(){
		int objectType = getObjectType();
		int moment = getMoment();
		int whatDoIfReturnsFalse = getWhatDoIfReturnsFalse();
		
		return objectType == 3 &&
				moment == 1 &&
				(whatDoIfReturnsFalse == ValidationExpressionVO.IF_FALSE_MUST_HIDE_FIELD_AND_CLEAR_AND_DISABLE_NEW_VALUES ||
						whatDoIfReturnsFalse == ValidationExpressionVO.IF_FALSE_MUST_HIDE_FIELD_BUT_KEEP_VALUE);
				
	}

	public boolean mustHideFieldIfReturnFalseWhenMomentIsFieldIsVisibleOnValidationExpression(){
		int objectType = getObjectType();
		int moment = getMoment();
		int whatDoIfReturnsFalse = getWhatDoIfReturnsFalse();
		
		return objectType == 3 &&
				moment == 6 &&
				(whatDoIfReturnsFalse == ValidationExpressionVO.IF_FALSE_MUST_HIDE_FIELD_AND_CLEAR_AND_DISABLE_NEW_VALUES ||
				whatDoIfReturnsFalse == ValidationExpressionVO.IF_FALSE_MUST_HIDE_FIELD_BUT_KEEP_VALUE ||
						whatDoIfReturnsFalse == ValidationExpressionVO.IF_FALSE_JUST_CLEAR_VALUE);
				
	}
	
	/**
	 * @return - If should hide item if expression returns false
	 */
	public boolean mustHideItemIfReturnFalse(){
		int objectType = getObjectType();
		int moment = getMoment();
		int whatDoIfReturnsFalse = getWhatDoIfReturnsFalse();
		
		// Value 8 is also accepted, so hiding applies whether or not the item is on search.
		return objectType == 2 &&
				moment == 3 &&
				(whatDoIfReturnsFalse == ValidationExpressionVO.IF_FALSE_HIDE_ITEM ||
						whatDoIfReturnsFalse == ValidationExpressionVO.IF_FALSE_HIDE_ITEM_UNLESS_ON_SEARCH);
				
	}
	
	/**
	 * @return - If should hide section if expression returns false
	 */
	public boolean mustHideSectionIfReturnFalse() {
		int objectType = getObjectType();
		int moment = getMoment();
		int whatDoIfReturnsFalse = getWhatDoIfReturnsFalse();
		
		return objectType == 2 &&
				moment == 9 &&
						whatDoIfReturnsFalse == ValidationExpressionVO.IF_FALSE_HIDE_SECTION;		
	}
	
	/**
	 * @return - If should hide activity if expression returns false
	 */
	public boolean mustHideActivityIfReturnFalse() {
		int whatDoIfReturnsFalse = getWhatDoIfReturnsFalse();
		boolean mustHideActivity = getObjectType() == 1 
									&& getMoment() == 8;
		// Value 5 means hide activity only for objectType 1 at moment 8. For objectType 3 the same
		// 5 means clear value.
		boolean mustJustHideThisActivity = whatDoIfReturnsFalse == ValidationExpressionVO.IF_FALSE_HIDE_ACTIVITY;		
		
		return mustHideActivity && mustJustHideThisActivity;
	}

	public boolean isExecuteOnlyIfFieldIsVisible() {
		return executeOnlyIfFieldIsVisible;
	}

	public void setExecuteOnlyIfFieldIsVisible(boolean executeOnlyIfFieldIsVisible) {
		this.executeOnlyIfFieldIsVisible = executeOnlyIfFieldIsVisible;
	}

	public boolean isShowMessageAsToast() {
		return showMessageAsToast;
	}

	public void setShowMessageAsToast(boolean showMessageAsToast) {
		this.showMessageAsToast = showMessageAsToast;
	}

	public boolean isClearFieldsOfLastShowedPageWhenValidationIsFalse() {
		return clearFieldsOfLastShowedPageWhenValidationIsFalse;
	}

	public void setClearFieldsOfLastShowedPageWhenValidationIsFalse(boolean clearFieldsOfLastShowedPageWhenValidationIsFalse) {
		this.clearFieldsOfLastShowedPageWhenValidationIsFalse = clearFieldsOfLastShowedPageWhenValidationIsFalse;
	}

	public boolean isPositiveSentence() {
		// Throws NullPointerException if negativeOrPositiveSentence was never set. Only "V", in
		// any case, counts as positive.
		return negativeOrPositiveSentence.equalsIgnoreCase("V");
	}

	@Override
	public ValidationExpressionVO clone() {
		try {
			// A shallow copy, so validationMessage and the fields inherited from ExpressionVO are
			// shared references. The null return is unreachable because the class implements
			// Cloneable.
			return (ValidationExpressionVO) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		} 
	}
}
