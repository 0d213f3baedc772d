package com.cyvavik.umovandroid.lib.expressions.result;

/**
 * Boolean outcome with validity. Every invalid result holds false, and isTrue and isFalse read the
 * stored value without checking validity.
 */
public class BooleanResult extends Result {
	
	protected BooleanResult(boolean valid, String message) {
		super(valid, message);
	}

	private boolean value = true;

	public static BooleanResult createInvalidResult(String message) {
		BooleanResult booleanResult = new BooleanResult(false, message);
		booleanResult.value = false;
		return booleanResult;
	}

	public static BooleanResult createValidResult(boolean value) {
		BooleanResult booleanResult = new BooleanResult(true, "");
		booleanResult.value = value;
		return booleanResult;
	}
	
	/**
	 * Negating an invalid result does nothing, so it stays false.
	 */
	public void denyResult() {
		if (isValid()) {
			value = !value;
		}
	}
	
	public boolean isFalse() {
		return !value;
	}
	
	
	public boolean isTrue() {
		return value;
	}

}
