/*
 * Maps integer identifiers to item display modes, defaulting to LIST.
 */
package com.cyvavik.umovandroid.model.larepublica;

public enum ItemExhibitionType {
	LIST(0), GRID(1), MOBILECOMMERCE(2);

	private int identifier;

	private ItemExhibitionType(int identifier) {
		this.identifier = identifier;
	}

	/**
	 * An unknown identifier, for example 7, falls back to LIST (0) rather than to a not-defined
	 * value.
	 */
	public static ItemExhibitionType parseByIdentifier(int identifier) {

		for (ItemExhibitionType formLayoutType : values()) {
			if (formLayoutType.getIdentifier() == identifier)
				return formLayoutType;

		}

		return LIST;
	}

	public int getIdentifier() {
		return identifier;
	}
}
