/*
 * Defines a fixed set of shared error kinds, each with a numeric id and a message.
 * ResultBuilder.buildError matches a response's error against them by id.
 */
package br.com.alrorel.umov.eca.connector;

public class ResponseError {	
	public static final ResponseError TIMEOUT = new ResponseError(1, "Timeout exceeded!!"); 
	public static final ResponseError MALFORMED_URI = new ResponseError(2, "URI malformed!!"); 
	public static final ResponseError NOT_MAPPED = new ResponseError(3, "Error not mapped");
	public static final ResponseError URI_NOT_FOUND = new ResponseError(4, "URI not found");
	public static final ResponseError INTERNAL_TASK_ERROR = new ResponseError(5, "Erro while executing internal connector task!");
	
	private int id;
	private String message;
	/**
	 * Mutable and stored on the shared constants, so a detail set on one constant is seen by every
	 * later user of that constant.
	 */
	private String errorDetail;
	
	private ResponseError(int id, String message){
		this.id = id;
		this.message = message;
	}

	public String getErrorDetail() {
		return errorDetail;
	}

	public int getId() {
		return id;
	}

	/**
	 * Appends the detail on a new line when one is set, for example "URI not found" followed by
	 * "\n" and the detail.
	 */
	public String getMessage() {
		if(errorDetail != null){
			return message + "\n" + errorDetail;	
		}
		
		return message;
	}

	public void setErrorDetail(String errorDetail) {
		this.errorDetail = errorDetail;
	}
	
}
