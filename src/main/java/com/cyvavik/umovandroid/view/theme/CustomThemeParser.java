/*
 * Applies the app's custom theme colors to an activity's action bar and its whole view tree.
 * applyCustomThemeOnView picks a styling rule by the view's type, and applyCustomThemeOnViewGroup
 * recurses into every child. Per-view behaviour is steered by markers in a String tag such as
 * "primaryColor", "noCustomTheme" or "parentBackground", matched as case-sensitive substrings.
 * Colors come from the CustomTheme supplied by customThemeService, fetched again at each use
 * rather than cached here.
 */
package com.cyvavik.umovandroid.view.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.clans.fab.FloatingActionButton;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.TTDateTimePicker;
import com.cyvavik.umovandroid.component.editphoto.ActivityDrawEditPhoto;
import com.cyvavik.umovandroid.component.editphoto.ActivityEditPhotoView;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.view.drawable.ButtonBackgroundSelectorUMovTheme20;

import java.util.HashMap;

public class CustomThemeParser {
	
	private CustomThemeService customThemeService;
	private Context context;
	private static final String TAG_ATTRIBUTE_IMAGE_BUTTON_ONLY_IMAGE = "onlyImage";
	private static final String TAG_ATTRIBUTE_IMAGE_BUTTON_MUST_RENDER_IMAGE = "mustRenderImage";
	private static final String TAG_ATTRIBUTE_ALIGNMENT = "alignment";
	
	public CustomThemeParser(Context context) {
		this(context, new CustomThemeService(context));
	}
	
	public CustomThemeParser(Context context, CustomThemeService customThemeService) {
		this.context = context;
		this.customThemeService = customThemeService;
	}
	
	/**
	 * Aplica o tema em uma tela.
	 */
	public void applyCustomThemeOnActivity(View view, Activity activity) {		
		// The action bar is themed even when view is null, so callers may pass null to style only
		// the bar.
		applyCustomThemeOnActionBar(activity);		
		if (view != null) {
			// The background comes from the shared CustomActivityBackground cache, which only uses
			// this activity's context if it has not been built yet.
			view.setBackgroundDrawable(CustomActivityBackground.getInstance(activity).getBackground());						
			
			applyCustomThemeOnView(view);
		}
	}

	/**
	 * True only when the tag starts with "image=" and its key=value pair for tagAttribute equals
	 * value exactly; for tag "image=logo|onlyImage=true", ("onlyImage","true") gives true and
	 * ("onlyImage","false") gives false.
	 */
	private boolean verifyTagAttribute(View view, String tagAttribute, String value) {
		boolean containsRightValue = false;		
		
		HashMap<String, String> tagAttributesAndValues = getTagAttributesAndValues(view);
		
		if (!tagAttributesAndValues.isEmpty() && tagAttributesAndValues.containsKey(tagAttribute)) {
			containsRightValue = tagAttributesAndValues.get(tagAttribute).equals(value); 
		} 
		
		return containsRightValue;
	}
	
