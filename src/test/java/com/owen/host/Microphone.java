package com.owen.host;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The host's side of the device's microphone: Robolectric's AudioRecord hears silence, so after
 * speak() every recording started hears a short voice-like signal instead, as a child reading a
 * word aloud: a quarter second of quiet, three syllables of a voiced sound (a 150 Hz tone with its
 * harmonics, rising and falling in loudness), then quiet for as long as the recording goes on.
 */
public final class Microphone {
    private static final double PITCH = 150;
    private static final double[] SYLLABLES_MS = {250, 550, 650, 950, 1050, 1400};
    private static final double LOUDNESS = 6000;

    private Microphone() {
    }

    public static void speak() {
        speak(LOUDNESS);
    }

    /** As speak(), with the voice's peak loudness on the 16-bit scale (speak() is 6000; 800 is a mumble). */
    public static void speak(double loudness) {
        // Robolectric asks the provider at every read: one voice for each recording
        Map<AudioRecord, Voice> voices = Collections.synchronizedMap(new WeakHashMap<>());
        ShadowAudioRecord.setSourceProvider(record -> voices.computeIfAbsent(record, r -> new Voice(r.getSampleRate(), loudness)));
    }

    /** 16-bit mono samples from the start of one recording. */
    private static final class Voice implements ShadowAudioRecord.AudioRecordSource {
        private final int rate;
        private final double loudness;
        private long position;

        Voice(int rate, double loudness) {
            this.rate = rate;
            this.loudness = loudness;
        }

        @Override
        public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
            int bytes = size - size % 2;
            for (int i = 0; i < bytes; i += 2) {
                short sample = next();
                buffer[offset + i] = (byte) sample;
                buffer[offset + i + 1] = (byte) (sample >> 8);
            }
            return bytes;
        }

        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++) {
                buffer[offset + i] = next();
            }
            return size;
        }

        private short next() {
            double ms = position * 1000.0 / rate;
            double t = position / (double) rate;
            position++;
            for (int i = 0; i < SYLLABLES_MS.length; i += 2) {
                double start = SYLLABLES_MS[i], end = SYLLABLES_MS[i + 1];
                if (ms >= start && ms < end) {
                    double envelope = Math.sin(Math.PI * (ms - start) / (end - start));
                    double sound = 0;
                    for (int harmonic = 1; harmonic <= 4; harmonic++) {
                        sound += Math.sin(2 * Math.PI * PITCH * harmonic * t) / harmonic;
                    }
                    return (short) (loudness * envelope * sound / 2);
                }
            }
            return 0;
        }
    }
}
