/*
 * Started service that holds the audio focus for the app's speaking practice, so music from other
 * apps pauses while the child listens to and records sentences. Starting it again while it runs
 * changes nothing. When another app takes the focus for good (a music player or a call), the
 * practice audio playing through MediaPlayerUtils is stopped and the app's background music is
 * paused; a short interruption only pauses the background music. The service ends with the app's
 * task and gives the focus back when it is destroyed. It cannot be bound.
 */
package com.owen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;

import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.audioplay.MediaPlayerUtils;

public class AudioService extends Service {
    private AudioManager audioManager;

    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                MediaPlayerUtils.getInstance().stop();
                pauseBackgroundMusic();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                pauseBackgroundMusic();
                break;
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The stream-based request works on every supported API level (minSdk 21).
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        return START_NOT_STICKY;
    }

    private void pauseBackgroundMusic() {
        // The background player exists only while background music is switched on.
        if (SoundPlayer.isMusicSt()) {
            SoundPlayer.pauseMusic();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
