package com.cyvavik.umovandroid.lib.type;

/**
 * Subtype of a custom field, stored in CUSTOMFIELD.subType by its identifier.
 */
public enum CustomFieldSubType {
	/**
	 * The empty identifier means no subtype. Both "" and unknown codes give NO_SUBTYPE.
	 */
	NO_SUBTYPE(""),
	MULTIMEDIA_IMAGE("IMG");

	private String identifier;

	CustomFieldSubType(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * Matches by exact string; unknown identifiers and null give NO_SUBTYPE.
	 */
	public static CustomFieldSubType parseByIdentifier(String identifier) {
		for (CustomFieldSubType type : values()) {
			// A null argument fails equals and falls through to NO_SUBTYPE.
			if (type.getIdentifier().equals(identifier)) {
				return type;
			}
		}

		return NO_SUBTYPE;
	}

	public String getIdentifier() {
		return identifier;
	}
}
