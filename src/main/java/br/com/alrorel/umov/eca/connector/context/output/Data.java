package br.com.alrorel.umov.eca.connector.context.output;

import br.com.alrorel.umov.eca.connector.ReturnType;

/**
 * One output record: its return type, where it goes, and the values to send.
 */
public class Data {

	private ReturnType dataType;
	private Destinations destinations;
	private Values values;





	/**
	 * @return the dataType
	 */
	public ReturnType getDataType() {
		return dataType;
	}

	/**
	 * @return the destinations
	 */
	public Destinations getDestinations() {
		// Created on first access, so callers can add destinations without a null check; this
		// getter never returns null.
		if (destinations == null) {
			destinations = new Destinations();
		}
		return destinations;
	}

	/**
	 * @return the values
	 */
	public Values getValues() {
		// Same lazy creation as for destinations; never returns null.
		if (values == null) {
			values = new Values();
		}
		return values;
	}

	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(ReturnType dataType) {
		this.dataType = dataType;
	}

	/**
	 * @param destinations the destinations to set
	 */
	public void setDestinations(Destinations destinations) {
		// Passing null is allowed; the next get then creates a fresh empty list.
		this.destinations = destinations;
	}

	/**
	 * @param values the values to set
	 */
	public void setValues(Values values) {
		this.values = values;
	}


}
