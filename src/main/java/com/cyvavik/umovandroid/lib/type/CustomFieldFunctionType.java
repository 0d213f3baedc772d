package com.cyvavik.umovandroid.lib.type;

/**
 * Function of a custom field, stored in CUSTOMFIELD.function by its identifier. No function is
 * handled by the application yet, so every identifier reads as UNKNOW.
 */
public enum CustomFieldFunctionType {
	/**
	 * The empty identifier is the only one, so only "" matches a constant. Every other text gives
	 * UNKNOW anyway.
	 */
	UNKNOW("");

	private String identifier;

	CustomFieldFunctionType(String identifier) {
		this.identifier = identifier;
	}

	public static CustomFieldFunctionType parseByIdentifier(String identifier) {
		for (CustomFieldFunctionType type : values()) {
			// equals is called on the constant's identifier, so a null argument simply fails to
			// match.
			if (type.getIdentifier().equals(identifier)) {
				return type;
			}
		}

		return UNKNOW;
	}

	public String getIdentifier() {
		return identifier;
	}
}
