package com.cyvavik.umovandroid.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionExecuteItemsGroup;
import com.cyvavik.umovandroid.action.ActionExecuteItemsGroupMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.HeaderService;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItemsMD;

import java.util.List;

/**
 * Adaptador da lista de subgrupos (grupos de itens) do grupo corrente.
 */
public class ItemGroupListAdapterNew extends GenericListAdapterNew<ItemGroup> {

    private ItemGroupService itemGroupService;
    private FieldHistoricalService fieldHistoricalService;
    private Section currentSection;

    public ItemGroupListAdapterNew(TTActionBarActivity activity, List<ItemGroup> data) {
        super(activity, data);
        this.itemGroupService = new ItemGroupService(activity);
        this.fieldHistoricalService = new FieldHistoricalService(activity);
        // The current section is read once here. Rows keep using it even if the execution moves to
        // another section.
        this.currentSection = TaskExecutionManager.getInstance().getCurrentSection();
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getListHeader() {
        // The subgroups dialog of the material design items screen has its own title.
        if (getFeatureToggle().isEnableMaterialDesignInterface()) {
            // Null means no header row, so list positions and data positions are the same.
            return null;
        }

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header, null);
        header.findViewById(R.id.headerLine).setVisibility(View.VISIBLE);
        TextView description = (TextView) header.findViewById(R.id.generic_list_adapter_new_list_header_description);
        ImageView icon = (ImageView) header.findViewById(R.id.generic_list_adapter_new_list_header_icon);
        new HeaderService(getActivity(), description, icon).loadHeaderData(2);
        return header;
    }

    @Override
    protected void onAction(ItemGroup data, int position) {
        // Same as tapping the row; the action icon is hidden anyway.
        onSelectedFlow(data, position);
    }

    @Override
    protected void onSelectedFlow(ItemGroup itemGroup, int position) {
        // position is the data index, with the header row already taken out by the base adapter.
        TaskExecutionManager.getInstance().setIndexOfLastSelectedItemGroup(position);
        TaskExecutionManager.getInstance().setCurrentItemGroup(itemGroup);

        if (getActivity() instanceof ActivityItemsMD) {
            // The material design screen starts the group with no last item index and no search
            // left over from before.
            TaskExecutionManager.getInstance().clearLastItemIndexAndSearch();
            new ActionExecuteItemsGroupMD(getActivity(), ((ActivityItemsMD) getActivity()).getItemsFragment()).execute();
        } else {
            new ActionExecuteItemsGroup(getActivity()).execute();
        }
    }

    @Override
    protected void setActionIcon(ImageView actionIcon, ItemGroup data) {
        actionIcon.setVisibility(View.GONE);
    }

    @Override
    protected void setDescription(TextView description, ItemGroup itemGroup) {
        description.setText(getDescriptionAndCountItems(itemGroup.getDescription(), itemGroup.getCountItems()));
        // Read aloud without the item count.
        description.setContentDescription(itemGroup.getDescription());
    }

    @Override
    protected void setIcon(ImageView icon, ImageView status, ItemGroup itemGroup, int position) {
        // Set before the image loads. The base adapter has already cleared any long click left
        // from a recycled row.
        setOnLongClickListenerOnImageViewForShowImage(icon, itemGroup.getUrlIconDownload(), itemGroup, position);
        itemGroupService.manageStatusIcon(currentSection, itemGroup, fieldHistoricalService, status);
        getMultimediaLinksService().setImageByUrlOrDefaultImage(getSystemParamaeters().getUrlSubgroupImageDefault(),
                itemGroup.getUrlIconDownload(), icon, false, 0, getImageViewDimension(), getImageViewDimension());
    }
}
