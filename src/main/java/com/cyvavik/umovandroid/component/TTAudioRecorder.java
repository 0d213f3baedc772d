package com.cyvavik.umovandroid.component;

import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionRemoveAudioFromAudioSectionField;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Audio field (type AR): records with the microphone until stopped, then plays what was recorded
 * with a progress bar; the answer is the path of the audio file. In data checking it only plays.
 */
public class TTAudioRecorder extends TTComponent {

    /**
     * The progress bar is updated every 200 ms, five times a second, while audio plays.
     */
    private static final int PROGRESS_INTERVAL_MILLIS = 200;

    private String answer = "";
    private boolean dataChecking;
    private boolean recording;
    private boolean playing;
    private String recordingFileNameWithPath;
    private AudioPlayerAndRecorderService audioPlayerAndRecorderService;
    private Timer progressBarTimer;
    private TextView descriptionTextView;
    private ProgressBar progressBar;
    private ImageButton recordButton;
    private ImageButton playButton;
    private ImageButton deleteButton;

    public TTAudioRecorder(Field field, TaskExecutionManager taskExecutionManager, boolean dataChecking) {
        super(field, R.layout.ttmedia, taskExecutionManager);
        this.dataChecking = dataChecking;
    }

    /**
     * Reads the answer after the base fields, in the order doBackupComponentProperties writes it.
     * dataChecking is not parcelled, so a restored component has it false.
     */
    public TTAudioRecorder(Parcel in) {
        super(in);
        this.answer = in.readString();
    }

    /**
     * Created on first use with the current context. That is the application context until
     * createView sets the activity.
     */
    public AudioPlayerAndRecorderService getAudioPlayerAndRecorderService() {
        if (audioPlayerAndRecorderService == null) {
            audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(context);
        }
        return audioPlayerAndRecorderService;
    }

    /**
     * A new name for a recording of this field, without folder and extension.
     */
    public String getAudioFileName() {
        // The millisecond time keeps each recording's name new. For example, field 12 gives
        // "field_12_1234567" at time 1234567.
        return "field_" + sectionField.getId() + "_" + System.currentTimeMillis();
    }

    private boolean hasAudio() {
        // A path whose file no longer exists counts as no audio.
        return !TextUtils.isEmpty(answer) && new File(answer).exists();
    }

    private void startOrStopRecording() {
        if (recording) {
            stopRecording();
        } else if (new MarshmallowOrHigherVersionDangerousPermissionsService(activity).verifyAudioRecorderPermissions(sectionField.getOrderIndex(), true)) {
            recordingFileNameWithPath = getAudioPlayerAndRecorderService().getAudioFileNameWithPath(getAudioFileName());
            getAudioPlayerAndRecorderService().startRecord(recordingFileNameWithPath);
            recording = true;
            // The answer still holds the earlier path here; it changes only when recording stops.
            showRecorderOrPlayerLayout();
        }
    }

    private void stopRecording() {
        getAudioPlayerAndRecorderService().stopRecord();
        recording = false;
        // The new recording becomes the answer only once it is stopped.
        answer = recordingFileNameWithPath;
        showRecorderOrPlayerLayout();
        // The page listener is told first, then the expressions that read this field run.
        notifyValueChangedByUser();
        notifyValueChanged(true);
    }

