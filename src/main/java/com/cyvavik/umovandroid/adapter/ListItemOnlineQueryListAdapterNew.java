/*
 * Backs a list of online query results in which each row shows the item's toString text, colored
 * with the theme's primary components color, and a share icon. The share icon appears only when
 * the item has a non-empty URL for getting and sharing data. Rows are recycled through a
 * ListItemViewHolder kept in the row's tag. Tapping the share icon runs
 * ActionGetAndShareOnlineQueryResult with that row's URL.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionGetAndShareOnlineQueryResult;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.service.CustomThemeService;

import java.util.List;

public class ListItemOnlineQueryListAdapterNew extends BaseAdapter {
    private Activity activity;
    private List<ListItemOnlineQuery> items;
    private LayoutInflater inflater;
    private CustomTheme customTheme;

    public ListItemOnlineQueryListAdapterNew(Activity activity, List<ListItemOnlineQuery> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);

        CustomThemeService customThemeService = new CustomThemeService(activity);
        // The theme is read once here, so every row created later gets the text color the theme
        // had when the adapter was built.
        customTheme = customThemeService.getCustomTheme();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids can't be used to tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemViewHolder holder;

        // A new row is built only when the list offers no recycled view. The text color is set
        // only at this point because a recycled row keeps the color it already has.
        if (convertView == null) {
            holder = new ListItemViewHolder();

            convertView = inflater.inflate(R.layout.query_list_item, null);

            holder.description = (TextView) convertView.findViewById(R.id.queryDescription);
            holder.description.setTextColor(customTheme.getComponentsPrimaryColor());

            holder.share = (ImageView) convertView.findViewById(R.id.queryShare);

            convertView.setTag(holder);
        } else {
            holder = (ListItemViewHolder) convertView.getTag();
        }

        holder.description.setText(items.get(position).toString());

        boolean isVisible = !TextUtils.isEmpty(items.get(position).getUrlForGetAndShareData());

        // Visibility is set on every bind in both directions, so a recycled row never keeps a
        // share icon from a previous item.
        holder.share.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The URL is copied into a final local so the anonymous listener captures this position's
        // value. The listener is replaced on each bind, so a recycled row always shares its
        // current item's URL.
        final String urlForGetAndShareData = items.get(position).getUrlForGetAndShareData();
        holder.share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActionGetAndShareOnlineQueryResult action = new ActionGetAndShareOnlineQueryResult(activity, urlForGetAndShareData);
                action.executeSafety();
            }
        });

        return convertView;
    }

    static class ListItemViewHolder {
        TextView description;
        ImageView share;
    }
}
