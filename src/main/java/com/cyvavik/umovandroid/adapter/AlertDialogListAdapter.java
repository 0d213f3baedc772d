/*
 * Renders any list of objects as rows of an alert dialog: the text comes from toString, an icon is
 * shown only for Listable items, and a clear button appears for FieldHistorical items when the
 * current section allows duplicate items. The icon comes from a drawable resource or is downloaded
 * from a per-record URL, as the Listable item asks. The clear button asks for confirmation and
 * then runs ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems on the current thread with
 * this adapter. System parameters, icon size and feature toggle are read once in the constructor,
 * and rows are recycled through a view holder.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Listable;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.List;

/**
 * Custom adapter to apply the design standard to list items of alert dialogs.
 */
public class AlertDialogListAdapter extends BaseAdapter {

    private List<?> items;
    private Activity activity;

    private SystemParameters systemParameters;
    private MultimediaLinksService multimediaLinksService;
    private int imageIconSize;
    private FeatureToggle featureToggle;
    /**
     * Default constructor, gets the items to be displayed
     *
     * @param items
     */
    public AlertDialogListAdapter(List<?> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        // Read once, so later changes to system parameters are not seen by this adapter.
        this.systemParameters = new SystemParametersService(this.activity).getSystemParameters();
        this.multimediaLinksService = new MultimediaLinksService(activity);
        // getDimension returns pixels as a float and the cast truncates, e.g. 40.7 becomes 40; the
        // value is used as both width and height.
        this.imageIconSize = (int) (activity.getResources().getDimension(R.dimen.imageIconSizeForListViewItem));
        this.featureToggle = new FeatureToggleService().getFeatureToggle();
    }

    private Runnable getClearHistoricalCallback(final FieldHistorical historical){
        return new Runnable() {
            @Override
            public void run() {
                // Runs synchronously on the thread that invokes the callback and hands this
                // adapter to the action.
                new ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems(activity,historical,AlertDialogListAdapter.this).executeOnCurrentThread();
            }
        };
    }

    private View.OnClickListener getOnClickClearHistoricals(final Object item) {
        // The cast requires a FieldHistorical; getView only builds this listener for such items.
        final Runnable callback = getClearHistoricalCallback((FieldHistorical)item);

        // The labels are looked up when the listener is built for a row, not when it is clicked.
        final String yes = LanguageService.getValue(this.activity, "general.yes");
        final String no = LanguageService.getValue(this.activity, "general.no");

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt joins the confirmation text, the item description and "?"; declining
                // has a null callback, so nothing happens.
                MaterialDesignShowMessageService.getInstance(activity)
                        .showConfirmationMessage("",
                                activity.getString(R.string.confirmItemDelete) + " " +
                                        ((FieldHistorical)item).getItemDescription() + "?", yes, no,  callback, null);
            }
        };
    }

    @Override
    public int getCount() {
        // Returns the size of the the items list
        return this.getItems().size();
    }

    /**
     * Read from the shared execution manager on every call, so it reflects whichever section is
     * current when a row is bound.
     */
    public Section getCurrentSection() {
        return TaskExecutionManager.getInstance().getCurrentSection();
    }

    @Override
    public Object getItem(int position) {
        // Returns the object that is in position passed as a parameter
        return this.getItems().get(position);
    }

    // Gets the items list
    public List<?> getItems() {
        return items;
    }

    // Gets the item's ID that is in the specified position passed as a parameter
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {

        AlertDialogListItemViewHolder holder;

        // A recycled row is reused only if it carries a holder; otherwise a new row is inflated
        // and its views cached.
        if (mView != null && mView.getTag() != null) {
            holder = (AlertDialogListItemViewHolder) mView.getTag();
        } else {
            holder = new AlertDialogListItemViewHolder();
            // Inflated with no parent, so the row's layout params come from the list itself.
            mView = LayoutInflater.from(activity).inflate(R.layout.layout_alert_dialog_list_item_new, null);
            holder.iconImage = (ImageView) mView.findViewById(R.id.layoutAlertDialogListItemImageViewImage);
            holder.descriptionText = (TextView) mView.findViewById(R.id.layoutAlertDialogListItemTextViewDescription);
            holder.clearHistoricalsImage =  (ImageView) mView.findViewById(R.id.layoutAlertDialogListItemImageViewClearHistoricals);

            mView.setTag(holder);
        }

        // Icon image
        if (this.getItems().get(position) instanceof Listable) {
            Listable listableItem = (Listable) this.getItems().get(position);
            holder.iconImage.setVisibility(View.VISIBLE);

            // The resource is used unless the item asks for its icon per record; e.g. with both
            // flags false the else branch still uses the resource.
            if (listableItem.mustReturnIconThroughGetDrawableResourceId() && !listableItem.mustLoadIconByRecordOnAlertDialogList())
                holder.iconImage.setImageResource(listableItem.getDrawableResourceId());
            else {
                if (listableItem.mustLoadIconByRecordOnAlertDialogList()) {
                    this.multimediaLinksService.setImageByUrlOrDefaultImage(systemParameters.getUrlLocationImageDefault(), listableItem.getUrlIconDownloadForAlertDialogList(),
                            holder.iconImage, false, 0, imageIconSize, imageIconSize);
                }
                else {
                    holder.iconImage.setImageResource(listableItem.getDrawableResourceId());
                }
            }
        } else {
            // Hidden for an item that is not Listable; a Listable item shows it again above.
            holder.iconImage.setVisibility(View.GONE);
        }

        //implementacao para limpeza de historico para selecao multipla
        if (getCurrentSection() != null && this.getCurrentSection().isAllowDuplicateItems()) {
            // The clear button is shown for historical items and hidden for any other item.
            if (this.getItems().get(position) instanceof FieldHistorical) {
                holder.clearHistoricalsImage.setVisibility(View.VISIBLE);
                // The material design toggle picks the gray remove icon, otherwise the black clear
                // icon.
                if(featureToggle.isEnableMaterialDesignInterface()){
                    holder.clearHistoricalsImage.setImageResource(R.drawable.icon_remove_gray);
                }else {
                    holder.clearHistoricalsImage.setImageResource(R.drawable.icon_clear_black);
                }
                // The listener is rebuilt on each bind because a recycled row may have shown
                // another historical.
                holder.clearHistoricalsImage.setOnClickListener(getOnClickClearHistoricals(this.getItems().get(position)));
            } else {
                // Clearing the listener stops a recycled row from keeping a previous item's delete
                // callback.
                holder.clearHistoricalsImage.setVisibility(View.GONE);
                holder.clearHistoricalsImage.setOnClickListener(null);
            }
        }
        // Sets the item description
        holder.descriptionText.setText(this.getItems().get(position).toString());

        return mView;
    }

    /**
     * Caches the looked-up views so findViewById runs only when a row is inflated.
     */
    private static class AlertDialogListItemViewHolder {
        ImageView iconImage, clearHistoricalsImage;
        TextView descriptionText;
    }

}
