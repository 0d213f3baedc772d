package com.cyvavik.umovandroid.lib.expressions.operand.item;

/**
 * The item attribute an ItemOperand reads: its type and the identifier written in the formula (a
 * built-in attribute identifier or a custom field id).
 */
public class ItemOperandField {

	private final ItemOperandFieldType type;
	/**
	 * Kept as text, since it holds either a built-in attribute identifier or a custom field id.
	 */
	private final String identifier;

	public ItemOperandField(ItemOperandFieldType type, String identifier) {
		this.type = type;
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	public ItemOperandFieldType getType() {
		return type;
	}
}
