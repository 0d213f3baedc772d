package com.cyvavik.umovandroid.component.materialdesign;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.CustomThemeService;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of options (the subgroups of the items screen). Choosing one hands its text and
 * this view to the option's action and runs it; the selected option is shown in the theme color.
 */
public class UMovHorizontalScrollView extends HorizontalScrollView {

	/**
	 * HorizontalScrollView accepts only one direct child, so every option goes into this
	 * LinearLayout and never straight into the scroll view.
	 */
	private LinearLayout optionsContainer;
	/**
	 * The option views in the order they were added, kept so their colors can be reset. It is
	 * cleared together with the container so that no stale views remain.
	 */
	private final List<TextView> descriptions = new ArrayList<TextView>();

	public UMovHorizontalScrollView(Context context) {
		super(context);
		init(context);
	}

	public UMovHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		optionsContainer = new LinearLayout(context);
		optionsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(optionsContainer);
	}

	public void clearOptions() {
		descriptions.clear();
		optionsContainer.removeAllViews();
	}

	public <T extends LinkedAction & UpdateViewFromHorizontalScrollViewInterface> void addOption(String description, boolean selected, final T action) {
		final TextView descriptionTextView = new TextView(getContext());
		// Converts 12 dp to pixels for this screen. For example, a density of 2.0 gives 24 px on
		// every side.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		descriptionTextView.setPadding(padding, padding, padding, padding);
		descriptionTextView.setText(description);
		descriptionTextView.setTextColor(selected ? getSelectedColor() : getUnselectedColor());
		descriptionTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view and this scroll view are handed over before execute(), so the
				// action can recolor the chosen option.
				action.setDescriptionTextView(descriptionTextView);
				action.setUMovHorizontalScrollView(UMovHorizontalScrollView.this);
				action.execute();
			}
		});
		descriptions.add(descriptionTextView);
		optionsContainer.addView(descriptionTextView);
		if (selected) {
			scrollToOption(descriptionTextView);
		}
	}

	private void scrollToOption(final TextView descriptionTextView) {
		// Posted so that getLeft() is read on a later pass, after the new option has had a chance
		// to be laid out.
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(descriptionTextView.getLeft(), 0);
			}
		});
	}

	/**
	 * This only recolors the options and marks none as selected. The chosen option has to be
	 * colored again after this call.
	 */
	public void restoreAllDescriptionsToUnselectedState() {
		for (TextView description : descriptions) {
			description.setTextColor(getUnselectedColor());
		}
	}

	private ColorStateList getSelectedColor() {
		// The theme color is read again on every call.
		return ColorStateList.valueOf(new CustomThemeService(getContext()).getCustomTheme().getComponentsPrimaryColor());
	}

	private ColorStateList getUnselectedColor() {
		return ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.gray_4));
	}
}
