/*
 * Plain mutable bean for one recorded entry in an activity history, linking an item, section and
 * section field to a value. value and valueForExibition are stored as given strings, and nothing
 * keeps them consistent with each other.
 */
package br.com.alrorel.umov.eca.connector.context.input;

public class ActivityHistoryItem {

	private Long id;

	private Item item;

	private Section section;

	private SectionField sectionField;

	private String value;

	/**
	 * Set separately from value; setting one never updates the other.
	 */
	private String valueForExibition;

	public Long getId() {
		return this.id;
	}

	public Item getItem() {
		return this.item;
	}

	public Section getSection() {
		return this.section;
	}

	public SectionField getSectionField() {
		return this.sectionField;
	}

	public String getValue() {
		return this.value;
	}

	public String getValueForExibition() {
		return this.valueForExibition;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public void setSection(Section section) {
		this.section = section;
	}

	public void setSectionField(SectionField sectionField) {
		this.sectionField = sectionField;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValueForExibition(String valueForExibition) {
		this.valueForExibition = valueForExibition;
	}

}
