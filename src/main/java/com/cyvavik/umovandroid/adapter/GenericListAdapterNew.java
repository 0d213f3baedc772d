package com.cyvavik.umovandroid.adapter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionShowMedia;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

/**
 * Base of the execution lists (activities, groups, items): each row has an icon, a status icon, a
 * description and an action icon. The header, when there is one, is the first row, so positions
 * handed to the subclasses are always positions in the data list.
 */
public abstract class GenericListAdapterNew<T> extends BaseAdapter implements ActionListBaseAdapterInterface {

    private final TTActionBarActivity activity;
    private final List<T> data;
    private final boolean displayListHeader;
    private View listHeader;
    private boolean listHeaderLoaded;
    private Dialog dialogContainer;
    private MultimediaLinksService multimediaLinksService;
    private SystemParameters systemParameters;
    private FeatureToggle featureToggle;
    private final int imageViewDimension;

    /**
     * Rows show the entity icon; subclasses may resize it.
     */
    protected boolean showIcon = true;

    public GenericListAdapterNew(TTActionBarActivity activity, List<T> data) {
        this(activity, data, true);
    }

    public GenericListAdapterNew(TTActionBarActivity activity, List<T> data, boolean displayListHeader) {
        this.activity = activity;
        this.data = data;
        this.displayListHeader = displayListHeader;
        this.imageViewDimension = (int) activity.getResources().getDimension(R.dimen.imageIconSizeForListViewItem);
    }

    protected abstract View getListHeader();

    protected abstract void onAction(T data, int position);

    protected abstract void onSelectedFlow(T data, int position);

    protected abstract void setActionIcon(ImageView actionIcon, T data);

    protected abstract void setDescription(TextView description, T data);

    protected abstract void setIcon(ImageView icon, ImageView statusIcon, T data, int position);

    /**
     * Rows are fully opaque unless a subclass dims the ones that cannot be chosen.
     */
    protected void configureEnabled(T data, ImageView actionIcon, TextView descriptionText) {
        descriptionText.setAlpha(1f);
        actionIcon.setImageAlpha(255);
    }

    private View getHeader() {
        // A separate loaded flag lets a null header be remembered too. getListHeader is called at
        // most once, and never when displayListHeader is false.
        if (!listHeaderLoaded) {
            listHeader = displayListHeader ? getListHeader() : null;
            listHeaderLoaded = true;
        }
        return listHeader;
    }

    private int getHeaderCount() {
        return getHeader() == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        // With a header, 5 data rows give a count of 6.
        return data.size() + getHeaderCount();
    }

    @Override
    public Object getItem(int position) {
        int dataPosition = position - getHeaderCount();
        // The header row has no data item, so position 0 returns null when there is a header.
        return dataPosition < 0 ? null : data.get(dataPosition);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and 1 a data row, so ListView never hands the header view back as
        // convertView for a data row.
        return position < getHeaderCount() ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // The header row cannot be clicked.
        return position >= getHeaderCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < getHeaderCount()) {
            return getHeader();
        }
        // Example: with a header, list position 3 is data index 2. This data index is what
        // subclasses receive.
        final int dataPosition = position - getHeaderCount();
        final T item = data.get(dataPosition);

        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.generic_list_item_new, parent, false);
        ImageView icon = (ImageView) row.findViewById(R.id.genericListItemNewIcon);
        ImageView statusIcon = (ImageView) row.findViewById(R.id.genericListItemNewStatus);
        TextView description = (TextView) row.findViewById(R.id.genericListItemNewDescription);
        ImageView actionIcon = (ImageView) row.findViewById(R.id.genericListItemNewAction);

        // A recycled row may keep the long click and typeface a subclass set for another item, so
        // both are reset before the subclass hooks run.
        icon.setOnLongClickListener(null);
        description.setTypeface(null);
        setIcon(icon, statusIcon, item, dataPosition);
        setDescription(description, item);
        setActionIcon(actionIcon, item);
        // Runs after setActionIcon so the alpha set here is the final one.
        configureEnabled(item, actionIcon, description);

        // Listeners are replaced on every bind, so they capture this row's item and data index,
        // not those of a recycled row.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row click closes the dialog holding the list. The action icon leaves it
                // open.
                if (dialogContainer != null) {
                    dialogContainer.dismiss();
                }
                onSelectedFlow(item, dataPosition);
            }
        });
        actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(item, dataPosition);
            }
        });
        return row;
    }

    @Override
    public void setDialogContainer(Dialog dialogContainer) {
        this.dialogContainer = dialogContainer;
    }

    protected TTActionBarActivity getActivity() {
        return activity;
    }

    protected List<T> getData() {
        return data;
    }

    protected int getImageViewDimension() {
        return imageViewDimension;
    }

    /**
     * The services and settings below are created on first use and kept for the adapter's life, so
     * later changes to system parameters or toggles are not seen here.
     */
    protected MultimediaLinksService getMultimediaLinksService() {
        if (multimediaLinksService == null) {
            multimediaLinksService = new MultimediaLinksService(activity);
        }
        return multimediaLinksService;
    }

    protected SystemParameters getSystemParamaeters() {
        if (systemParameters == null) {
            systemParameters = new SystemParametersService(activity).getSystemParameters();
        }
        return systemParameters;
    }

    protected FeatureToggle getFeatureToggle() {
        if (featureToggle == null) {
            featureToggle = new FeatureToggleService(activity).getFeatureToggle();
        }
        return featureToggle;
    }

    /**
     * "Description (count)"; groups without a count keep only the description.
     */
    protected String getDescriptionAndCountItems(String description, int countItems) {
        // Example: "Tools" with 3 items gives "Tools (3)". A count of 0 or less leaves just
        // "Tools".
        return countItems > 0 ? description + " (" + countItems + ")" : description;
    }

    /**
     * A long press on the icon opens the image in full size when the URL points to a known media.
     */
    protected void setOnLongClickListenerOnImageViewForShowImage(ImageView imageView, final String url, T data, int position) {
        // No URL means no listener. getView has already cleared any listener left from a recycled
        // row.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final MultimediaLinksService.MultimediaIdResult multimediaIdResult = getMultimediaLinksService().getMultimediaId(url);
        if (multimediaIdResult.isValidMultimediaId()) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new ActionShowMedia(activity, String.valueOf(multimediaIdResult.getMultimediaId()), url, "I").execute();
                    return true;
                }
            });
        }
    }
}
