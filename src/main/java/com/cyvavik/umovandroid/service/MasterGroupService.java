/*
 * Provides master-group data access on top of the generic CRUD service and decides the status icon
 * shown for a master group. Most queries delegate to the MasterGroupDAO given to the superclass,
 * while the feature toggle read once in the constructor decides whether listed master groups get
 * item counts.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyvavik.umovandroid.dao.MasterGroupDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;

import java.util.HashSet;
import java.util.List;

public class MasterGroupService extends CrudService<MasterGroup> {

	private MasterGroupDAO masterGroupDAO;
	private FeatureToggle featureToggle;
	
	public MasterGroupService(Context context) {
		super(new MasterGroupDAO(context));
		// Casts the DAO back from the superclass so DAO-specific queries can be called; it is the
		// instance created in the super call.
		this.masterGroupDAO = (MasterGroupDAO) getDAO();
		this.featureToggle = new FeatureToggleService(context).getFeatureToggle();
	}

	public DataResult<MasterGroup> deleteMasterGroupWithNotInById(List<Long> mastersGroupIds) {
		return masterGroupDAO.deleteMasterGroupWithNotInById(mastersGroupIds);
	}

	public void manageStatusIcon(Section section, MasterGroup masterGroup, FieldHistoricalService fieldHistoricalService, ImageView imageView) {
		// A complete group shows the completed icon; an incomplete one shows the gray icon only
		// when the section allows partial marking and at least one field history entry exists for
		// the group, and otherwise the icon is hidden.
		if (masterGroup.isComplete()) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(BitmapStaticIcons.completedIcon);
		} else {
			if (section.mustCheckGroupAndSubgroupWhenAtLeastOneItemHasFilled()) {
				if (fieldHistoricalService.hasAtLeastOneFieldHistoricalByMasterGroup(masterGroup.getId())) {
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(BitmapStaticIcons.completedGrayIcon);
				} else {
					imageView.setVisibility(View.GONE);
				}
				
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}
	
	public HashSet<Long> retrieveAllIds() {
		return masterGroupDAO.retrieveAllIds("id");
	}

	public DataResult<MasterGroup> retrieveMasterGroupsFromItemGroupsIds(List<ItemGroup> original) {
		return masterGroupDAO.retrieveMasterGroupsFromItemGroupsIds(original);
	}
	
	public List<MasterGroup> retrieveMasterGroupsWithCountItems(List<ItemGroup> original) {
		List<MasterGroup> masterGroupList = retrieveMasterGroupsFromItemGroupsIds(original).getQueryResult();

		// When counting is enabled, counts are computed against the section that
		// TaskExecutionManager currently holds, so that section must be set before this call.
		if (featureToggle.isDisableCountItemsWhenGroupingMasterAndItemGroup()) {
			return masterGroupList;

		} else {
			CountItemsFromMasterGroupOrItemGroupService countItemsFromMasterGroupOrItemGroupService = new CountItemsFromMasterGroupOrItemGroupService(getContext(), TaskExecutionManager.getInstance().getCurrentSection());
			return countItemsFromMasterGroupOrItemGroupService.getMasterGroupListWithCountItems(masterGroupList);
		}
	}
}
