/*
 * Base class for single-media form fields. It keeps the raw answer string plus a media id and URL,
 * finds and wires the shared multimedia widgets when its view is created, and passes taps and long
 * presses to actions that subclasses supply. setAnswer stores the value and then posts the icon
 * bitmap from getImage onto the main thread, so subclasses choose the icon and the actions while
 * this class owns the view lookups. The media id and URL survive a parcel round trip because the
 * backup method and the Parcel constructor write and read them in the same order.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.ComponentBaseType;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;

public abstract class TTMultiMedia extends TTComponent implements
		View.OnClickListener, View.OnLongClickListener {

	protected String multimediaId;
	protected String url;

	/**
	 * Raw answer as last stored by setAnswer. It is read back through validateAnswer rather than
	 * directly.
	 */
	private String answer;

	protected Button xmlButton;
	protected ImageView mainImageView;
	protected TextView downloadMessage;
	protected ProgressBar downloadProgressBar;
	protected LinearLayout downloadLayout;
	protected TextView pdfMessage;
	protected ProgressBar pdfProgressBar;
	protected Activity multimediaActivity;
	protected ImageView imageView;
	protected ProgressBar imageProgressBar;
	protected LinearLayout buttonLayout;
	protected ImageView imageRetryButton;

	protected TTMultiMedia(Field mappedField, int layoutResId,
						   TaskExecutionManager taskExecutionManager) {
		super(mappedField, layoutResId, taskExecutionManager);
	}

	@Override
	public void onEditingEnded() {

	}

	/**
	 * Icon bitmap that updateMultimediaComponents draws into mainImageView. It is called on the
	 * main thread inside the posted runnable.
	 */
	protected abstract Bitmap getImage();

	/**
	 * This is a plain substring test anywhere in the URL, not a suffix check, so "a.pdf?x=1" and
	 * "a.docs/x" both match.
	 */
	private boolean containsExtensionsAtUrl(String url) {
		return url.contains(".pdf")
				|| url.contains(".doc")
				|| url.contains(".xls")
				|| url.contains(".docx")
				|| url.contains(".xlsx");
	}

	/**
	 * Wraps a document URL in the embedded document viewer address so it opens through that
	 * viewer. Any other URL comes back unchanged, e.g. "x/img.png" stays as is.
	 */
	public String addPrefixForOpenUrlWithDriveEmbedded(String url) {

		if (containsExtensionsAtUrl(url)) {
			url = "https://docs.google.com/gview?embedded=true&url=" + url;
		}

		return url;
	}

	protected abstract LinkedAction getOnClickAction();

	@Override
	public String getAnswer() {
		return validateAnswer(this.answer);
	}

	@Override
    public String getAnswerExternalValue() {
		return "";
	}

	protected abstract LinkedAction getOnLongPressAction();

	/**
	 * Valid only when the validated answer is neither null nor empty, since TextUtils.isEmpty
	 * treats null as empty.
	 */
	@Override
	public boolean hasValidContent() {
		return !TextUtils.isEmpty(this.getAnswer());
	}

	@Override
    public boolean isMediaType() {
		return false;
	}

	@Override
	public void onClick(View viewToLink) {
		LinkedAction action = getOnClickAction();
		if (action != null) {
			action.execute();
		}
	}

	@Override
	public boolean onLongClick(View viewToLink) {
		// Returns true only when an action ran. With no action the long press is left unconsumed
		// for other handlers.
		LinkedAction action = getOnLongPressAction();
		if (action != null) {
			action.execute();
			return true;
		}

		return false;
	}

	@Override
	public void refreshContent() {

	}

	@Override
	public void setAnswer(String answerString) throws FieldManipulationException {
		this.answer = answerString;
		updateMultimediaComponents();
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
		// The JSON form is stored before setAnswer runs because subclass overrides of setAnswer,
		// such as the image type, parse getLastValueSettedByValueExpressions.
		setLastValueSettedByValueExpressions(expressionValue.toJsonString());
		setAnswer(expressionValue.toString());
	}

	protected void updateMultimediaComponents() {
		// Does nothing until createView has found mainImageView and made it visible. The bitmap is
		// posted to the main looper so the view is touched only on the UI thread, whatever thread
		// calls setAnswer.
		if (this.mainImageView != null && this.mainImageView.getVisibility() == View.VISIBLE) {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					mainImageView.setImageBitmap(getImage());
				}
			});
		}

	}

	/**
	 * Needs multimediaActivity and mainImageView, so it must run after createView has set them. It
	 * tints the icon background with the theme's primary component color.
	 */
	protected void configureIconColor() {
		int multimediaIconColor = new CustomThemeService(multimediaActivity).getCustomTheme().getComponentsPrimaryColor();
		mainImageView.setBackgroundColor(multimediaIconColor);
	}

	@Override
	public View createView(Activity activity, boolean editingComponent) {

		View componentView = super.createView(activity, editingComponent);

		// Widgets are looked up only when the base actually built a view. Otherwise the fields
		// stay null and updateMultimediaComponents does nothing.
		if (isComponentViewCreated()) {
			this.multimediaActivity = activity;
			xmlButton = (Button) componentView.findViewById(R.id.multimediaXmlButton);
			xmlButton.setOnClickListener(this);

			mainImageView = (ImageView) componentView.findViewById(R.id.ttMultimediaButton);
			imageView = (ImageView) componentView.findViewById(R.id.ttMultimediaImageView);
			downloadLayout = (LinearLayout) componentView.findViewById(R.id.downloadMainLayout);

			// The download area is shown only for the other-media subclasses.
			if (this instanceof TTMultimediaOthersMediaTypes)
				downloadLayout.setVisibility(View.VISIBLE);

			downloadProgressBar = (ProgressBar) componentView.findViewById(R.id.downloadingFileProgressBar);
			downloadMessage = (TextView) componentView.findViewById(R.id.downloadMessage);

			imageProgressBar = (ProgressBar) componentView.findViewById(R.id.ttMultimediaImageDownloadImageProgressBar);
			imageRetryButton = (ImageView) componentView.findViewById(R.id.ttMultimediaImageDownloadImageRetry);

			pdfProgressBar = (ProgressBar) componentView.findViewById(R.id.downloadPDFFileProgressBar);
			pdfMessage = (TextView) componentView.findViewById(R.id.downloadPDFFileMessage);

			// Image fields show the picture view, and every other type shows the clickable icon.
			// The icon is drawn only after it is made visible, so the visibility check in
			// updateMultimediaComponents passes.
			if (this instanceof TTMultiMediaImageNew) {
				imageView.setVisibility(View.VISIBLE);
				setFocus(imageView, editingComponent);
			} else {
				mainImageView.setVisibility(View.VISIBLE);
				mainImageView.setOnClickListener(this);
				setFocus(mainImageView, editingComponent);
				updateMultimediaComponents();
			}
		}

		return componentView;
	}

	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent processedComponent) {
		super.copyPropertiesFromRestauredComponent(processedComponent);
		// The cast throws ClassCastException if the restored component is not a multimedia field.
		TTMultiMedia restauredMultimedia = (TTMultiMedia) processedComponent;
		this.multimediaId = restauredMultimedia.multimediaId;
		this.url = restauredMultimedia.url;
	}

	@Override
	protected void doBackupComponentProperties(Parcel dest) {
		// Write order must match the Parcel constructor, which reads multimediaId and then url.
		dest.writeString(this.multimediaId);
		dest.writeString(this.url);
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		// Every subclass shares this single type code unless it overrides the method.
		dest.writeInt(ComponentBaseType.MULTIMEDIA_BASE_COMPONENT.getType());
	}

	public TTMultiMedia(Parcel in) {
		super(in);
		this.multimediaId = in.readString();
		this.url = in.readString();
	}

}
