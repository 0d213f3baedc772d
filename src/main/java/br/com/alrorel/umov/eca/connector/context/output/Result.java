package br.com.alrorel.umov.eca.connector.context.output;

import java.util.ArrayList;
import java.util.List;

/**
 * Output of a connector call: data, entries, and message or error text on top of the code and
 * content.
 */
public class Result extends OutputContext{

	private DataSet dataSet;
	private List<Entry> entries;
	private String exceptionMessage;
	private String type;
	private String message;

	public Result () {
		super();
	}

	public void addEntry(Entry entry) {
		// Goes through the getter so the list is created on first add.
		this.getEntries().add(entry);

	}



	/**
	 * @return the dataSet
	 */
	public DataSet getDataSet() {
		// Lazily created so getDataSet never returns null.
		if (dataSet == null) {			
			dataSet = new DataSet();
		}
		return dataSet;
	}


	/**
	 * @return the entries
	 */
	public List<Entry> getEntries() {
		// Lazily created; setEntries(null) resets it to a new empty list on next read.
		if (entries == null) {
			entries = new ArrayList<>();

		}
		return entries;
	}

	/**
	 * @return the exceptionMessage
	 */
	public String getExceptionMessage() {
		return exceptionMessage;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return whether a response code is set
	 */
	public boolean hasResponse() {
		// True only once a code is set, by setCode or the code and content constructor.
		return code != null;
	}

	/**
	 * @param dataSet the dataSet to set
	 */
	public void setDataSet(DataSet dataSet) {
		this.dataSet = dataSet;
	}



	/**
	 * @param entries the entries to set
	 */
	public void setEntries(List<Entry> entries) {
		this.entries = entries;
	}








	/**
	 * @param exceptionMessage the exceptionMessage to set
	 */
	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}


	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @param message the message to set
	 */
	public Result(String message) {
		super();
		this.message = message;
	}
	/**
	 * @param rsCode the code to set
	 * @param content the content to set
	 */
	public Result(int rsCode, String content) {
		super();
		// Boxes the int, so hasResponse is true for any result made this way, even code 0.
		this.code = new Integer(rsCode);
		this.content = content;

	}



}
