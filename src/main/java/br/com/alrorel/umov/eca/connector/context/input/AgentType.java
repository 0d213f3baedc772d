package br.com.alrorel.umov.eca.connector.context.input;

/**
 * Type of an agent.
 */
public class AgentType {

	/**
	 * Boxed so an unset id stays null instead of reading as 0.
	 */
	private Long id;
	private String description;
	/**
	 * Boxed Boolean: left unset it is null, and unboxing it into a boolean would throw.
	 */
	private Boolean active;

	public Long getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public Boolean getActive() {
		return active;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

}
