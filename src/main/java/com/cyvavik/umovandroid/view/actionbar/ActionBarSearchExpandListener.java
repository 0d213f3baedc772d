package com.cyvavik.umovandroid.view.actionbar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.input.BarcodeScanner;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.KeyboardViewToConfigure;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Campo de busca da action bar (tarefas ou itens). attachToMenuItem coloca o campo no item de menu:
 * ao expandir o campo recebe o foco, a tecla de busca chama doSearch, o botao de leitor abre o
 * leitor de codigo de barras e o botao de opcoes mostra as opcoes avancadas da busca.
 */
public abstract class ActionBarSearchExpandListener implements MenuItem.OnActionExpandListener {

	private TTActionBarActivity actionBarActivity;
	private MenuItem searchMenuItem;
	private ImageView advancedOptionsView;
	private MobileParametersService mobileParametersService;
	private FeatureToggleService featureToggleService;

	public ActionBarSearchExpandListener(TTActionBarActivity actionBarActivity) {
		this.actionBarActivity = actionBarActivity;
	}

	public abstract void doSearch(String textToSearch, PopupMenu popupMenu);

	protected abstract int getBarcodeScannerSearchDrawable(SystemParametersService systemParametersService);

	/**
	 * 1 codigo de barras, 2 QR code, 3 Data Matrix, outro valor positivo qualquer tipo; 0 sem leitor.
	 */
	protected abstract int getBarcodeScannerSearchMode(SystemParameters systemParameters);

	protected abstract String getInputHint();

	protected abstract int getInputType(MobileParametersService mobileParametersService);

	protected abstract KeyboardViewToConfigure getKeyboardViewToConfigure();

	/**
	 * Opcoes avancadas da busca, null quando a busca nao tem.
	 */
	protected PopupMenu getAdvancedOptions(TTActionBarActivity activity, ImageView imageViewAdvancedOptions) {
		return null;
	}

	public PopupMenu getAdvancedOptions() {
		// advancedOptionsView is null until attachToMenuItem sets it.
		return getAdvancedOptions(actionBarActivity, advancedOptionsView);
	}

	public TTActionBarActivity getActionBarActivity() {
		return actionBarActivity;
	}

	protected FeatureToggleService getFeatureToggleService() {
		// Created once per listener on first use.
		if (featureToggleService == null) {
			featureToggleService = new FeatureToggleService(actionBarActivity);
		}
		return featureToggleService;
	}

	protected MobileParametersService getMobileParametersService() {
		if (mobileParametersService == null) {
			mobileParametersService = new MobileParametersService(actionBarActivity);
		}
		return mobileParametersService;
	}

	/**
	 * Binds the field, the search handlers and the scanner and options buttons to the menu item.
	 * The search bar must already exist on the activity.
	 */
	public void attachToMenuItem(MenuItem menuItem) {
		final SearchBar searchBar = actionBarActivity.getSearchBar();
		searchMenuItem = menuItem;

		View searchView = LayoutInflater.from(actionBarActivity).inflate(R.layout.action_bar_search, null);
		final EditText input = (EditText) searchView.findViewById(R.id.actionBarSearchInput);
		input.setHint(getInputHint());
		input.setInputType(getInputType(getMobileParametersService()));
		searchBar.setInputField(input);
		searchBar.setActionBarSearchExpandListener(this, menuItem.getItemId());
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The IME search action or a hardware Enter key down. Checking only ACTION_DOWN
				// keeps one key press from searching twice.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					searchBar.doSearch(input.getText().toString());
					// Returning true consumes the action so the keyboard does not handle it again.
					return true;
				}
				return false;
			}
		});
		// A long press opens the keyboard type menu instead of text selection.
		input.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				searchBar.showPopupMenuKeyboardType(actionBarActivity);
				return true;
			}
		});

		SystemParametersService systemParametersService = new SystemParametersService(actionBarActivity);
		final int barcodeScannerMode = getBarcodeScannerSearchMode(systemParametersService.getSystemParameters());
		ImageView barcodeView = (ImageView) searchView.findViewById(R.id.actionBarSearchBarcode);
		// Zero or negative means no scanner, so the button is hidden.
		if (barcodeScannerMode > 0) {
			barcodeView.setImageResource(getBarcodeScannerSearchDrawable(systemParametersService));
			barcodeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The mode is fixed when the menu item is attached.
					new BarcodeScanner(actionBarActivity).read(barcodeScannerMode);
				}
			});
		} else {
			barcodeView.setVisibility(View.GONE);
		}

		// Must be set before getAdvancedOptions, which hands this view to the subclass.
		advancedOptionsView = (ImageView) searchView.findViewById(R.id.actionBarSearchAdvancedOptions);
		final PopupMenu advancedOptions = getAdvancedOptions();
		if (advancedOptions == null) {
			advancedOptionsView.setVisibility(View.GONE);
		} else {
			advancedOptionsView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					advancedOptions.show();
				}
			});
		}

		menuItem.setActionView(searchView);
		// COLLAPSE_ACTION_VIEW lets the item show as an icon and expand into the field; without it
		// the expand listener is never called.
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		menuItem.setOnActionExpandListener(this);
	}

	/**
	 * Ao expandir executa a busca pendente do leitor de codigo (SearchBar.setValueToSearchFromOnResult).
	 */
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		final SearchBar searchBar = actionBarActivity.getSearchBar();
		// Posted so focus and the keyboard apply after the expanded view is laid out.
		actionBarActivity.getHandler().post(new Runnable() {
			@Override
			public void run() {
				searchBar.requestFocus();
				// The pending scanner value is searched instead of opening the keyboard.
				if (searchBar.mustExecuteSearchOnMenuItemActionExpand()) {
					String value = searchBar.getValueToSearchFromOnResult();
					// Cleared before searching so the pending value runs only once.
					searchBar.setValueToSearchFromOnResult(null);
					searchBar.doSearch(value);
				} else if (searchBar.getInputField() != null) {
					getInputMethodManager().showSoftInput(searchBar.getInputField(), InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
		// Returning true lets the item expand.
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		EditText input = actionBarActivity.getSearchBar().getInputField();
		if (input != null) {
			getInputMethodManager().hideSoftInputFromWindow(input.getWindowToken(), 0);
			// The typed text is dropped on collapse and is not restored on the next expand.
			input.setText("");
		}
		// Returning true lets the item collapse.
		return true;
	}

	public void collapseSearchBar() {
		// Posted to the UI thread so it can be called from any thread.
		actionBarActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Null until attachToMenuItem has run, and then nothing happens.
				if (searchMenuItem != null) {
					searchMenuItem.collapseActionView();
				}
			}
		});
	}

	private InputMethodManager getInputMethodManager() {
		return (InputMethodManager) actionBarActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
