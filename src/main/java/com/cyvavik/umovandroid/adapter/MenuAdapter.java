/*
 * Renders the navigation menu from a list of MenuItem entries, and each row takes one of three
 * forms: a divider strip, a section header or a selectable entry. isEnabled marks headers and
 * dividers as non-clickable, and getView uses the same test to send each row to updateHeader or to
 * one of two entry renderers. The LaRepublica interface toggle picks the entry renderer and also
 * the layout inflated for new rows. Services and system parameters are created once in the
 * constructor. The unread message count and the pending data and media upload counts are queried
 * again on every bind, so they stay current as the list scrolls.
 */
package com.cyvavik.umovandroid.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.MenuItem;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.List;

/**
 * Adaptador para as opÃ§Ãµes de menu
 */
public class MenuAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MenuItem> menuItems;
    private MultimediaLinksService multimediaLinksService;
    private SystemParameters systemParameters;
    private MessageService messageService;
    private int iconSize;
    private CustomThemeService customThemeService;
    private ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService;
    private FeatureToggleService featureToggleService;
    private MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService;

    public MenuAdapter(Context context, List<MenuItem> results) {

        this.context = context;
        this.menuItems = results;
        this.inflater = LayoutInflater.from(context);
        multimediaLinksService = new MultimediaLinksService(this.context);
        SystemParametersService systemParametersService = new SystemParametersService(context);
        systemParameters = systemParametersService.getSystemParameters();
        messageService = new MessageService(context);
        // The dimension resource is read in pixels and truncated to int. It is used as both width
        // and height for every menu icon loaded by downloadIcon.
        iconSize = (int) context.getResources().getDimension(R.dimen.imageIconSizeForListViewItem);
        customThemeService = new CustomThemeService(this.context);
        activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(this.context);
        featureToggleService = new FeatureToggleService();
        mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(this.context);
    }

    /**
     * Shared by both entry renderers. It forces the icon visible because updateHeader hides it,
     * and the same recycled view can move from a header row to an entry row. Padding is 12dp on
     * top, right and bottom, with none on the left.
     */
    private void configureMenuItem(MenuItemViewHolder holder, MenuItem menuItem) {

        int padding = UMovUtils.convertDpToPixel(context, 12);

        holder.icon.setVisibility(View.VISIBLE);
        holder.description.setText(menuItem.getDescription());
        holder.description.setTextSize(TypedValue.COMPLEX_UNIT_SP, UMovUtils.getRealDimensionSize(context, R.dimen.font_size));
        holder.description.setPadding(0, padding, padding, padding);
    }

    /**
     * The badge shows only when the item asks for it and the unread count is above zero: 3 unread
     * shows "3", and 0 hides it. Each branch sets visibility explicitly so a recycled row never
     * keeps another item's badge.
     */
    private void configureMessageCounter(MenuItemViewHolder holder, MenuItem menuItem) {

        boolean show = menuItem.isShowCountMessagesPending();

        if (show) {
            int countMessagesPending = messageService.countUnreadMessages();
            holder.countMessagesPending.setText(String.valueOf(countMessagesPending));
            holder.countMessagesPending.setVisibility(countMessagesPending > 0 ? View.VISIBLE : View.GONE);
        } else {
            holder.countMessagesPending.setVisibility(View.GONE);
        }
    }

    private void downloadIcon(MenuItemViewHolder holder, MenuItem menuItem) {

        // The item's own icon is handed to the service as the default drawable before any load.
        // The URL source is then picked in order: the activity type's icon first, then the
        // activity task's icon. When neither exists, null is passed for both the URL and the
        // fallback URL.
        multimediaLinksService.setDefaultDrawableImage(menuItem.getIcon());

        if (menuItem.getActivityType() != null) {

            multimediaLinksService.setImageByUrlOrDefaultImage(systemParameters.getUrlActivityTypeImageDefault(),
                    menuItem.getActivityType().getUrlIconDownload(), holder.icon, false, 0, iconSize, iconSize);

        } else if (menuItem.getActivityTask() != null) {

            multimediaLinksService.setImageByUrlOrDefaultImage(systemParameters.getUrlActivityImageDefault(),
                    menuItem.getActivityTask().getUrlIconDownload(), holder.icon, false, 0, iconSize, iconSize);

        } else {

            multimediaLinksService.setImageByUrlOrDefaultImage(null, null, holder.icon, false, 0, iconSize, iconSize);
        }
    }

    /**
     * An entry counts as selected in two cases: no activity type is current and the entry's action
     * is ActionShowTasks, or both sides have an activity type with the same id. For example, a
     * current type with id 5 selects the entry whose activity type id is 5. With no current type,
     * only the ActionShowTasks entry is selected.
     */
    private boolean isMenuItemSelected(MenuItem menuItem) {

        BaseEntity currentActivityTypeSelected = TaskExecutionManager.getInstance().getCurrentActivityType();

        if ((currentActivityTypeSelected == null && menuItem.getAction() instanceof ActionShowTasks)
                || (currentActivityTypeSelected != null && menuItem.getActivityType() != null && currentActivityTypeSelected.getId() == menuItem.getActivityType().getId())) {
            return true;
        }

        return false;
    }

    private void showActivitiesTasksDividerAndHideMenuLayout(MenuItemViewHolder holder) {
        holder.menuLayout.setVisibility(View.GONE);
        holder.divider.setVisibility(View.VISIBLE);
    }

    private void showMenuLayoutAndHideActivitiesTasksDivider(MenuItemViewHolder holder) {
        holder.menuLayout.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.GONE);
    }

    @SuppressLint("DefaultLocale")
    private void updateHeader(MenuItemViewHolder holder, MenuItem menuItem) {

        // Divider rows hide the menu layout and show only the divider strip. The strip is tinted
        // with the theme's primary components color, except under the LaRepublica interface, where
        // its own background is left as is.
        if (menuItem.isDivider()) {

            showActivitiesTasksDividerAndHideMenuLayout(holder);

            if (!featureToggleService.getFeatureToggle().isEnableLaRepublicaInterface()) {
                holder.divider.setBackgroundColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
            }
        } else {

            // Header rows show the description in upper case with no icon, using the header font
            // size and the fixed black_1 color in normal weight. Both counters are hidden because
            // the recycled view may have shown them for an entry.
            showMenuLayoutAndHideActivitiesTasksDivider(holder);

            holder.icon.setVisibility(View.GONE);
            // toUpperCase is called without a locale, so it follows the device's default locale;
            // that is what the DefaultLocale suppression covers.
            holder.description.setText(TextUtils.isEmpty(menuItem.getDescription()) ? "" : menuItem.getDescription().toUpperCase());
            holder.description.setTextColor(ContextCompat.getColor(context, R.color.black_1));
            holder.description.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.description.setTextSize(TypedValue.COMPLEX_UNIT_SP, UMovUtils.getRealDimensionSize(context, R.dimen.font_size_menu_header));

            int paddingCompany = UMovUtils.convertDpToPixel(context, 24);
            int padding = UMovUtils.convertDpToPixel(context, 12);

            // A header with text gets 24dp top padding to separate it from the entries above, and
            // an empty header gets only 12dp. Right and bottom padding are 12dp in both cases.
            if (TextUtils.isEmpty(holder.description.getText().toString())) {
                holder.description.setPadding(0, padding, padding, padding);
            } else {
                holder.description.setPadding(0, paddingCompany, padding, padding);
            }

            holder.countHistoricalsPendingSync.setVisibility(View.GONE);
            holder.countMessagesPending.setVisibility(View.GONE);
        }
    }

    private void updateMenuItem(MenuItemViewHolder holder, MenuItem menuItem) {

        showMenuLayoutAndHideActivitiesTasksDivider(holder);

        downloadIcon(holder, menuItem);
        configureMenuItem(holder, menuItem);

        // Selected entries get full black_1 in bold, and the others get black_1 at half alpha in
        // normal weight. Both color and typeface are set on every bind because the view may come
        // from a row with the other state.
        boolean selected = isMenuItemSelected(menuItem);
        int selectedColor = ContextCompat.getColor(context, R.color.black_1);
        int notSelectedColor = UMovUtils.adjustAlpha(ContextCompat.getColor(context, R.color.black_1), 0.5f);

        holder.description.setTextColor(selected ? selectedColor : notSelectedColor);
        if (isMenuItemSelected(menuItem)) {
            holder.description.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.description.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // Pending-sync text depends on which counts are positive. With 4 data records and 2 media
        // records it reads "<data>: 4 / <media>: 2". When only one count is positive, just that
        // label and number are shown, and when both are zero the view is hidden. The labels come
        // from R.string.data and R.string.media.
        if (menuItem.isShowCountHistoricalsPendingSync()) {

            int historicalsReadyToBeSend = activityHistoricalReadyToBeSentService.getRecordsCount();
            int mediaHistoricalsReadyToBeSend = mediaHistoricalReadyToBeSentService.getRecordsCount();

            if (historicalsReadyToBeSend > 0 && mediaHistoricalsReadyToBeSend > 0) {

                holder.countHistoricalsPendingSync.setVisibility(View.VISIBLE);
                holder.countHistoricalsPendingSync.setText(context.getResources().getString(R.string.data) + ": " + historicalsReadyToBeSend
                        + " / " + context.getResources().getString(R.string.media) + ": " + mediaHistoricalsReadyToBeSend);

            } else if (historicalsReadyToBeSend > 0) {

                holder.countHistoricalsPendingSync.setVisibility(View.VISIBLE);
                holder.countHistoricalsPendingSync.setText(context.getResources().getString(R.string.data) + ": " + historicalsReadyToBeSend);

            } else if (mediaHistoricalsReadyToBeSend > 0) {

                holder.countHistoricalsPendingSync.setVisibility(View.VISIBLE);
                holder.countHistoricalsPendingSync.setText(context.getResources().getString(R.string.media) + ": " + mediaHistoricalsReadyToBeSend);

            } else {

                holder.countHistoricalsPendingSync.setVisibility(View.GONE);
            }
        } else {

            holder.countHistoricalsPendingSync.setVisibility(View.GONE);
        }

        configureMessageCounter(holder, menuItem);
    }

    /**
     * The LaRepublica entry renderer applies only the icon, description and message badge. It
     * skips the selection color and weight and leaves the pending-sync counter untouched.
     */
    private void updateMenuItemLaRepublicaUIVersion(MenuItemViewHolder holder, MenuItem menuItem) {

        showMenuLayoutAndHideActivitiesTasksDivider(holder);

        downloadIcon(holder, menuItem);
        configureMenuItem(holder, menuItem);
        configureMessageCounter(holder, menuItem);
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"DefaultLocale", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MenuItem menuItem = menuItems.get(position);
        MenuItemViewHolder holder;

        // The layout is chosen only when a row is first inflated, so a recycled view keeps the
        // layout it was created with.
        if (convertView == null) {

            if (featureToggleService.getFeatureToggle().isEnableLaRepublicaInterface()) {

                convertView = inflater.inflate(R.layout.menu_item_lr, null);

            } else {

                convertView = inflater.inflate(R.layout.menu_item, null);
            }

            holder = new MenuItemViewHolder();

            holder.menuLayout = (LinearLayout) convertView.findViewById(R.id.menuLayout);
            holder.icon = (ImageView) convertView.findViewById(R.id.menuIcon);
            holder.description = (TextView) convertView.findViewById(R.id.menuDescription);
            holder.countHistoricalsPendingSync = (TextView) convertView.findViewById(R.id.menuCountHistoricalsPendingSync);
            holder.countMessagesPending = (TextView) convertView.findViewById(R.id.menuCountMessagesPending);
            holder.divider = (LinearLayout) convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        } else {

            holder = (MenuItemViewHolder) convertView.getTag();
        }

        // Uses the same test that ListView uses for clickability, so headers and dividers always
        // go through updateHeader and clickable entries through one of the two renderers.
        if (isEnabled(position)) {

            if (featureToggleService.getFeatureToggle().isEnableLaRepublicaInterface()) {

                updateMenuItemLaRepublicaUIVersion(holder, menuItem);

            } else {

                updateMenuItem(holder, menuItem);
            }
        } else {
            updateHeader(holder, menuItem);
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {

        MenuItem menuItem = menuItems.get(position);

        // Returning false for headers and dividers makes the ListView treat those rows as
        // disabled, so taps on them are not delivered as item clicks.
        return !menuItem.isMenuHeader() && !menuItem.isDivider();
    }

    static class MenuItemViewHolder {
        ImageView icon;
        TextView description;
        TextView countHistoricalsPendingSync;
        TextView countMessagesPending;
        LinearLayout divider;
        LinearLayout menuLayout;
    }
}
