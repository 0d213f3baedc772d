/*
 * Names one target that an output Data record is written to: an entity kind, plus the identifier,
 * item identifier and section identifier strings. Every field starts null and the setters store
 * whatever they are given without any checks.
 */
package br.com.alrorel.umov.eca.connector.context.output;

public class Destination {

	public static final String ENTITY_ACTIVITY = "Activity";
	public static final String ENTITY_AGENT = "Agent";
	public static final String ENTITY_ITEM = "Item";
	public static final String ENTITY_SECTION_FIELD = "SectionField";
	public static final String ENTITY_SERVICE_LOCAL = "ServiceLocal";

	/**
	 * Holds a plain String, so setEntity accepts values beyond the ENTITY_ constants above, and
	 * null.
	 */
	private String entity;
	private String identifier;
	private String itemIdentifier;
	private String sectionIdentifier;


	public String getEntity() {
		return entity;
	}


	public String getIdentifier() {
		return identifier;
	}


	public String getItemIdentifier() {
		return itemIdentifier;
	}


	public String getSectionIdentifier() {
		return sectionIdentifier;
	}


	public void setEntity(String entity) {
		this.entity = entity;
	}


	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}


	public void setItemIdentifier(String itemIdentifier) {
		this.itemIdentifier = itemIdentifier;
	}


	public void setSectionIdentifier(String sectionIdentifier) {
		this.sectionIdentifier = sectionIdentifier;
	}




}
