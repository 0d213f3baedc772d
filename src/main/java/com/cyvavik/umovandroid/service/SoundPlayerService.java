/*
 * Plays one sound resource on the music stream at a fixed volume index and restores the previous
 * volume when playback ends. The MediaPlayer is created in the constructor and released on
 * completion, so an instance plays its sound once and a new instance is needed for each play.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

public class SoundPlayerService
{
    private Context context;

    private int soundResId;

    private AudioManager audioManager;

    private int originalVolume;

    private MediaPlayer mediaPlayer;

    public SoundPlayerService(Context context, int soundResId)
    {
        this.context = context;
        this.soundResId = soundResId;
        this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        this.mediaPlayer = MediaPlayer.create(context, soundResId);
        this.mediaPlayer.setOnCompletionListener(getOnCompletionListener());
    }

    private void configureMaxVolume()
    {
        // The current volume is saved before it is raised so the completion listener can put it
        // back; flags 0 change it without showing the volume UI.
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
    }

    private MediaPlayer.OnCompletionListener getOnCompletionListener()
    {
        return new MediaPlayer.OnCompletionListener()
        {
            private void restoreVolume()
            {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer)
            {
                restoreVolume();
                // The volume is restored before release; after release this player can no longer
                // be used.
                release();
            }
        };
    }

    private void release()
    {
        mediaPlayer.release();
        Log.i("uMov", "Audio " + soundResId + " release.");
    }

    private void start()
    {
        mediaPlayer.start();
        Log.i("uMov", "Audio " + soundResId + " start.");
    }

    /**
     * This method plays a sound at a fixed raised volume. After the sound ends, the app restores the
     * previously used volume.
     */
    public void playSound()
    {
        try {
            configureMaxVolume();
            start();
        } catch (Exception e) {
            // Errors are logged, not rethrown.
            Log.i("uMov", "Erro ao executar sinal sonoro.");
        }
    }
}
