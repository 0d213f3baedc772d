package br.com.alrorel.umov.eca.connector.context.output;

/**
 * Common response part: a code and content; both stay null until set.
 */
public abstract class OutputContext {
	/**
	 * Integer, so null can mean no response code, which Result.hasResponse tests.
	 */
	protected Integer code;
	protected String content;





	/**
	 * @return the code
	 */
	public Integer getCode() {
		return code;
	}


	/**
	 * @return the content
	 */
	public String getContent () {
		return content;
	}


	/**
	 * @param code the code to set
	 */
	public void setCode(Integer code) {
		this.code = code;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}


}
