/*
 * Serializable result of an online query that holds an integer type tag, a list of
 * ListItemOnlineQuery items, a FormOnlineQuery and any EntityExtractorException raised during
 * extraction. hasEntityExtractorException tells whether an error was stored alongside or instead
 * of the data.
 */
package com.cyvavik.umovandroid.model.onlinequery;

import com.cyvavik.umovandroid.sync.extraction.EntityExtractorException;

import java.io.Serializable;
import java.util.List;

public class ResultTypeOnlineQuery implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a field so a failure can travel inside the result object rather than being thrown.
	 */
	private EntityExtractorException entityExtractorException;
	
	private int typeOnlineQuery;
	private List<ListItemOnlineQuery> items;
	private FormOnlineQuery formOnlineQuery;
	
	public EntityExtractorException getEntityExtractorException() {
		return entityExtractorException;
	}

	public FormOnlineQuery getFormOnlineQuery() {
		return formOnlineQuery;
	}

	public List<ListItemOnlineQuery> getItems() {
		return items;
	}

	public int getTypeOnlineQuery() {
		return typeOnlineQuery;
	}
	
	/**
	 * True only when an exception was set; setting it back to null makes this false again.
	 */
	public boolean hasEntityExtractorException() {
		return entityExtractorException != null;
	}

	public void setEntityExtractorException(EntityExtractorException exception) {
		this.entityExtractorException = exception;
	}

	public void setFormOnlineQuery(FormOnlineQuery formOnlineQuery) {
		this.formOnlineQuery = formOnlineQuery;
	}

	public void setItems(List<ListItemOnlineQuery> items) {
		this.items = items;
	}

	public void setTypeOnlineQuery(int typeOnlineQuery) {
		this.typeOnlineQuery = typeOnlineQuery;
	}
	
}
