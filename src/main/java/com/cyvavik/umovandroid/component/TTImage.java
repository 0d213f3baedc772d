package com.cyvavik.umovandroid.component;

import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.ActionDeleteFileFromSectionField;
import com.cyvavik.umovandroid.action.ActionShowImageOnEditImageViewer;
import com.cyvavik.umovandroid.action.ActionTTImagePhotoOrDrawButton;
import com.cyvavik.umovandroid.action.ActionTTImagePhotoOrDrawButtonAfterDelete;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsFactory;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsImageField;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.io.File;

/**
 * Image field (type I): a photo, a picture of the gallery or a drawing (input method 3); the answer
 * is the path of the image file. In data checking it only shows the image.
 */
public class TTImage extends TTComponent {

    /**
     * Lower bound, in pixels, for each side of the decoded preview when the photo is larger.
     */
    private static final int PREVIEW_SIZE = 320;

    private String answer = "";
    private boolean dataChecking;
    /**
     * Kept across parcelling; see getLastSelectedImageOption for its values.
     */
    private int lastSelectedImageOption;
    private ImageView preview;
    private ImageButton galleryButton;
    private ImageButton editButton;
    private ImageButton deleteButton;

    public TTImage(Field field, boolean dataChecking, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttmedia, taskExecutionManager);
        this.dataChecking = dataChecking;
    }

    public TTImage(Parcel in) {
        super(in);
        this.answer = in.readString();
        // Read in the order doBackupComponentProperties writes: answer, then the option.
        this.lastSelectedImageOption = in.readInt();
    }

    private boolean isEditableHere() {
        return sectionField.isEditable() && !dataChecking;
    }

    private boolean mustShowEditPhoto() {
        AdditionalSettingsImageField settings = (AdditionalSettingsImageField) AdditionalSettingsFactory.INSTANCE
                .createAdditionalSettings(AdditionalSettingsImageField.class, sectionField.getAdditionalSettings());
        // Drawings never get the edit button; photos get it by the field flag or by the additional
        // settings.
        return !sectionField.isInputMethodWithDraw() && (sectionField.isHasEditPhoto() || settings.getShowEditPhoto());
    }

    /**
     * The image read at a size for the screen, not the size of the photo.
     */
    private Bitmap decodePreview(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size, without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while both halved sides stay at 320 or more: 4000x3000 gives 8, decoding about
        // 500x375. An image under 640 on a side stays at 1.
        while (options.outWidth / (sampleSize * 2) >= PREVIEW_SIZE && options.outHeight / (sampleSize * 2) >= PREVIEW_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Null if the file cannot be decoded; the preview is then empty.
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public View createView(final Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            preview = (ImageView) view.findViewById(R.id.ttMediaPreview);
            ImageButton captureButton = (ImageButton) view.findViewById(R.id.ttMediaCapture);
            galleryButton = (ImageButton) view.findViewById(R.id.ttMediaGallery);
            editButton = (ImageButton) view.findViewById(R.id.ttMediaEdit);
            deleteButton = (ImageButton) view.findViewById(R.id.ttMediaDelete);

            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the preview is wired in every mode, data checking included; the
                    // action receives that flag.
                    new ActionTTImagePhotoOrDrawButton(activity, TTImage.this, dataChecking).execute();
                }
            });

            if (isEditableHere()) {
                // Pencil for draw input, camera otherwise.
                captureButton.setImageResource(sectionField.isInputMethodWithDraw() ? android.R.drawable.ic_menu_edit : android.R.drawable.ic_menu_camera);
                captureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // with an image the button takes another one in its place
                        if (TextUtils.isEmpty(getAnswer())) {
                            new ActionTTImagePhotoOrDrawButton(activity, TTImage.this, dataChecking).execute();
                        } else {
                            new ActionTTImagePhotoOrDrawButtonAfterDelete(activity, TTImage.this, dataChecking).execute();
                        }
                    }
                });
                galleryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ActionTTImagePhotoOrDrawButton(activity, TTImage.this, dataChecking,
                                ActionTTImagePhotoOrDrawButton.SELECTION_IMAGE_MODE_GALLERY).execute();
                    }
                });
                editButton.setOnClickListener(new ActionShowImageOnEditImageViewer(activity, this));
                deleteButton.setOnClickListener(new ActionDeleteFileFromSectionField(activity, this));
            } else {
                // Only the capture button is hidden here; gallery, edit and delete are hidden by
                // refreshContent, which checks the same condition.
                captureButton.setVisibility(View.GONE);
            }
            refreshContent();
        }
        return view;
    }

    @Override
    public String getAnswer() {
        return validateAnswer(answer);
    }

    /**
     * The name of the image file.
     */
    @Override
    public String getAnswerExternalValue() {
        // "/photos/a.jpg" gives "a.jpg".
        return TextUtils.isEmpty(answer) ? "" : new File(answer).getName();
    }

    @Override
    public boolean hasValidContent() {
        // A path whose file is gone is not content; the preview and the edit and delete buttons
        // then hide.
        return !TextUtils.isEmpty(answer) && new File(answer).exists();
    }

    @Override
    public boolean isMediaType() {
        return true;
    }

    /**
     * The preview is let go; the file stays as the answer.
     */
    @Override
    public void onEditingEnded() {
        if (preview != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Drops the bitmap so its memory can be freed; refreshContent decodes it
                    // again.
                    preview.setImageDrawable(null);
                }
            });
        }
    }

    @Override
    public void refreshContent() {
        if (preview == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean answered = hasValidContent();
                // Decoded on the main thread at each refresh; a missing file shows no preview.
                preview.setImageBitmap(answered ? decodePreview(answer) : null);
                preview.setVisibility(answered ? View.VISIBLE : View.GONE);
                // Draw input has no gallery choice.
                galleryButton.setVisibility(isEditableHere() && !sectionField.isInputMethodWithDraw() ? View.VISIBLE : View.GONE);
                editButton.setVisibility(isEditableHere() && answered && mustShowEditPhoto() ? View.VISIBLE : View.GONE);
                deleteButton.setVisibility(isEditableHere() && answered ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void setAnswer(String answer) throws FieldManipulationException {
        // Null becomes empty, meaning no image.
        this.answer = answer == null ? "" : answer;
        refreshContent();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(expressionValue.toString());
    }

    /**
     * 0 camera, 1 gallery, 2 drawing: how the image being awaited was asked for.
     */
    public int getLastSelectedImageOption() {
        return lastSelectedImageOption;
    }

    public void setLastSelectedImageOption(int lastSelectedImageOption) {
        this.lastSelectedImageOption = lastSelectedImageOption;
    }

    /**
     * The field's tip is written over the photo or the drawing.
     */
    public String getTextToDrawOverImage() {
        // Trimmed; a tip that is null gives an empty text.
        return sectionField.getTip() == null ? "" : sectionField.getTip().trim();
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        dest.writeString(answer);
        // Written after the answer; the Parcel constructor reads in this order.
        dest.writeInt(lastSelectedImageOption);
    }

    /**
     * The option survives the restore: the camera result may arrive after the screen was rebuilt.
     */
    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
        super.copyPropertiesFromRestauredComponent(restauredComponent);
        this.lastSelectedImageOption = ((TTImage) restauredComponent).lastSelectedImageOption;
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.IMAGE_BASE_COMPONENT.getType());
    }
}
