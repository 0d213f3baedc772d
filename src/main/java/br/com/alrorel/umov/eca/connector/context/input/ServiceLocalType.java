package br.com.alrorel.umov.eca.connector.context.input;

/**
 * Type of a service local.
 */
public class ServiceLocalType {

	/**
	 * Boxed so an unset id stays null instead of reading as 0. The setters store values as given,
	 * without checks.
	 */
	private Long id;
	private String description;
	private String alternativeIdentifier;

	public Long getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getAlternativeIdentifier() {
		return alternativeIdentifier;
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

}
