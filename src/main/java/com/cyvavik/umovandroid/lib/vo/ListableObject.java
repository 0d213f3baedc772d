/*
 * Stores items as parallel lists of ids, alternative ids, descriptions, order-column values and
 * external values. add appends to all five, so one index names one item, and get rebuilds a
 * SimpleModel from that index. The getters create empty lists on first use. The setters replace
 * lists outright, so equal lengths are then up to the caller.
 */
package com.cyvavik.umovandroid.lib.vo;

import java.util.ArrayList;
import java.util.List;

public class ListableObject {

	private List<String> listObjectIds;
	private List<String> identifiers;
	private List<String> values;
	private List<String> orderColumnValues;
	private List<List<String>> externalValuesList;


	/**
	 * An empty id list counts as absent, so get leaves the item's id at its default.
	 */
	private boolean listObjectIdsExists() {
		return listObjectIds != null && !listObjectIds.isEmpty();
	}

	public void add(SimpleModel item) {
		getListObjectIds().add(String.valueOf(item.getId()));
		getListIdentifiers().add(item.getAlternativeId());
		getListValues().add(item.getDescription());
		getOrderColumnValues().add(item.getOrderColumnValue());
		getExternalValuesList().add(item.getExternalValuesList());
	}

	/**
	 * identifiers and values are read without null checks, so get before any add or setter throws
	 * NullPointerException. Id text outside the int range throws NumberFormatException. External
	 * values are not copied back.
	 */
	public SimpleModel get(int index) {
		SimpleModel item = new SimpleModel();

		if (listObjectIdsExists()) {
			item.setId(Integer.parseInt(listObjectIds.get(index)));
		}
		item.setAlternativeId(identifiers.get(index));
		item.setDescription(values.get(index));
		if (orderColumnValues != null) {
			item.setOrderColumnValue(orderColumnValues.get(index));
		}

		return item;
	}

	public List<List<String>> getExternalValuesList() {
		if (externalValuesList == null) {
			externalValuesList = new ArrayList<List<String>>();
		}
		return externalValuesList;
	}

	public List<String> getListIdentifiers() {
		if (identifiers == null) {
			identifiers = new ArrayList<String>();
		}
		return identifiers;
	}

	public List<String> getListObjectIds() {
		if (listObjectIds == null) {
			listObjectIds = new ArrayList<String>();
		}
		return listObjectIds;
	}

	public List<String> getListValues() {
		if (values == null) {
			values = new ArrayList<String>();
		}
		return values;
	}

	public List<String> getOrderColumnValues() {
		if (orderColumnValues == null) {
			orderColumnValues = new ArrayList<String>();
		}
		return orderColumnValues;
	}

	public void setListIdentifiers(List<String> identifiers) {
		this.identifiers = identifiers;
	}

	public void setListValues(List<String> values) {
		this.values = values;
	}

	public void setOrderColumnValues(List<String> orderColumnValues) {
		this.orderColumnValues = orderColumnValues;
	}

}
