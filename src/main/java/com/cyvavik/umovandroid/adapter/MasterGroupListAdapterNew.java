/*
 * Lists the top-level master groups of the current section. GenericListAdapterNew handles the row
 * layout and calls the overrides below for each row's header, description, icons and taps. The
 * section is read from TaskExecutionManager once at construction. MasterGroupService uses that
 * section together with the field historicals to pick each row's status icon. Selecting a row runs
 * ActionSelectMasterGroup with the row's position, while the action icon stays hidden and its
 * callback does nothing.
 */
package com.cyvavik.umovandroid.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionSelectMasterGroup;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.HeaderService;
import com.cyvavik.umovandroid.service.MasterGroupService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

/**
 * Adaptador da lista para os grupos de nÃ­veis mais altos
 */
public class MasterGroupListAdapterNew extends GenericListAdapterNew<MasterGroup> {

    private MasterGroupService masterGroupService;
    private FieldHistoricalService fieldHistoricalService;
    private Section currentSection;

    public MasterGroupListAdapterNew(TTActionBarActivity activity, List<MasterGroup> data) {
        super(activity, data);
        this.masterGroupService = new MasterGroupService(getActivity());
        this.fieldHistoricalService = new FieldHistoricalService(getActivity());
        // The section is captured once here. If the current section changes later, status icons
        // keep using this one until a new adapter is built.
        this.currentSection = TaskExecutionManager.getInstance().getCurrentSection();
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getListHeader() {

        // When either the Material Design or the LaRepublica interface toggle is on, no header
        // view is returned, so the list shows no header row.
        if (getFeatureToggle().isEnableMaterialDesignInterface() || getFeatureToggle().isEnableLaRepublicaInterface()) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The header is inflated without a parent. The header line inside it is made visible
        // explicitly before HeaderService fills the description and icon views it was given.
        @SuppressLint("InflateParams") View header = inflater.inflate(R.layout.header, null);
        header.findViewById(R.id.headerLine).setVisibility(View.VISIBLE);
        TextView description = (TextView) header.findViewById(R.id.generic_list_adapter_new_list_header_description);
        ImageView icon = (ImageView) header.findViewById(R.id.generic_list_adapter_new_list_header_icon);

        HeaderService headerService = new HeaderService(getActivity(), description, icon);

        headerService.loadHeaderData(1);

        return header;
    }

    @Override
    protected void onAction(MasterGroup data, int position) {
        //do nothing
    }

    @Override
    protected void onSelectedFlow(MasterGroup data, int position) {
        new ActionSelectMasterGroup(getActivity(), position, data, false).execute();
    }

    @Override
    protected void setActionIcon(ImageView actionIcon, MasterGroup data) {
        actionIcon.setVisibility(View.GONE);
    }

    @Override
    protected void setDescription(TextView description, MasterGroup masterGroup) {
        // The visible text joins the name with the group's item count through
        // getDescriptionAndCountItems. The content description carries only the name, so
        // accessibility services read it without the count.
        description.setText(getDescriptionAndCountItems(masterGroup.getDescription(), masterGroup.getCountItems()));
        description.setContentDescription(masterGroup.getDescription());
    }

    @Override
    protected void setIcon(ImageView icon, ImageView status, MasterGroup masterGroup, int position) {

        setOnLongClickListenerOnImageViewForShowImage(icon, masterGroup.getUrlIconDownload(), masterGroup, position);

        // The status view is passed to MasterGroupService, which decides its image from the
        // captured section, the group and the field historical service.
        masterGroupService.manageStatusIcon(currentSection, masterGroup, fieldHistoricalService, status);

        // Loads the group's icon from its download URL, with the system's default subgroup image
        // URL as the fallback, at the adapter's image dimension for both width and height.
        getMultimediaLinksService().setImageByUrlOrDefaultImage(getSystemParamaeters().getUrlSubgroupImageDefault(),
                masterGroup.getUrlIconDownload(), icon, false, 0, getImageViewDimension(), getImageViewDimension());
    }
}
