/*
 * Shows the items of an online query result as a tappable list and opens the chosen item.
 * onCreateBusiness builds the screen from its layout, sets localized action bar and header text
 * through LanguageService, then reads a ResultTypeOnlineQuery from the launching Intent's
 * serializable extra and wraps its items in an adapter kept in a field. onItemClick later reads
 * that same adapter by position, so clicks only resolve once onCreateBusiness has set it.
 */
package com.cyvavik.umovandroid.view.onlinequery;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionShowAnaliticalQueryResultOnWebView;
import com.cyvavik.umovandroid.adapter.ListItemOnlineQueryListAdapterNew;
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityOnlineQueryListNew extends TTActionBarActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Callers must put the ResultTypeOnlineQuery under this key; onCreateBusiness calls getItems()
	 * on the extra with no null check.
	 */
	public static final String ID_EXTRA_RESULT_TYPE_ONLINE_QUERY = "ID_EXTRA_RESULT_TYPE_ONLINE_QUERY";
	/**
	 * Kept as a field so onItemClick can map a clicked row position back to its
	 * ListItemOnlineQuery.
	 */
	private ListItemOnlineQueryListAdapterNew listItemOnlineQueryListAdapter;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_online_query_list);		
		setActionBarBackButton(LanguageService.getValue(this, "menu.queries"), new ActionBack(this));
		TextView textViewOnlineQueryHeader = (TextView) findViewById(R.id.onlineQueryHeader);
		textViewOnlineQueryHeader.setText(LanguageService.getValue(this, "onlineQuery.title"));		
		
		ListView listViewResultTypeOnlineQuery = (ListView) findViewById(R.id.onlineQueryList);
		// Clicks on any row are routed to onItemClick below.
		listViewResultTypeOnlineQuery.setOnItemClickListener(this);
		
		ResultTypeOnlineQuery resultTypeOnlineQuery = (ResultTypeOnlineQuery) getIntent().getSerializableExtra(ID_EXTRA_RESULT_TYPE_ONLINE_QUERY);
		
		listItemOnlineQueryListAdapter = new ListItemOnlineQueryListAdapterNew(this, resultTypeOnlineQuery.getItems());
		listViewResultTypeOnlineQuery.setAdapter(listItemOnlineQueryListAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's item list, so row 0 opens the first item from
		// resultTypeOnlineQuery.getItems().
		new ActionShowAnaliticalQueryResultOnWebView(this, (ListItemOnlineQuery) listItemOnlineQueryListAdapter.getItem(position)).execute();
	}	
}
