package br.com.alrorel.umov.eca.connector.context.input;

/**
 * Situation of a schedule.
 */
public class ScheduleSituation {

	/**
	 * Boxed so an unset id stays null instead of reading as 0.
	 */
	private Long id;
	private String description;

	public Long getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
