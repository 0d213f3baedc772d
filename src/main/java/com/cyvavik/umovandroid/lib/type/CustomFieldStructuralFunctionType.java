package com.cyvavik.umovandroid.lib.type;

/**
 * Structural function of a custom field, stored in CUSTOMFIELD.structuralFunction by its
 * identifier.
 */
public enum CustomFieldStructuralFunctionType {
	UNKNOW(""),
	/**
	 * The identifiers are the stored strings and are compared case-sensitively. Renaming one stops
	 * saved rows from matching.
	 */
	EXECUTION_RADIUS("raio_execucao"),
	EXECUTION_RADIUS_LEAVE("raio_execucao_saida"),
	EXECUTION_TIME_EXCEEDED("tempo_execucao_exced"),
	DOWNTIME("indisponibilidade"),
	ITEM_MIX("mix_itens");

	private String identifier;

	CustomFieldStructuralFunctionType(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * Matches by exact string; unknown identifiers and null give UNKNOW.
	 */
	public static CustomFieldStructuralFunctionType parseByIdentifier(String identifier) {
		for (CustomFieldStructuralFunctionType type : values()) {
			// A null argument fails equals and falls through to UNKNOW.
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
