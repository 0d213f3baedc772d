/*
 * Plays and records audio files for activity tasks. Files are stored as .mp3 under an "audios"
 * folder in the app's private files directory. Each instance holds at most one MediaPlayer and one
 * MediaRecorder. The player is created once by createPlayer and kept until releasePlayer; the
 * recorder is dropped by stopRecord. Most failures are written to the troubles-on-execution log
 * instead of being thrown. For recording that runs through a whole activity, it starts and stops a
 * separate recording service and adds or removes the matching media historical entry.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.androidservice.AudioRecordForActivityTaskService;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.type.UMovTroublesOnExecutionLogCategory;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;
import java.util.List;

public class AudioPlayerAndRecorderService {

    private MediaPlayer mediaPlayer;
    private Context context;
    private MediaRecorder mediaRecorder;
    private File audiosDirectory;
    private UMovTroublesOnExecutionLogService uMovTroublesOnExecutionLogService;
    private FeatureToggle featureToggle;
    private UMovUtils uMovUtils;

    public AudioPlayerAndRecorderService(Context context) {
        this.context = context;
        uMovTroublesOnExecutionLogService = new UMovTroublesOnExecutionLogService(this.context);
        FeatureToggleService featureToggleService = new FeatureToggleService(this.context);
        featureToggle = featureToggleService.getFeatureToggle();

        try {
            // mkdir creates only the last folder. A failure here is logged and construction goes
            // on.
            audiosDirectory = new File(this.context.getFilesDir().getAbsolutePath() + File.separator + "audios");
            if (!audiosDirectory.exists())
                audiosDirectory.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
            uMovTroublesOnExecutionLogService.createLog("Audio Error: AudioPlayerAndRecorderService.constructor(): " + e.toString(), UMovTroublesOnExecutionLogCategory.ERROR);
        }

        uMovUtils = new UMovUtils(this.context);
    }

    /**
     * A null historical is ignored. Otherwise the audio file named by its identifier is deleted,
     * along with the audio media historical for that activity.
     */
    private void deleteAudioFileAndAudioMediaHistorical(ActivityHistorical activityHistorical) {
        if(activityHistorical != null) {
            uMovUtils.deleteFile(getAudioFileNameWithPath(activityHistorical.getIdentifier()));
            MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(context);
            mediaHistoricalService.deleteAudioByActivityTaskOnStartCancelOrSuspendActivityTask(activityHistorical);
        }
    }

    public boolean audioFileExists(String audioFileName) {
        File audioFile = new File(audiosDirectory.getAbsolutePath() + File.separator + audioFileName + ".mp3");

        return audioFile.exists();
    }

    /**
     * Does nothing while a player already exists, even for a different file, so releasePlayer must
     * come first. The listener and data source are set before the blocking prepare. If prepare
     * fails, the unprepared player is still kept.
     */
    public void createPlayer(String audioFileNameWithPath, MediaPlayer.OnCompletionListener onCompletionListener) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(onCompletionListener);
                mediaPlayer.setDataSource(audioFileNameWithPath);
                mediaPlayer.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
            uMovTroublesOnExecutionLogService.createLog("Audio Error: AudioPlayerAndRecorderService.createPlayer(): " + e.toString(), UMovTroublesOnExecutionLogCategory.ERROR);
        }
    }

    public void deleteAllAudioFiles() {
        uMovUtils.deleteDirectory(audiosDirectory);
    }

    /**
     * Returns 0 whenever the audio is not playing, paused included, and also when the query
     * throws.
     */
    public int getAudioCurrentPosition() {
        try {
            return (mediaPlayer != null && mediaPlayer.isPlaying()) ? mediaPlayer.getCurrentPosition() : 0;
        } catch (Exception e) {
            e.printStackTrace();
            uMovTroublesOnExecutionLogService.createLog("Audio Error: AudioPlayerAndRecorderService.getAudioCurrentPosition(): " + e.toString(), UMovTroublesOnExecutionLogCategory.ERROR);
        }

        return 0;
    }

    public int getAudioDuration() {
        return (mediaPlayer != null) ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Builds the full .mp3 path from the audios folder and the file name. It returns an empty
     * string whenever audioFileExists reports true for that path string.
     */
    public String getAudioFileNameWithPath(String audioFileName) {
        String audioFileNameWithPath = audiosDirectory.getAbsolutePath() + File.separator + audioFileName + ".mp3";
        return audioFileExists(audioFileNameWithPath) ? "" : audioFileNameWithPath;
    }

    /**
     * Stops the recording service but, unlike stopServiceAndDeleteActivityTaskAudioFile, keeps the
     * file and its historical.
     */
    public void onlyStopActivityTaskAudioRecordService() {
        Intent intent = new Intent(context, AudioRecordForActivityTaskService.class);
        context.stopService(intent);
    }

    public void pauseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void playAudio() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Sets up the recorder in the order MediaRecorder needs: source, output format, encoder,
     * output file, prepare, start. Unless high-quality recording is turned off, the bit rate is
     * set to 48000 and the sampling rate to 48000 Hz.
     */
    public void startRecord(String audioFileNameWithPath) {
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (!featureToggle.isDisableHighQualityAudioRecording()) {
                mediaRecorder.setAudioEncodingBitRate(48000);
                mediaRecorder.setAudioSamplingRate(48000);
            }
            mediaRecorder.setOutputFile(audioFileNameWithPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            uMovTroublesOnExecutionLogService.createLog("Audio Error: AudioPlayerAndRecorderService.startRecord(): " + e.toString(), UMovTroublesOnExecutionLogCategory.ERROR);
        }
    }

    /**
     * Acts only for activities set to record until they finish or hit the time limit. Any earlier
     * recording and its historical are removed first. The service receives the file path and the
     * time limit in minutes. From Oreo on it must be started as a foreground service.
     */
    public void startServiceForActivityTaskAudioRecord(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical) {
        if(activityTask.isRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit()) {
            stopServiceAndDeleteActivityTaskAudioFile(activityHistorical);
            Context context = UMovApplication.getInstance().getApplicationContext();
            String showAudioControlPanelForAudio = getAudioFileNameWithPath(activityHistorical.getIdentifier());
            SystemParametersService systemParameterService = new SystemParametersService(context);
            SystemParameters systemParameter = systemParameterService.getSystemParameters();
            int maxRecordTimeForActivityTaskInMinutes = systemParameter.getMaxRecordTimeForActivityTaskInMinutes();

            Intent intent = new Intent(context, AudioRecordForActivityTaskService.class);
            intent.putExtra("audioFileName", showAudioControlPanelForAudio);
            intent.putExtra("maxRecordTimeForActivityTaskInMinutes", maxRecordTimeForActivityTaskInMinutes);

            if(UMovUtils.isOreoOrHigherVersion()) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }

            MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(context);
            mediaHistoricalService.createMediaAudioHistoricalForActivityTask(task.getId(), activityTask.getId(), activityHistorical);
        }
    }

    /**
     * Components that are not TTAudioRecorder throw on the cast; the exception is caught and the
     * component skipped, so a mixed list is accepted.
     */
    public void stopAllCurrentAudioSectionFieldPlayers(List<TTComponent> allComponents) {
        if(allComponents != null && !allComponents.isEmpty()){
            for (TTComponent component : allComponents) {
                try {
                    TTAudioRecorder audioRecorder = (TTAudioRecorder) component;
                    audioRecorder.cancelProgressBarTimer();
                    audioRecorder.resetPlayerStatus();
                    audioRecorder.resetProgressBar();
                    audioRecorder.getAudioPlayerAndRecorderService().stopAudio();
                    audioRecorder.getAudioPlayerAndRecorderService().releasePlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rewinds to the start before pausing, so the next playAudio plays from the beginning.
     */
    public void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            pauseAudio();
        }
    }

    /**
     * The recorder field is cleared after release, so a second call does nothing.
     */
    public void stopRecord() {
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public void stopServiceAndDeleteActivityTaskAudioFile(ActivityHistorical activityHistorical) {
        Intent intent = new Intent(context, AudioRecordForActivityTaskService.class);
        context.stopService(intent);

        deleteAudioFileAndAudioMediaHistorical(activityHistorical);
    }

}
