/*
 * Pairs an Item with its FieldHistorical list and the views built for it, plus an expanded flag
 * used to show or hide them.
 */
package com.cyvavik.umovandroid.model.sectionsandconference;

import android.view.View;

import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemConference implements Serializable {
	private Item item;
	private List<FieldHistorical> fieldHistoricals;
	private boolean expanded;
	/**
	 * Starts as an empty list that this object owns; getViews returns it directly, so callers fill
	 * it in place.
	 */
	private List<View> views = new ArrayList<View>();
	
	public List<FieldHistorical> getFieldHistoricals() {
		return fieldHistoricals;
	}
	
	public Item getItem() {
		return item;
	}
	
	public List<View> getViews() {
		return views;
	}				
	
	public boolean isExpanded() {
		return expanded;
	}
	
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	
	public void setFieldHistoricals(List<FieldHistorical> fieldHistoricals) {
		this.fieldHistoricals = fieldHistoricals;
	}
	
	public void setItem(Item item) {
		this.item = item;
	}		
}
