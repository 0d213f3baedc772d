/*
 * Holds the settings for a list shown to the user: a title plus one data source. The source is a
 * SimpleOptionAdapter, a BaseAdapter, or a plain list with a selection callback, and each
 * constructor fills exactly one. The has-methods report which adapter was set, and flags cover
 * cancelling, showing a one-item list and an add button. The class only stores values, and the
 * code that displays the list reads them through the getters.
 */
package com.cyvavik.umovandroid.action;

import android.widget.BaseAdapter;

import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;

import java.util.List;

public class ActionList {

	/**
	 * Set only by its own constructor; null otherwise, which hasBaseAdapter detects.
	 */
	private BaseAdapter baseAdapter;
	private SimpleOptionAdapter simpleOptionAdapter;
	private String title;
	/**
	 * Only the adapter constructors set this, so the list-based ones leave it false.
	 */
	private boolean cancelable;
	private List<?> list;
	private ActionListCallback callback;
	/**
	 * Set by the list constructors and false otherwise.
	 */
	private boolean showListWithHasOnlyOneItem;
	/**
	 * Only the five-argument constructor sets this, so it is false unless setShowAddButton is
	 * called.
	 */
	private boolean showAddButton;
	
	public ActionList(SimpleOptionAdapter simpleOptionAdapter, String title, boolean cancelable) {
		super();
		this.setSimpleOptionAdapter(simpleOptionAdapter);
		this.setTitle(title);
		this.setCancelable(cancelable);
	}
	
	public ActionList(BaseAdapter baseAdapter, String title, boolean cancelable) {
		super();
		this.setBaseAdapter(baseAdapter);
		this.setTitle(title);
		this.setCancelable(cancelable);
	}

	/**
	 * No adapter is set here, so both has-methods return false and the list with its callback is
	 * the source.
	 */
	public ActionList(List<?> list, String title, boolean showListWithHasOnlyOneItem, ActionListCallback callback) {
		super();
		this.setList(list);
		this.setTitle(title);
		this.setShowListWithHasOnlyOneItem(showListWithHasOnlyOneItem);
		this.setCallback(callback);
	}
		
	public ActionList(List<?> list, String title, boolean showListWithHasOnlyOneItem, ActionListCallback callback, boolean showAddButton) {
		// Chains to the four-argument constructor, then adds the button flag.
		this(list, title, showListWithHasOnlyOneItem, callback);
		this.showAddButton = showAddButton;
	}
	
	public BaseAdapter getBaseAdapter() {
		return baseAdapter;
	}
	
	public ActionListCallback getCallback() {
		return callback;
	}

	public List<?> getList() {
		return list;
	}

	public SimpleOptionAdapter getSimpleOptionAdapter() {
		return simpleOptionAdapter;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Setters can add a second adapter, so both has-methods can return true at once.
	 */
	public boolean hasBaseAdapter() {
		return baseAdapter != null;
	}

	public boolean hasSimpleOptionAdapter() {
		return simpleOptionAdapter != null;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public boolean isShowAddButton() {
		return showAddButton;
	}
	
	public boolean isShowListWithHasOnlyOneItem() {
		return showListWithHasOnlyOneItem;
	}
	
	public void setBaseAdapter(BaseAdapter baseAdapter) {
		this.baseAdapter = baseAdapter;
	}

	public void setCallback(ActionListCallback callback) {
		this.callback = callback;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setList(List<?> list) {
		this.list = list;
	}

	public void setShowAddButton(boolean showAddButton) {
		this.showAddButton = showAddButton;
	}

	public void setShowListWithHasOnlyOneItem(boolean showListWithHasOnlyOneItem) {
		this.showListWithHasOnlyOneItem = showListWithHasOnlyOneItem;
	}

	public void setSimpleOptionAdapter(SimpleOptionAdapter simpleOptionAdapter) {
		this.simpleOptionAdapter = simpleOptionAdapter;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Callback for list-based instances. onSelectItem receives the chosen element as an Object, so
	 * the implementer casts it to the list's element type. onAddItem answers the add button.
	 */
	public static interface ActionListCallback {
		public void onSelectItem(Object item);
		public void onAddItem();
	}
}
