/*
 * Image form field that shows the picture itself rather than an icon. setAnswer derives the image
 * URL and a media id from the last stored expression JSON, and createView starts the download into
 * imageView. The loading state is driven by both the image loader listener methods and the
 * callback from createPicassoCallback, each switching between progress, retry and loaded. Tapping
 * the loaded image opens it and tapping retry downloads again. When the task allows sharing, a
 * long press shares the file fetched by media id.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionGetAndShareMultimediaImage;
import com.cyvavik.umovandroid.action.ActionShowMedia;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;
import com.cyvavik.umovandroid.util.UMovUtils;

import com.squareup.picasso.Callback;

import java.util.Objects;

public class TTMultiMediaImageNew extends TTMultiMediaNew implements
		ImageLoaderListener, View.OnClickListener, View.OnLongClickListener {

	/**
	 * Set in createView, and both doImageDownload and getOnLongPressAction depend on it.
	 */
	private MultimediaLinksService multimediaLinkService;
	/**
	 * Current task, set in createView. Its sharing flag gates every long-press wiring.
	 */
	private ActivityTask activityTask;
	private UMovUtils utils;

	public TTMultiMediaImageNew(Field mappedField, TaskExecutionManager taskExecutionManager) {
		super(mappedField, taskExecutionManager);
		this.utils = new UMovUtils(UMovApplication.getInstance().getApplicationContext());
	}

	/**
	 * Puts the views into the loading state as soon as the callback is built and tints the spinner
	 * with the theme color. The returned callback shows retry on error, or binds this field's
	 * click and long-press handlers on success.
	 */
	private Callback createPicassoCallback(final ProgressBar imageProgressBar,
                                      final ImageView imageView, final ImageView retryButton,
                                      final TTMultiMediaImageNew listener) {
		imageView.setOnClickListener(null);
		imageProgressBar.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.GONE);
		int themeColor = new CustomThemeService(activity).getCustomTheme().getComponentsPrimaryColor();
		Drawable indeterminateDrawable = imageProgressBar.getIndeterminateDrawable();
		indeterminateDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
		if (activityTask.isShareDataWithUMovApps())
			this.imageView.setOnLongClickListener(null);
		return new Callback() {

			@Override
			public void onError() {
				imageProgressBar.setVisibility(View.GONE);
				retryButton.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(null);
				if (activityTask.isShareDataWithUMovApps())
					imageView.setOnLongClickListener(null);
			}

			@Override
			public void onSuccess() {
				imageView.setOnClickListener(listener);
				imageProgressBar.setVisibility(View.GONE);
				retryButton.setVisibility(View.GONE);
				if (activityTask.isShareDataWithUMovApps())
					imageView.setOnLongClickListener(listener);
			}

		};

	}

	private void doImageDownload() {
		// Relies on createView having set multimediaLinkService, activityTask and the widget
		// fields. This field is passed both as the loader listener and as the callback's click
		// target.
		multimediaLinkService.setImageByUrlOrDefaultImage(null, this.url,
				this.imageView, true, this, 0, 0, 0,
				createPicassoCallback(imageProgressBar, this.imageView,
						imageRetryButton, this));
	}

	private boolean mustExtractMultimediaId(String alternativeId) {
		// True when the alternative id is just the URL itself (case-insensitive), meaning no
		// separate media id was given.
		return url.equalsIgnoreCase(alternativeId);
	}

	@Override
    public View createView(Activity activity, boolean editingComponent) {
		View componentView = super.createView(activity, editingComponent);

		if (isComponentViewCreated()) {
			// activityTask is set before doImageDownload because the callback reads its sharing
			// flag.
			this.activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
			if (activityTask.isShareDataWithUMovApps())
				this.imageView.setOnLongClickListener(this);
			this.imageRetryButton.setOnClickListener(this);

			this.multimediaLinkService = new MultimediaLinksService(activity);
			doImageDownload();
		}

		return componentView;
	}

	@Override
	protected Bitmap getImage() {
		return BitmapStaticIcons.noImageIcon;
	}

	@Override
	protected LinkedAction getOnClickAction() {
		return new ActionShowMedia(multimediaActivity, this.multimediaId, this.url, getSectionField().getSubType());
	}

	@Override
	protected LinkedAction getOnLongPressAction() {
		return new ActionGetAndShareMultimediaImage(multimediaActivity, this.multimediaLinkService.getFile(this.multimediaId, true, null), multimediaId);
	}

	@Override
	public boolean hasValidContent() {
		// Needs both the media id and the URL that setAnswer derives.
		return multimediaId != null && url != null ? true : false;
	}

	@Override
	public void onClick(View viewToLink) {
		// Views other than the image and the retry button are ignored here, unlike the base class,
		// which runs the click action for any view.
		if (viewToLink == imageView) {
			getOnClickAction().execute();
		} else if (viewToLink == imageRetryButton) {
			doImageDownload();
		}

	}

	@Override
	public void onLoadError() {
		imageProgressBar.setVisibility(View.GONE);
		imageRetryButton.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(null);
		if (activityTask.isShareDataWithUMovApps())
			imageView.setOnLongClickListener(null);
	}

	@Override
	public void onLoadStarted() {
		imageView.setOnClickListener(null);
		imageProgressBar.setVisibility(View.VISIBLE);
		imageRetryButton.setVisibility(View.GONE);
		if (activityTask.isShareDataWithUMovApps())
			imageView.setOnLongClickListener(null);
	}

	@Override
	public void onLoadSuccess() {
		imageView.setOnClickListener(this);
		imageProgressBar.setVisibility(View.GONE);
		imageRetryButton.setVisibility(View.GONE);
		if (activityTask.isShareDataWithUMovApps())
			imageView.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View viewToLink) {
		if (viewToLink == this.imageView)
			this.getOnLongPressAction().execute();
		else if (viewToLink == this.imageRetryButton)
			doImageDownload();
		// Always consumes the long press, even for views it does not handle.
		return true;
	}

	@Override
	public void setAnswer(String answerString) throws FieldManipulationException {
		// The base stores the answer first. The URL and id then come from the JSON stored earlier
		// through setLastValueSettedByValueExpressions, not from answerString.
		super.setAnswer(answerString);
		SimpleModel item = ExpressionValue.createFromJsonString(
				getLastValueSettedByValueExpressions()).toSimpleModel();
		this.url = item.getDescription();
		String alternativeId = item.getAlternativeId();

		// Id rule: an environment URL equal to its alternative id gets the id looked up from the
		// URL, and Objects.toString keeps null when none is found. An environment URL with its own
		// id keeps that id. Any other URL gets the MD5 of the id.
		if (utils.isUrlFromUMovEnvironment(this.url)) {
			if (mustExtractMultimediaId(alternativeId)) {
				MultimediaLinksService tempMultimediaLinkService = new MultimediaLinksService(
						UMovApplication.getInstance()
								.getApplicationContext());
				multimediaId = Objects.toString(tempMultimediaLinkService.getMultimediaId(url)
						.getMultimediaId(), null);
			} else {
				multimediaId = alternativeId;
			}
		} else {
			multimediaId = utils.createMD5(alternativeId);
		}

	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {

		try {
			// JSON is stored before setAnswer, which reads it back. The download then refreshes
			// the picture for the new URL.
			SimpleModel item = expressionValue.toSimpleModel();
			setLastValueSettedByValueExpressions(expressionValue.toJsonString());
			setAnswer(item.getDescription());
			doImageDownload();
		} catch (Exception e) {

		}

	}
}