    private void playOrPause() {
        AudioPlayerAndRecorderService service = getAudioPlayerAndRecorderService();
        if (playing) {
            service.pauseAudio();
            // The timer is cancelled so the bar stops moving while paused. With playing false, the
            // next press goes through createPlayer again.
            cancelProgressBarTimer();
            resetPlayerStatus();
        } else {
            service.createPlayer(answer, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // At the end of the audio the bar goes back to 0 and the button back to play.
                    cancelProgressBarTimer();
                    resetPlayerStatus();
                    resetProgressBar();
                }
            });
            service.playAudio();
            playing = true;
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            // The bar's maximum and the positions read by the timer both come from the service, so
            // they share a unit.
            progressBar.setMax(service.getAudioDuration());
            startProgressBarTimer();
        }
    }

    private void startProgressBarTimer() {
        // A timer left running is cancelled first, so only one timer ever updates the bar.
        cancelProgressBarTimer();
        progressBarTimer = new Timer();
        progressBarTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread reads the position; the bar itself is only touched on the main
                // thread.
                final int position = getAudioPlayerAndRecorderService().getAudioCurrentPosition();
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(position);
                    }
                });
            }
        }, 0, PROGRESS_INTERVAL_MILLIS);
    }

    public void cancelProgressBarTimer() {
        if (progressBarTimer != null) {
            // A cancelled Timer cannot be scheduled again, so it is dropped and
            // startProgressBarTimer makes a new one.
            progressBarTimer.cancel();
            progressBarTimer = null;
        }
    }

    public void resetPlayerStatus() {
        playing = false;
        // Before the view exists there is no button to reset; the flag is still cleared.
        if (playButton != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    playButton.setImageResource(android.R.drawable.ic_media_play);
                }
            });
        }
    }

    public void resetProgressBar() {
        if (progressBar != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(0);
                }
            });
        }
    }

    /**
     * Without an audio the recorder shows (recording or not); with one, the player.
     */
    public void showRecorderOrPlayerLayout() {
        // Buttons are null before createView, and stay null when the field's view was not created.
        if (recordButton == null) {
            return;
        }
        // While recording the player stays hidden, whatever the earlier answer holds.
        boolean withAudio = hasAudio() && !recording;
        // Recording and deleting are offered only on an editable field outside data checking.
        boolean editableHere = sectionField.isEditable() && !dataChecking;
        recordButton.setImageResource(recording ? android.R.drawable.ic_media_pause : android.R.drawable.ic_btn_speak_now);
        recordButton.setVisibility(!withAudio && editableHere ? View.VISIBLE : View.GONE);
        descriptionTextView.setText(recording ? R.string.ttAudioRecorderRecording : R.string.ttAudioRecorderWithoutAudio);
        descriptionTextView.setVisibility(withAudio ? View.GONE : View.VISIBLE);
        playButton.setVisibility(withAudio ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(withAudio ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(withAudio && editableHere ? View.VISIBLE : View.GONE);
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            descriptionTextView = (TextView) view.findViewById(R.id.ttMediaDescription);
            progressBar = (ProgressBar) view.findViewById(R.id.ttMediaProgress);
            recordButton = (ImageButton) view.findViewById(R.id.ttMediaCapture);
            playButton = (ImageButton) view.findViewById(R.id.ttMediaPlay);
            deleteButton = (ImageButton) view.findViewById(R.id.ttMediaDelete);
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startOrStopRecording();
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playOrPause();
                }
            });
            deleteButton.setOnClickListener(new ActionRemoveAudioFromAudioSectionField(activity, this));
            showRecorderOrPlayerLayout();
        }
        return view;
    }

    @Override
    public boolean isMustBlockExitFromFieldsScreen() {
        // The fields screen cannot be left while the microphone is recording.
        return recording;
    }

    @Override
    public String getBlockExitFromFieldsScreenMessage() {
        return context.getString(R.string.ttAudioRecorderStopRecordingMessage, sectionField.getDescription());
    }

    @Override
    public String getAnswer() {
        return validateAnswer(answer);
    }

    @Override
    public String getAnswerExternalValue() {
        // Only the file name is given out, not the folder.
        return TextUtils.isEmpty(answer) ? "" : new File(answer).getName();
    }

    @Override
    public boolean hasValidContent() {
        return hasAudio();
    }

    @Override
    public boolean isMediaType() {
        return true;
    }

    /**
     * A recording still running is kept as the answer; the player is let go.
     */
    @Override
    public void onEditingEnded() {
        // Stopping first stores the recording as the answer and runs the expressions.
        if (recording) {
            stopRecording();
        }
        cancelProgressBarTimer();
        resetPlayerStatus();
        getAudioPlayerAndRecorderService().stopAudio();
        getAudioPlayerAndRecorderService().releasePlayer();
    }

    @Override
    public void refreshContent() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showRecorderOrPlayerLayout();
            }
        });
    }

    @Override
    public void setAnswer(String answer) throws FieldManipulationException {
        // Null is kept as "", so hasAudio and the external value never see null.
        this.answer = answer == null ? "" : answer;
        refreshContent();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
        // The JSON form of the expression value is stored before the answer changes.
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(expressionValue.toString());
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        dest.writeString(answer);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.AUDIO_RECORDER_BASE_COMPONENT.getType());
    }
}
