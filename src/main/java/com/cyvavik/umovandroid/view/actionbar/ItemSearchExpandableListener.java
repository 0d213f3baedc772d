/*
 * Drives item search from the action bar. doSearch turns the typed text into an ItemQuery through
 * ItemService and stores its keywords on the shared TaskExecutionManager instance. It then runs
 * either the material-design search action, against the fragment given to setSectionFragment, or
 * the classic ActionSearchItems, tagged with the origin code given at construction.
 * getAdvancedOptions builds a popup of two exclusive search modes whose checked item mirrors, and
 * writes back, the stored mobile parameter. The other overrides supply the hint, input type,
 * keyboard target and barcode settings for item search.
 */
package com.cyvavik.umovandroid.view.actionbar;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import com.cyvavik.umovandroid.action.ActionSearchItems;
import com.cyvavik.umovandroid.action.ActionSearchItemsMD;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.KeyboardViewToConfigure;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ItemSearchExpandableListener extends ActionBarSearchExpandListener {

	/**
	 * Read only on the material-design path, and passed as is to ActionSearchItemsMD; it stays
	 * null until setSectionFragment is called.
	 */
	private ItemsFragmentMD sectionFragment;
	/**
	 * Passed unchanged to ActionSearchItems on the classic path.
	 */
	private int whereTheSearchComesFrom;
	private ItemService itemService;
	
	public ItemSearchExpandableListener(TTActionBarActivity activity, int whereTheSearchComesFrom) {
		super(activity);
		this.whereTheSearchComesFrom = whereTheSearchComesFrom;
		this.itemService = new ItemService(activity);
	}
	
	/**
	 * Checks the first item whose id matches and stops there; if no id matches, nothing changes.
	 */
	private void setSelectedMenuItem(Menu menu, int id) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == id) {
				menu.getItem(i).setChecked(true);
				break;
			}
		}		
	}
	
	@Override
	public void doSearch(String textToSearch, PopupMenu popupMenu) {
		
		// Null or empty text returns before a query is built or any shared state changes;
		// whitespace-only text such as "  " gets past this check.
		if (TextUtils.isEmpty(textToSearch)) { return; }
		
		ItemQuery itemQuery = itemService.createItemQueryForSearch(textToSearch);
		
		TaskExecutionManager.getInstance().setValueToFindOnItemsSearch(itemQuery.getSearchKeywords());
		
		// Because empty text already returned, this is false only for whitespace-only input, e.g.
		// "  " trims to "". Only the classic action reads it.
		boolean isSearching = !TextUtils.isEmpty(textToSearch.trim()) ? true : false;
		
		if (getFeatureToggleService().getFeatureToggle().isEnableMaterialDesignInterface()) {
			collapseSearchBar();
			new ActionSearchItemsMD(getActionBarActivity(), this.sectionFragment, itemQuery, null).execute();
		} else {
			new ActionSearchItems(getActionBarActivity(), isSearching, itemQuery, this.whereTheSearchComesFrom).executeSafety();
		}
		
	}	
	
	@Override
	protected PopupMenu getAdvancedOptions(TTActionBarActivity activity, ImageView imageViewAdvancedOptions) {
		
		final PopupMenu popupMenu = new PopupMenu(activity, imageViewAdvancedOptions);
		popupMenu
					.getMenu().add(0, 0, 0, LanguageService.getValue(activity, "items.search.option.full"));
		popupMenu
					.getMenu().add(0, 1, 1, LanguageService.getValue(activity, "items.search.option.idanddescription"));

		// Exclusive checkable group 0, so checking one option unchecks the other.
		popupMenu.getMenu().setGroupCheckable(0, true, true);
		
		// Preselects the stored option; a stored value other than 0 or 1 leaves both items
		// unchecked.
		setSelectedMenuItem(popupMenu.getMenu(), getMobileParametersService().getMobileParameters().getOptionSearchItems());
		
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				
			@Override
			public boolean onMenuItemClick(MenuItem item) {
					
				MobileParameters mobileParameters = getMobileParametersService().getMobileParameters();
				// The choice is saved at once on click, then the clicked item is re-checked;
				// returning true marks the click as handled.
				mobileParameters.setOptionSearchItems(item.getItemId());
				
				getMobileParametersService().update(mobileParameters);
				
				setSelectedMenuItem(popupMenu.getMenu(), item.getItemId());
				
				return true;
			}
		});
		
		return popupMenu;
	}
	
	@Override
	protected int getBarcodeScannerSearchDrawable(SystemParametersService systemParametersService) {
		// Argument 0 selects the drawable for item search; the task listener passes 1.
		return systemParametersService.getResourceIDDefaultBarcodeScanner(0);
	}
	
	@Override
	protected int getBarcodeScannerSearchMode(SystemParameters systemParameters) {
		return systemParameters.getBarcodeScannerModeItemSearch();
	}
	
	@Override
	protected String getInputHint() {
		return LanguageService.getValue(getActionBarActivity(), "screen.items.search.hint");
	}
	
	@Override
	protected int getInputType(MobileParametersService mobileParametersService) {
		return mobileParametersService.getItemsSearchInputType();
	}
	
	@Override
	protected KeyboardViewToConfigure getKeyboardViewToConfigure() {
		return KeyboardViewToConfigure.ITEMS;
	}
	
	public void setSectionFragment(ItemsFragmentMD sectionFragment) {
		this.sectionFragment = sectionFragment;
	}

}
