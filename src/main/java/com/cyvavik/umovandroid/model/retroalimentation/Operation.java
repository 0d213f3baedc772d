/*
 * Holds one operation: a mode string, a long id for the alternative identifier, and a list of
 * criteria. The three predicates compare the mode with fixed, case-sensitive literals so callers
 * can branch on it.
 */
package com.cyvavik.umovandroid.model.retroalimentation;

import java.util.List;

public class Operation {
	private static final String UPDATE = "update";
	private static final String INSERT = "insert";
	private static final String INSERT_OR_UPDATE = "insertOrUpdate";
	private long alternativeIdentifierFromSectionFieldId;
	private String operation;
	private List<RetroalimentationCriteria> criterias;

	public long getAlternativeIdentifierFromSectionFieldId() {
		return alternativeIdentifierFromSectionFieldId;
	}

	public List<RetroalimentationCriteria> getCriterias() {
		return criterias;
	}

	public String getOperation() {
		return operation;
	}

	/**
	 * Calls equals on operation itself, so a mode that was never set throws NullPointerException
	 * rather than returning false; "Insert" would not match.
	 */
	public boolean isInsertOperation() {
		return operation.equals(INSERT);
	}

	public boolean isInsertOrUpdateOperation() {
		return operation.equals(INSERT_OR_UPDATE);
	}

	public boolean isUpdateOperation() {
		return operation.equals(UPDATE);
	}

	public void setAlternativeIdentifierFromSectionFieldId(long alternativeIdentifierFromSectionFieldId){
		this.alternativeIdentifierFromSectionFieldId = alternativeIdentifierFromSectionFieldId;
	}
	
	public void setCriterias(List<RetroalimentationCriteria> criterias) {
		this.criterias = criterias;
	}
	
	public void setOperation(String operation) {
		this.operation = operation;
	}
}
