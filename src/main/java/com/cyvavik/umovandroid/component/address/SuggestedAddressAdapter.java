/*
 * Supplies address suggestions to an autocomplete-style list. Its Filter takes the typed text and,
 * depending on searchMode, fetches candidate addresses either from a geocoder task, with optional
 * city, state and country context appended, or from a zipcode lookup task. performFiltering builds
 * a fresh searchList on the filter's worker thread, blocking on each task's get(). publishResults
 * then swaps that list into addressList, which backs getCount and getItem. The context setters and
 * setSearchMode take effect on the next query that is filtered.
 */
package com.cyvavik.umovandroid.component.address;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public class SuggestedAddressAdapter extends ArrayAdapter<UMovAddress> implements Filterable {

	/**
	 * Values for searchMode; any other value makes performFiltering search nothing and return an
	 * empty result.
	 */
	public static final int ADDRESS_SEARCH_MODE = 0;
	public static final int ZIPCODE_SEARCH_MODE = 1;

	/**
	 * addressList is the list currently shown and is replaced in publishResults; searchList is the
	 * list being built for the pending query.
	 */
	private List<UMovAddress> addressList = new ArrayList<UMovAddress>();
	private List<UMovAddress> searchList = new ArrayList<UMovAddress>();
	private Context context;
	private String cityContext;
	private String stateContext;
	private String countryContext;
	private int searchMode;


	public SuggestedAddressAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
		this.context = context;
	}

	/**
	 * Replaces searchList with geocoder results; the context suffix is built from the most
	 * specific complete set, e.g. city "X", state "Y", country "Z" gives ",X,Y,Z" appended to the
	 * search text.
	 */
	private void adduMovAddressFromGeocoder(String addressToSearch) {
		try {

			String addressContext = "";

			if (!TextUtils.isEmpty(cityContext) && !TextUtils.isEmpty(stateContext) && !TextUtils.isEmpty(countryContext)) {
				addressContext = "," + cityContext + "," + stateContext + "," + countryContext;
			} else if (!TextUtils.isEmpty(stateContext) && !TextUtils.isEmpty(countryContext)) {
				addressContext = "," + stateContext + "," + countryContext;
			} else if (!TextUtils.isEmpty(countryContext)) {
				addressContext = "," + countryContext;
			}

			// execute(...).get() blocks the filter thread until the geocoder task finishes, so
			// searchList is set before performFiltering reads it.
			List<UMovAddress> result = new GeocoderAsyncTaskByAddress(this.context).execute(addressToSearch + addressContext).get();

			// A null result leaves searchList as cleared by performFiltering, so the list stays
			// empty.
			if (result != null) {
				searchList = result;
			}

		} catch (Throwable exception) {
		}
	}

	private void adduMovAddressFromZipcode(String zipcode) {
		try {
			// Blocks on the zipcode task, which yields a single address or null, so at most one
			// entry is added; any exception leaves searchList empty.
			UMovAddress viaCepAddress = new ViaCepApiAsyncTask().execute(zipcode).get();
			if (viaCepAddress != null) {
				this.searchList.add(viaCepAddress);
			}
		} catch (Throwable exception) {
		}
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Filter getFilter() {

		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// A new list per query keeps the previous query's results out of this one, so an
				// empty or null constraint yields zero results.
				searchList = new ArrayList<UMovAddress>();
				if (!TextUtils.isEmpty(constraint)) {
					switch (searchMode) {
						case ADDRESS_SEARCH_MODE:
							adduMovAddressFromGeocoder(constraint.toString());
							break;
						case ZIPCODE_SEARCH_MODE:
							adduMovAddressFromZipcode(constraint.toString());
							break;
					}
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = searchList;
				filterResults.count = searchList.size();
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence contraint, FilterResults results) {
				// clear() empties the ArrayAdapter's own storage; the shown items come from
				// addressList because getCount and getItem are overridden to read it.
				clear();
				// Falls back to an empty list when results or values are null, so getCount and
				// getItem never see null.
				addressList = ((results != null) && (results.values != null)) ? (List<UMovAddress>) results.values : new ArrayList<UMovAddress>();
				// A result with zero entries invalidates the data set rather than only notifying a
				// change.
				if ((results != null) && (results.count > 0)) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}

	public void setCityContext(String cityContext) {
		this.cityContext = cityContext;
	}

	public void setCountryContext(String countryContext) {
		this.countryContext = countryContext;
	}

	public void setSearchMode(int searchMode) {
		this.searchMode = searchMode;
	}

	public void setStateContext(String stateContext) {
		this.stateContext = stateContext;
	}

	@Override
	public UMovAddress getItem(int position) {
		return addressList.get(position);
	}

}
