/*
 * Stand-in for the iFlytek speech SDK's SpeechSynthesizer (text to speech), written for this
 * project. No speech service is reached: each word becomes a voiced tone (harmonics of a pitch
 * that falls across the word) lasting about 75 ms per letter at speed 50, with short silences for
 * spaces and longer ones for punctuation, so the audio's length follows the text. Output is
 * 16 kHz mono 16-bit PCM, saved raw when audio_format is "pcm" and as WAV otherwise.
 *
 * startSpeaking saves the audio to tts_audio_path (when set) and plays it through AudioTrack on
 * the stream_type stream; synthesizeToUri only saves it to the given path. Listener calls come on
 * the main thread: onSpeakBegin (speaking only), onBufferProgress per word (plus onEvent
 * EVENT_TTS_BUFFER with the word's PCM when tts_data_notify is "1"), onSpeakProgress per word as
 * it is played (speaking only), then onCompleted(null), or onCompleted(error) on failure. A new
 * request replaces the running one; stopSpeaking and destroy end it without further calls.
 * speed, pitch and volume (0-100, default 50) shape the voice; setParameter("params", null)
 * clears all parameters.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechSynthesizer extends Engine {
    private static final String TAG = "SpeechSynthesizer";
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}']+");

    private Job job;

    private SpeechSynthesizer() {
    }

    /**
     * A new synthesizer; listener is told on the main thread whether SpeechUtility has been
     * initialised (0) or not (SpeechError.ERROR_NOT_INIT).
     */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.reportInit(listener);
        return synthesizer;
    }

    /**
     * Synthesizes and plays text. Returns 0, or a SpeechError code when nothing was started.
     */
    public synchronized int startSpeaking(String text, SynthesizerListener listener) {
        return start(text, params.get("tts_audio_path"), true, listener);
    }

    /**
     * Synthesizes text into the file at uri (a file path). Returns 0 or a SpeechError code.
     */
    public synchronized int synthesizeToUri(String text, String uri, SynthesizerListener listener) {
        return start(text, uri, false, listener);
    }

    public synchronized boolean isSpeaking() {
        return job != null && job.speaking;
    }

    public synchronized void stopSpeaking() {
        if (job != null) {
            job.cancelled = true;
            job = null;
        }
    }

    public synchronized boolean destroy() {
        stopSpeaking();
        return true;
    }

    private int start(String text, String path, boolean speak, SynthesizerListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return SpeechError.ERROR_NOT_INIT;
        }
        if (text == null || text.trim().isEmpty()) {
            return SpeechError.ERROR_EMPTY_TEXT;
        }
        stopSpeaking();
        Job j = new Job(text, path, speak, listener, new HashMap<>(params));
        job = j;
        new Thread(j::run, speak ? "tts-speak" : "tts-file").start();
        return 0;
    }

    private synchronized void ended(Job j) {
        if (job == j) {
            job = null;
        }
    }

    /** The characters [begin, end] of the text and the audio that says them. */
    private static final class Piece {
        final int begin;
        final int end;
        final byte[] pcm;

        Piece(int begin, int end, byte[] pcm) {
            this.begin = begin;
            this.end = end;
            this.pcm = pcm;
        }
    }

    private class Job {
        final String text;
        final String path;
        final SynthesizerListener listener;
        final Map<String, String> params;
        volatile boolean speaking;
        volatile boolean cancelled;

        Job(String text, String path, boolean speak, SynthesizerListener listener, Map<String, String> params) {
            this.text = text;
            this.path = path;
            this.speaking = speak;
            this.listener = listener;
            this.params = params;
        }

        void deliver(Runnable r) {
            main.post(() -> {
                if (!cancelled) {
                    r.run();
                }
            });
        }

        void complete(SpeechError error) {
            speaking = false;
            ended(this);
            deliver(() -> listener.onCompleted(error));
        }

        int intParam(String key) {
            try {
                return Math.max(0, Math.min(100, Integer.parseInt(params.get(key))));
            } catch (NumberFormatException e) {
                return 50;
            }
        }

        void run() {
            if (speaking) {
                deliver(listener::onSpeakBegin);
            }
            List<Piece> pieces = synthesize();
            if (cancelled) {
                return;
            }
            if (!TextUtils.isEmpty(path)) {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (Piece p : pieces) {
                    all.write(p.pcm, 0, p.pcm.length);
                }
                try {
                    Pcm.save(path, all.toByteArray(), params.get("audio_format"));
                } catch (IOException e) {
                    Log.e(TAG, "cannot save audio to " + path + ": " + e);
                    if (!speaking) {
                        complete(new SpeechError(SpeechError.ERROR_FILE_ACCESS, "无法写入 " + path));
                        return;
                    }
                }
            }
            if (speaking) {
                play(pieces);
            } else {
                complete(null);
            }
        }

        int percent(Piece p) {
            return Math.min(100, (p.end + 1) * 100 / text.length());
        }

        List<Piece> synthesize() {
            boolean notify = "1".equals(params.get("tts_data_notify"));
            double msPerLetter = 75 * (1.5 - intParam("speed") / 100.0);
            double pitch = 140 + intParam("pitch") * 1.6;
            double amplitude = 20000 * intParam("volume") / 100.0;
            List<int[]> words = new ArrayList<>();
            Matcher m = WORD.matcher(text);
            while (m.find()) {
                words.add(new int[]{m.start(), m.end()});
            }
            List<Piece> pieces = new ArrayList<>();
            int from = 0;
            for (int w = 0; w < words.size() && !cancelled; w++) {
                int[] span = words.get(w);
                ByteArrayOutputStream pcm = new ByteArrayOutputStream();
                silence(pcm, gapMs(text.substring(from, span[0])));
                tone(pcm, text.substring(span[0], span[1]), msPerLetter, pitch, amplitude);
                if (w == words.size() - 1) {
                    silence(pcm, gapMs(text.substring(span[1])));
                }
                Piece piece = new Piece(span[0], span[1] - 1, pcm.toByteArray());
                pieces.add(piece);
                deliver(() -> listener.onBufferProgress(percent(piece), piece.begin, piece.end, ""));
                if (notify) {
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("buffer", piece.pcm);
                    deliver(() -> listener.onEvent(SynthesizerListener.EVENT_TTS_BUFFER, 0, 0, bundle));
                }
                from = span[1];
            }
            if (pieces.isEmpty()) {
                // Only punctuation or symbols: a pause as long as the text suggests.
                ByteArrayOutputStream pcm = new ByteArrayOutputStream();
                silence(pcm, gapMs(text));
                Piece piece = new Piece(0, text.length() - 1, pcm.toByteArray());
                pieces.add(piece);
                deliver(() -> listener.onBufferProgress(100, piece.begin, piece.end, ""));
            }
            return pieces;
        }

        void play(List<Piece> pieces) {
            int streamType = AudioManager.STREAM_MUSIC;
            try {
                streamType = Integer.parseInt(params.get("stream_type"));
            } catch (NumberFormatException ignored) {
            }
            int minBuffer = AudioTrack.getMinBufferSize(Pcm.RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            int bufferSize = Math.max(minBuffer, 3200);
            AudioTrack track;
            try {
                track = new AudioTrack(streamType, Pcm.RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            } catch (RuntimeException e) {
                complete(new SpeechError(SpeechError.ERROR_PLAY_MEDIA, "无法播放: " + e.getMessage()));
                return;
            }
            if (track.getState() != AudioTrack.STATE_INITIALIZED) {
                track.release();
                complete(new SpeechError(SpeechError.ERROR_PLAY_MEDIA, "无法播放"));
                return;
            }
            track.play();
            for (Piece p : pieces) {
                if (cancelled) {
                    break;
                }
                deliver(() -> listener.onSpeakProgress(percent(p), p.begin, p.end));
                int off = 0;
                while (off < p.pcm.length && !cancelled) {
                    int n = track.write(p.pcm, off, p.pcm.length - off);
                    if (n <= 0) {
                        break;
                    }
                    off += n;
                }
            }
            if (!cancelled) {
                // Let the last buffer's worth of audio play out.
                try {
                    Thread.sleep(bufferSize / (Pcm.RATE * 2 / 1000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            track.stop();
            track.release();
            if (!cancelled) {
                complete(null);
            }
        }
    }

    /** 40 ms per space, 250 ms per punctuation mark. */
    private static int gapMs(String gap) {
        int ms = 0;
        for (char c : gap.toCharArray()) {
            if (Character.isWhitespace(c)) {
                ms += 40;
            } else if (",.!?;:，。！？；：、".indexOf(c) >= 0) {
                ms += 250;
            }
        }
        return ms;
    }

    private static void silence(ByteArrayOutputStream out, int ms) {
        out.write(new byte[ms * Pcm.RATE / 1000 * 2], 0, ms * Pcm.RATE / 1000 * 2);
    }

    /**
     * A word as a voiced tone: four harmonics of a pitch falling from 1.1 to 0.9 times the base,
     * vowels louder than other letters, 8 ms fades at both ends. Ideographs last three letters.
     */
    private static void tone(ByteArrayOutputStream out, String word, double msPerLetter, double pitch, double amplitude) {
        int[] letterEnds = new int[word.length()];
        int total = 0;
        for (int i = 0; i < word.length(); i++) {
            double ms = msPerLetter * (Character.isIdeographic(word.charAt(i)) ? 3 : 1);
            total += (int) (ms * Pcm.RATE / 1000);
            letterEnds[i] = total;
        }
        byte[] pcm = new byte[total * 2];
        int fade = Pcm.RATE * 8 / 1000;
        double phase = 0;
        int letter = 0;
        for (int i = 0; i < total; i++) {
            while (i >= letterEnds[letter]) {
                letter++;
            }
            double f0 = pitch * (1.1 - 0.2 * i / total);
            phase += 2 * Math.PI * f0 / Pcm.RATE;
            double wave = (Math.sin(phase) + 0.5 * Math.sin(2 * phase) + 0.3 * Math.sin(3 * phase)
                    + 0.15 * Math.sin(4 * phase)) / 1.95;
            double level = "aeiouyAEIOUY".indexOf(word.charAt(letter)) >= 0 ? 1.0 : 0.6;
            double envelope = Math.min(1.0, Math.min(i, total - 1 - i) / (double) fade);
            Pcm.int16(pcm, 2 * i, (int) (amplitude * level * envelope * wave));
        }
        out.write(pcm, 0, pcm.length);
    }
}
