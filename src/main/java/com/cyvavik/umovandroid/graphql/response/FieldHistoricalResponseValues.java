/*
 * Holds one field's history entry from the activity history response, with its section, item,
 * group and field ids and its internal and external values. It also supplies the selection set
 * that ActivityHistoricalResponseHistory puts into the query.
 */
package com.cyvavik.umovandroid.graphql.response;

public class FieldHistoricalResponseValues implements GraphQLFieldsInterface {

	private long sectionId;
	private long itemId;
	private long groupFields;
	private long sectionFieldId;
	private String internalValue;
	private String externalValue;
	private String originCustomEntityEntryValues;

	public String getExternalValue() {
		return externalValue;
	}

	@Override
	public String getGraphQLFields() {
		// Lists exactly this class's seven fields under historyValues, the list name used in
		// ActivityHistoricalResponseHistory, so a field added here must be added to this string as
		// well.
		return " historyValues { " +
				" sectionId " +
				" itemId " +
				" groupFields " +
				" sectionFieldId "  +
				" internalValue "  +
				" externalValue "  +
				" originCustomEntityEntryValues " +
				" } ";
	}

	public long getGroupFields() {
		return groupFields;
	}

	public String getInternalValue() {
		return internalValue;
	}

	public long getItemId() {
		return itemId;
	}

	public String getOriginCustomEntityEntryValues() {
		return originCustomEntityEntryValues;
	}

	public long getSectionFieldId() {
		return sectionFieldId;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setExternalValue(String externalValue) {
		this.externalValue = externalValue;
	}

	public void setGroupFields(long groupFields) {
		this.groupFields = groupFields;
	}

	public void setInternalValue(String internalValue) {
		this.internalValue = internalValue;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public void setOriginCustomEntityEntryValues(String originCustomEntityEntryValues) {
		this.originCustomEntityEntryValues = originCustomEntityEntryValues;
	}

	public void setSectionFieldId(long sectionFieldId) {
		this.sectionFieldId = sectionFieldId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}
}
