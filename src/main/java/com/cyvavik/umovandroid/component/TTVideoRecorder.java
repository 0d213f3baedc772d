package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.os.Parcel;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.ActionDeleteFileFromSectionField;
import com.cyvavik.umovandroid.action.ActionPickVideoFromGallery;
import com.cyvavik.umovandroid.action.ActionPlayVideoOnAndroidVideoPlayer;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;

import java.io.File;

/**
 * Video field (type VD): a video recorded with the camera app or picked from the gallery, returned
 * to the screen with the field's order index; the answer is the path of the processed video.
 */
public class TTVideoRecorder extends TTComponent {

    /**
     * Never null: setAnswer stores a null answer as "".
     */
    private String answer = "";
    /**
     * 0 means recorded with the camera, 1 picked from the gallery.
     */
    private int lastSelectedVideoOption;
    private ImageView preview;
    private ImageButton playButton;
    private ImageButton deleteButton;

    public TTVideoRecorder(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttmedia, taskExecutionManager);
    }

    public TTVideoRecorder(Parcel in) {
        // Read in the order doBackupComponentProperties writes: the answer, then the option.
        super(in);
        this.answer = in.readString();
        this.lastSelectedVideoOption = in.readInt();
    }

    private void record() {
        // The request code is the field's order index, so the result comes back to this field.
        // Nothing starts unless the camera permission check passes.
        if (new MarshmallowOrHigherVersionDangerousPermissionsService(activity).verifyCameraPermissions(sectionField.getOrderIndex())) {
            // Set before the camera opens, so the returning video is read as a recording.
            setLastSelectedVideoOption(0);
            activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), sectionField.getOrderIndex());
        }
    }

    private boolean hasVideo() {
        // A path whose file is gone counts as no video.
        return !TextUtils.isEmpty(answer) && new File(answer).exists();
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            preview = (ImageView) view.findViewById(R.id.ttMediaPreview);
            ImageButton recordButton = (ImageButton) view.findViewById(R.id.ttMediaCapture);
            ImageButton galleryButton = (ImageButton) view.findViewById(R.id.ttMediaGallery);
            playButton = (ImageButton) view.findViewById(R.id.ttMediaPlay);
            deleteButton = (ImageButton) view.findViewById(R.id.ttMediaDelete);

            recordButton.setImageResource(android.R.drawable.ic_menu_camera);
            // Fields that can't be edited show neither the record nor the gallery button.
            recordButton.setVisibility(sectionField.isEditable() ? View.VISIBLE : View.GONE);
            galleryButton.setVisibility(sectionField.isEditable() ? View.VISIBLE : View.GONE);
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    record();
                }
            });
            galleryButton.setOnClickListener(new ActionPickVideoFromGallery(activity, this));
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActionPlayVideoOnAndroidVideoPlayer(TTVideoRecorder.this.activity, answer).execute();
                }
            });
            deleteButton.setOnClickListener(new ActionDeleteFileFromSectionField(activity, this));
            // Runs after the buttons are bound, so they match the answer already set.
            refreshContent();
        }
        return view;
    }

    public int getLastSelectedVideoOption() {
        return lastSelectedVideoOption;
    }

    /**
     * 0 recorded with the camera, 1 picked from the gallery: how the awaited video is read.
     */
    public void setLastSelectedVideoOption(int lastSelectedVideoOption) {
        this.lastSelectedVideoOption = lastSelectedVideoOption;
    }

    @Override
    public String getAnswer() {
        return validateAnswer(answer);
    }

    @Override
    public String getAnswerExternalValue() {
        // Only the file name: "dir/clip.mp4" gives "clip.mp4".
        return TextUtils.isEmpty(answer) ? "" : new File(answer).getName();
    }

    @Override
    public boolean hasValidContent() {
        return hasVideo();
    }

    @Override
    public boolean isMediaType() {
        return true;
    }

    @Override
    public void onEditingEnded() {
        if (preview != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Drops the thumbnail once editing ends; refreshContent draws it again.
                    preview.setImageDrawable(null);
                }
            });
        }
    }

    @Override
    public void refreshContent() {
        // Nothing to show before the view is created.
        if (preview == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean answered = hasVideo();
                // The preview and the play button show only while the video file exists. Delete
                // also needs an editable field.
                preview.setImageBitmap(answered ? ThumbnailUtils.createVideoThumbnail(answer, MediaStore.Video.Thumbnails.MINI_KIND) : null);
                preview.setVisibility(answered ? View.VISIBLE : View.GONE);
                playButton.setVisibility(answered ? View.VISIBLE : View.GONE);
                deleteButton.setVisibility(answered && sectionField.isEditable() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void setAnswer(String answer) {
        this.answer = answer == null ? "" : answer;
        // The view follows every change of the answer.
        refreshContent();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
        // The expression's JSON is kept before it becomes the answer.
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(expressionValue.toString());
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        // Same order as the Parcel constructor reads.
        dest.writeString(answer);
        dest.writeInt(lastSelectedVideoOption);
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
        super.copyPropertiesFromRestauredComponent(restauredComponent);
        // The option is copied, so a video that arrives after a restore is read the way it was
        // asked for.
        this.lastSelectedVideoOption = ((TTVideoRecorder) restauredComponent).lastSelectedVideoOption;
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.VIDEO_RECORDER_COMPONENT.getType());
    }
}
