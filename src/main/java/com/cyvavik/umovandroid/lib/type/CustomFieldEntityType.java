package com.cyvavik.umovandroid.lib.type;

/**
 * Entity a custom field belongs to. The identifier is the code the server sends in the custom
 * field records and the value stored in CUSTOMFIELD.entityRelationship and
 * CUSTOMFIELDVALUE.entityType; item values are joined in SQL with entityType = 3.
 */
public enum CustomFieldEntityType {
	/**
	 * The numbers are the stored and transmitted codes. Changing one stops saved rows and server
	 * records from matching.
	 */
	UNKNOW(0),
	TASK(1),
	LOCATION(2),
	ITEM(3),
	PERSON(4),
	CUSTOM_ENTITY(5),
	TASK_ITEM(6),
	LOCATION_ITEM(7);

	private int identifier;

	CustomFieldEntityType(int identifier) {
		this.identifier = identifier;
	}

	/**
	 * Unknown identifiers give UNKNOW.
	 */
	public static CustomFieldEntityType parseByIdentifier(int identifier) {
		// Any code without a constant, 0 included, gives UNKNOW.
		for (CustomFieldEntityType type : values()) {
			if (type.getIdentifier() == identifier) {
				return type;
			}
		}

		return UNKNOW;
	}

	public int getIdentifier() {
		return identifier;
	}
}
