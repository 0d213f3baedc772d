/*
 * Selects an item group in the material-design items screen. It records the group as current,
 * clears the last item index and search, and then runs the parent's group execution. It receives
 * the group's description view and horizontal scroll view through the scroll-view interface.
 * Before the parent shows the items, it posts to the UI thread a step that resets every
 * description to unselected and colours this group's description with the theme's primary color.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.cyvavik.umovandroid.component.materialdesign.UMovHorizontalScrollView;
import com.cyvavik.umovandroid.component.materialdesign.UpdateViewFromHorizontalScrollViewInterface;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.service.CustomThemeService;

public class ActionSelectItemGroupMD extends ActionExecuteItemsGroupMD implements UpdateViewFromHorizontalScrollViewInterface {

	private ItemGroup itemGroup;
	private UMovHorizontalScrollView uMovHorizontalScrollView;
	private TextView descriptionTextView;
	private CustomTheme customTheme;
	
	public ActionSelectItemGroupMD(Activity activity, ItemsFragmentMD itemsFragmentMD, ItemGroup itemGroup) {
		super(activity, itemsFragmentMD);
		this.itemGroup = itemGroup;
		this.customTheme = new CustomThemeService(activity).getCustomTheme();
	}

	@Override
	public void doAction() {
		// The group and the cleared index and search are both in place before the parent's
		// doAction runs.
		TaskExecutionManager.getInstance().setCurrentItemGroup(itemGroup);
		TaskExecutionManager.getInstance().clearLastItemIndexAndSearch();
		super.doAction();
	}

	@Override
	public void setDescriptionTextView(TextView descriptionTextView) {
		this.descriptionTextView = descriptionTextView;
	}

	@Override
	public void setUMovHorizontalScrollView(UMovHorizontalScrollView uMovHorizontalScrollView) {
		// Must also be set before items are shown; the posted runnable calls it to unselect all
		// descriptions.
		this.uMovHorizontalScrollView = uMovHorizontalScrollView;
	}
	
	@Override
	protected void setUsingItemsListAndShowItems() {
		// The highlight is only posted, so it runs on the UI thread later, while the parent's call
		// below proceeds without waiting for it.
		getActivity().runOnUiThread(new Runnable() {
            public void run() {
            	uMovHorizontalScrollView.restoreAllDescriptionsToUnselectedState();
            	descriptionTextView.setTextColor(ColorStateList.valueOf(customTheme.getComponentsPrimaryColor()));
            } 
        });
		super.setUsingItemsListAndShowItems();
	}
}
