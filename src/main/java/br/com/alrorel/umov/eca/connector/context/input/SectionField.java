package br.com.alrorel.umov.eca.connector.context.input;

/**
 * Field of a section; the type is the field type code, e.g. "D" for dates and "T" for times,
 * which decides how its answer is validated.
 */
public class SectionField {

	private Long id;
	private String description;
	private String alternativeIdentifier;
	/**
	 * Compared as a code, so a null or unknown type gets none of the date or time validation.
	 */
	private String type;
	/**
	 * Boxed Booleans: left unset they are null, not false, and unboxing them into a boolean would
	 * throw.
	 */
	private Boolean visible;
	private Boolean showAtCheckData;

	public Long getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getAlternativeIdentifier() {
		return alternativeIdentifier;
	}

	public String getType() {
		return type;
	}

	public Boolean getVisible() {
		return visible;
	}

	public Boolean getShowAtCheckData() {
		return showAtCheckData;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAlternativeIdentifier(String alternativeIdentifier) {
		this.alternativeIdentifier = alternativeIdentifier;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public void setShowAtCheckData(Boolean showAtCheckData) {
		this.showAtCheckData = showAtCheckData;
	}

}
