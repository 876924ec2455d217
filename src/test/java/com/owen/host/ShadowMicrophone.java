package com.owen.host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.arthenica.mobileffmpeg.FFmpeg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.Locale;

/**
 * The host's side (Robolectric) of the microphone behind MediaRecorder: Robolectric's recorder
 * writes nothing, so when a recording stops this leaves at the recorder's output file what a
 * child saying a line would give: a voice-like sound (a low voice with an overtone, in syllables
 * four times a second) as long as the recording ran on the looper's clock, in the format, rate and
 * bit rate the app asked for, made with the ffmpeg program (through the mobile-ffmpeg stand-in).
 * Registered in robolectric.properties, so it serves the start and every test.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {
    private static final long MIN_MS = 200;
    private static final long MAX_MS = 60_000;
    private static final String VOICE = "0.4*(0.6+0.4*sin(2*PI*4*t))*(sin(2*PI*170*t)+0.5*sin(2*PI*340*t))/1.5";

    /** Kept here: the shadow's own state moves on when the app sets a preview display while recording. */
    private boolean recording;
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        recording = true;
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        boolean took = recording;
        recording = false;
        super.stop();
        if (took && getOutputPath() != null) {
            writeVoice(getOutputPath(), Math.max(MIN_MS, Math.min(MAX_MS, SystemClock.uptimeMillis() - startedAt)));
        }
    }

    private void writeVoice(String path, long ms) {
        int rate = getAudioSamplingRate() > 0 ? getAudioSamplingRate() : 16000;
        String source = String.format(Locale.ROOT, "aevalsrc=%s:s=%d:d=%.3f", VOICE, rate, ms / 1000.0);
        String channels = String.valueOf(getAudioChannels() > 0 ? getAudioChannels() : 1);
        String bitRate = String.valueOf(getAudioEncodingBitRate() > 0 ? getAudioEncodingBitRate() : 64000);
        String[] command = getOutputFormat() == MediaRecorder.OutputFormat.AAC_ADTS
                ? new String[]{"-y", "-f", "lavfi", "-i", source, "-ac", channels, "-c:a", "aac", "-b:a", bitRate, "-f", "adts", path}
                : new String[]{"-y", "-f", "lavfi", "-i", source, "-ac", channels, "-b:a", bitRate, path};
        int code = FFmpeg.execute(command);
        if (code != 0) {
            throw new IllegalStateException("the microphone stand-in could not write " + path + " (ffmpeg " + code + ")");
        }
    }
}