	/**
	 * Aplica o tema na action bar.
	 */
	private void applyCustomThemeOnActionBar(Activity activity) {		
		// Activities that are not AppCompatActivity keep their action bar untouched.
		if (activity instanceof AppCompatActivity) {
			ActionBar actionBar = ((AppCompatActivity)activity).getSupportActionBar();
			// Hiding and showing again leaves the bar visible whatever an earlier screen state was.
			actionBar.hide();
			actionBar.show();

			// The photo editing screens get a fixed gray bar; every other screen gets the theme's
			// primary color and a themed custom view.
			if (activity instanceof ActivityEditPhotoView || activity instanceof ActivityDrawEditPhoto) {
				actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.gray_edit_photo_primary)));
			} else {
				CustomTheme customTheme = customThemeService.getCustomTheme();			
				actionBar.setBackgroundDrawable(new ColorDrawable(customTheme.getComponentsPrimaryColor()));				
				// A null custom view is harmless here, since null matches none of the instanceof
				// branches and nothing is done.
				applyCustomThemeOnView(actionBar.getCustomView());
			}
		}
	}	
	
	/**
	 * Aplica o tema em todas as views.
	 */
	public void applyCustomThemeOnView(View view) {		
		// Branch order matters: the Material FloatingActionButton is an ImageButton, and Button
		// and EditText are TextViews, so the specific types are tested first. A TTDateTimePicker
		// that is also a ViewGroup takes the ViewGroup branch instead of its own.
		if (view instanceof FloatingActionButton) {
			applyCustomThemeOnClansFloatingActionButton((FloatingActionButton) view);
		} else if (view instanceof com.google.android.material.floatingactionbutton.FloatingActionButton) {
			applyCustomThemeOnFloatingActionButton((com.google.android.material.floatingactionbutton.FloatingActionButton) view);
		} else if (view instanceof Button) {
			applyCustomThemeOnButton((Button) view);
		} else if (view instanceof ImageButton) {
			applyCustomThemeOnImageButton((ImageButton) view);
		} else if (view instanceof EditText) {
			applyCustomThemeOnEditText((EditText) view);
		} else if (view instanceof TextView) {			
			// A tag with both markers gets white text; "onPrimaryColor" does not contain lowercase
			// "primaryColor", so the two checks do not overlap.
			if (isOnPrimaryColor(view)) {
				((TextView)view).setTextColor(Color.WHITE);
			} else if (isPrimaryColor(view)) {
				((TextView)view).setTextColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
			} 
		} else if (view instanceof ViewGroup) {
			applyCustomThemeOnViewGroup((ViewGroup) view);
		} else if (view instanceof TTDateTimePicker) {
			applyCustomThemeOnButton(((TTDateTimePicker)view).getDatePickerButton());
			applyCustomThemeOnButton(((TTDateTimePicker)view).getTimePickerButton());
		}
	}

	public void applyCustomThemeOnViewGroup(ViewGroup viewGroup) {
		// The group's own background is painted before its children are themed.
		if (isPrimaryColor(viewGroup)) {
			viewGroup.setBackgroundColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
		}
		
		// Depth-first recursion: nested groups are styled through applyCustomThemeOnView calling
		// back into this method.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			applyCustomThemeOnView(view);
		}
		
		// For a ListView only the row views that currently exist as children are reached by the
		// loop above.
		if (viewGroup instanceof ListView) {
			ListView listView = (ListView) viewGroup;
			
			// A tag naming both drawer markers takes the "WithMenu" styling, since it is tested
			// first.
			if (isMenuNavigationDrawerWithMenu(listView)) {
				listView.setBackgroundColor(ContextCompat.getColor(context, R.color.white_1));
				listView.setCacheColorHint(ContextCompat.getColor(context, R.color.white_1));
			} else if (isMenuNavigationDrawerWithData(listView)) {
				// setPadding takes pixels, so this inset does not scale with screen density.
				listView.setPadding(15, 0, 15 ,0);
				listView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_6));
				listView.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.gray_3)));
				listView.setCacheColorHint(ContextCompat.getColor(context, R.color.gray_6));
			} else {
				listView.setDivider(ContextCompat.getDrawable(context, R.drawable.list_view_divider_gray_2));
				listView.setCacheColorHint(ContextCompat.getColor(context, R.color.white_1));
			}
			
			// Set after setDivider, which takes the height from the drawable's intrinsic height;
			// every ListView ends with a 1-pixel divider.
			listView.setDividerHeight(1);	
		}
	}
	
	private void applyCustomThemeOnImageButton(ImageButton button) {
		// Views tagged "noCustomTheme" keep their own background.
		if (!isNoCustomTheme(button)) {			
			button.setBackgroundDrawable(new ButtonBackgroundSelectorUMovTheme20(customThemeService.getCustomTheme()));
		}
	}
	
	private void applyCustomThemeOnEditText(EditText editText) {
		// Only a disabled field tagged "parentBackground" is changed; its parent must be a
		// LinearLayout or the cast throws ClassCastException.
		if (!editText.isEnabled() && isParentBackground(editText)) {
			editText.setBackgroundDrawable(null);
			((LinearLayout) editText.getParent()).setBackgroundDrawable(null);			
		}
	}
	
	private void applyCustomThemeOnButton(Button button) {
		// Read once for all three branches; the text color step below runs even for views that opt
		// out of the theme.
		boolean isNoCustomTheme = isNoCustomTheme(button);  		
		
		if (isMustPaintTextColorAsButtonsIconsGroup(button)) {
			setButtonTextColorForUMovTheme20AsButtonsIconsGroup(button);					
		}

		// Disabled with "parentBackground" clears this and its LinearLayout parent; disabled alone
		// clears only this; enabled gets the theme selector. Opted-out buttons fall through all
		// three.
		if (!isNoCustomTheme && !button.isEnabled() && isParentBackground(button)) {			
			button.setBackgroundDrawable(null);
			((LinearLayout) button.getParent()).setBackgroundDrawable(null);			
		} else if (!isNoCustomTheme && !button.isEnabled()) {
			button.setBackgroundDrawable(null);
		} else if (!isNoCustomTheme) {
			button.setBackgroundDrawable(new ButtonBackgroundSelectorUMovTheme20(customThemeService.getCustomTheme()));
		}
	}

	public void setButtonTextColorForUMovTheme20AsButtonsIconsGroup(Button button) {
		// Group 1 gives white text, 2 black, 3 gray; any other value leaves the text color
		// unchanged.
		switch (customThemeService.getCustomTheme().getButtonsIconsGroup()) {
			case 1:
				button.setTextColor(ContextCompat.getColor(context, R.color.white_1));
				break;
				
			case 2:
				button.setTextColor(ContextCompat.getColor(context, R.color.black_1));
				break;
				
			case 3:
				button.setTextColor(ContextCompat.getColor(context, R.color.gray_1));
		}
	}
	
	/**
	 * Aplica a cor dos botões do tema no texto os textos nos contornos.
	 */
	public void applyTextColorByButtonsGroup(TextView textView, boolean applyHintText) {
		// Same mapping as for buttons, and with applyHintText an EditText also gets the matching
		// translucent hint color; other groups change nothing.
		switch (customThemeService.getCustomTheme().getButtonsIconsGroup()) {
			case 1:
				textView.setTextColor(ContextCompat.getColor(context, R.color.white_1));	
				
				if (applyHintText && textView instanceof EditText) {
					((EditText)textView).setHintTextColor(ContextCompat.getColor(context, R.color.transparent_white));				
				}				
				
				break;
				
			case 2:
				textView.setTextColor(ContextCompat.getColor(context, R.color.black_1));		
				
				if (applyHintText && textView instanceof EditText) {
					((EditText)textView).setHintTextColor(ContextCompat.getColor(context, R.color.transparent_black));				
				}
				
				break;
				
			case 3:
				textView.setTextColor(ContextCompat.getColor(context, R.color.gray_1));
				
				if (applyHintText && textView instanceof EditText) {
					((EditText)textView).setHintTextColor(ContextCompat.getColor(context, R.color.transparent_gray));				
				}				
				
				break;
		}		
	}

	private void applyCustomThemeOnFloatingActionButton(com.google.android.material.floatingactionbutton.FloatingActionButton floatingActionButton) {
		// invalidate forces a redraw so the new tint shows at once.
		floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(customThemeService.getCustomTheme().getComponentsPrimaryColor()));	
		floatingActionButton.invalidate();
	}
	
	private void applyCustomThemeOnClansFloatingActionButton(FloatingActionButton floatingActionButton) {
		// Normal and pressed use the same color, so pressing shows no color change.
		floatingActionButton.setColorNormal(customThemeService.getCustomTheme().getComponentsPrimaryColor());
		floatingActionButton.setColorPressed(customThemeService.getCustomTheme().getComponentsPrimaryColor());
	}
	
	private boolean isNoCustomTheme(View view) {
		return containsTagAttribbute(view, "noCustomTheme");
	}
	
	private boolean isFooter(View view) {
		return containsTagAttribbute(view, "footer");
	}
	
	private boolean isHeader(View view) {
		return containsTagAttribbute(view, "header");
	}
	
	private boolean isMenuNavigationDrawerWithData(View view) {
		return containsTagAttribbute(view, "menuNavigationDrawerWithData");
	}
	
	private boolean isListHeader(View view) {
		return containsTagAttribbute(view, "listHeader");
	}
	
	private boolean isParentBackground(View view) {
		return containsTagAttribbute(view, "parentBackground");
	}
	
	private boolean isSeparator(View view) {
		return containsTagAttribbute(view, "separator");
	}
	
	private boolean isPrimaryColor(View view) {
		return containsTagAttribbute(view, "primaryColor");
	}
	
	private boolean isOnPrimaryColor(View view) {
		return containsTagAttribbute(view, "onPrimaryColor");
	}
	
	private boolean isMenuNavigationDrawerWithMenu(View view) {
		return containsTagAttribbute(view, "menuNavigationDrawerWithMenu");
	}
	
	private boolean isMustPaintTextColorAsButtonsIconsGroup(View view) {
		return containsTagAttribbute(view, "mustPaintTextColorAsButtonsIconsGroup");
	}
	
	private boolean containsTagAttribbute(View view, String tagAttribute) {
		// A plain substring test: tag "primaryColor|footer" matches both isPrimaryColor and
		// isFooter, and "image=x|noCustomTheme=true" matches isNoCustomTheme as well.
		return view.getTag() != null && view.getTag() instanceof String && ((String)view.getTag()).contains(tagAttribute);
	}
	
	private HashMap<String, String> getTagAttributesAndValues(View view) {
		//estraindo valores da tag
		HashMap<String, String> tagAttributesAndValues = new HashMap<String, String>();
		if (hasImageTag(view)) {
			// The pipe is escaped because TextUtils.split treats its separator as a regular
			// expression. Index 0, the "image=name" part, is skipped; each later segment needs an
			// "=" or reading index 1 throws, and a repeated key keeps its last value.
			String [] splittedStr = TextUtils.split((String) view.getTag(), "\\|");
			
			if (splittedStr.length > 1) {
				for (int i = 1; i < splittedStr.length; i++) {
					String [] splittedSubStr = TextUtils.split(splittedStr[i], "\\=");
					tagAttributesAndValues.put(splittedSubStr[0], splittedSubStr[1]);
				}
			}				
		}
		
		
		return tagAttributesAndValues;
	}
	
	private boolean hasImageTag(View view) {
		return view.getTag() instanceof String && ((String)view.getTag()).startsWith("image=");
	}
	
	private boolean containsOthersTagAttributes(String tag) {
		return tag.contains("|");
	}
	
	/**
	 * For "image=logo|onlyImage=true" the text between the first '=' and the first '|' gives
	 * "logo"; for "image=logo" everything after '=' gives "logo".
	 */
	private String getImageNameFromImageTag(String imageTag) {
		String imageName = null;
		
		if (containsOthersTagAttributes(imageTag)) {
			imageName = imageTag.substring(imageTag.indexOf('=') + 1, imageTag.indexOf("|"));
		} else {
			imageName = imageTag.substring(imageTag.indexOf('=') + 1);
		}
		
		return imageName;
	}
}
