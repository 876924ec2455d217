/*
 * Stand-in for the iFlytek speech SDK's SpeechEvaluator (spoken-English scoring), written for this
 * project. No speech service is reached: the evaluator takes the audio, keeps it, and scores it
 * from the signal itself (IseScorer), answering in the SDK's XML result form.
 *
 * Audio comes from the microphone through AudioRecord (16 kHz mono 16-bit) unless the parameter
 * audio_source is "-1"; then the app hands it over with writeAudio (PCM, or a whole WAV file,
 * which is converted) and ends it with stopEvaluating. Microphone input ends on stopEvaluating,
 * after vad_bos ms without voice, after vad_eos ms of silence following voice, after
 * speech_timeout ms when that is positive, or after three minutes. Durations count the audio taken,
 * not the clock. The audio is saved to ise_audio_path (raw when audio_format is "pcm", else WAV).
 * Listener calls are made on the main thread in order; destroy drops any that are still to come.
 * Parameters: setParameter("params", null) clears them all.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator extends Engine {
    private static final String TAG = "SpeechEvaluator";
    private static final int MAX_MS = 180000;

    private Session session;

    private SpeechEvaluator() {
    }

    /**
     * A new evaluator; listener, when given, is told on the main thread whether SpeechUtility has
     * been initialised (0) or not (SpeechError.ERROR_NOT_INIT).
     */
    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        SpeechEvaluator evaluator = new SpeechEvaluator();
        evaluator.reportInit(listener);
        return evaluator;
    }

    /**
     * Starts a session scoring speech against text (grammar header lines like "[word]" are
     * skipped). Returns 0, or a SpeechError code when nothing was started.
     */
    public synchronized int startEvaluating(String text, String extraParams, EvaluatorListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return SpeechError.ERROR_NOT_INIT;
        }
        if (session != null) {
            return SpeechError.ERROR_ENGINE_BUSY;
        }
        if (TextUtils.isEmpty(IseScorer.referenceText(text))) {
            return SpeechError.ERROR_EMPTY_TEXT;
        }
        session = new Session(text, listener, new HashMap<>(params));
        if (session.external) {
            session.deliver(listener::onBeginOfSpeech);
        } else {
            Session s = session;
            new Thread(s::record, "ise-record").start();
        }
        return 0;
    }

    /**
     * Adds audio to a session whose audio_source is "-1"; false when there is none.
     */
    public synchronized boolean writeAudio(byte[] data, int start, int length) {
        if (session == null || !session.external || session.stopped) {
            return false;
        }
        session.audio.write(data, start, length);
        byte[] chunk = new byte[length];
        System.arraycopy(data, start, chunk, 0, length);
        int volume = Pcm.volume(chunk, 0, length);
        Session s = session;
        s.deliver(() -> s.listener.onVolumeChanged(volume, chunk));
        return true;
    }

    /**
     * Ends the audio input; the result follows on the main thread.
     */
    public synchronized void stopEvaluating() {
        if (session == null || session.stopped) {
            return;
        }
        session.stopped = true;
        if (session.external) {
            Session s = session;
            new Thread(() -> s.finish(Pcm.toMono16k(s.audio.toByteArray())), "ise-score").start();
        }
    }

    public synchronized boolean isEvaluating() {
        return session != null;
    }

    /**
     * Cancels the running session without further callbacks.
     */
    public synchronized boolean destroy() {
        if (session != null) {
            session.cancelled = true;
            session.stopped = true;
            session = null;
        }
        return true;
    }

    private synchronized void ended(Session s) {
        if (session == s) {
            session = null;
        }
    }

    private class Session {
        final String text;
        final EvaluatorListener listener;
        final Map<String, String> params;
        final boolean external;
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();
        volatile boolean stopped;
        volatile boolean cancelled;

        Session(String text, EvaluatorListener listener, Map<String, String> params) {
            this.text = text;
            this.listener = listener;
            this.params = params;
            this.external = "-1".equals(params.get("audio_source"));
        }

        int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        void deliver(Runnable r) {
            main.post(() -> {
                if (!cancelled) {
                    r.run();
                }
            });
        }

        void fail(int code, String description) {
            ended(this);
            deliver(() -> listener.onError(new SpeechError(code, description)));
        }

        /**
         * Microphone input on this worker thread until one of the ends in the class comment.
         */
        void record() {
            int minBuffer = AudioRecord.getMinBufferSize(Pcm.RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord recorder;
            try {
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, Pcm.RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 3200) * 2);
            } catch (RuntimeException e) {
                fail(SpeechError.ERROR_AUDIO_RECORD, "录音失败: " + e.getMessage());
                return;
            }
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                recorder.release();
                fail(SpeechError.ERROR_AUDIO_RECORD, "录音失败: 无法打开麦克风");
                return;
            }
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.release();
                fail(SpeechError.ERROR_AUDIO_RECORD, "录音失败: 麦克风被占用");
                return;
            }
            deliver(listener::onBeginOfSpeech);
            int vadBos = intParam("vad_bos", 5000);
            int vadEos = intParam("vad_eos", 1800);
            int timeout = intParam("speech_timeout", -1);
            int limit = timeout > 0 ? Math.min(timeout, MAX_MS) : MAX_MS;
            byte[] buf = new byte[3200];
            int ms = 0, silentMs = 0;
            boolean heard = false;
            while (!stopped && !cancelled) {
                int n = recorder.read(buf, 0, buf.length);
                if (n < 0) {
                    recorder.stop();
                    recorder.release();
                    fail(SpeechError.ERROR_AUDIO_RECORD, "录音失败: 读取错误 " + n);
                    return;
                }
                if (n == 0) {
                    continue;
                }
                byte[] chunk = new byte[n];
                System.arraycopy(buf, 0, chunk, 0, n);
                audio.write(chunk, 0, n);
                int volume = Pcm.volume(chunk, 0, n);
                deliver(() -> listener.onVolumeChanged(volume, chunk));
                int chunkMs = n / (Pcm.RATE * 2 / 1000);
                ms += chunkMs;
                if (Pcm.voiced(chunk, 0, n)) {
                    heard = true;
                    silentMs = 0;
                } else {
                    silentMs += chunkMs;
                }
                if ((!heard && ms >= vadBos) || (heard && silentMs >= vadEos) || ms >= limit) {
                    break;
                }
            }
            recorder.stop();
            recorder.release();
            if (!cancelled) {
                finish(audio.toByteArray());
            }
        }

        /**
         * Saves and scores the session's audio, then reports end of speech and the result.
         */
        void finish(byte[] pcm) {
            deliver(listener::onEndOfSpeech);
            String path = params.get("ise_audio_path");
            if (!TextUtils.isEmpty(path)) {
                try {
                    Pcm.save(path, pcm, params.get("audio_format"));
                } catch (IOException e) {
                    Log.e(TAG, "cannot save audio to " + path + ": " + e);
                }
            }
            String xml = IseScorer.evaluate(text, pcm, params.get("category"), "entirety".equals(params.get("rst")),
                    "1".equals(params.get("ise_unite")));
            ended(this);
            deliver(() -> listener.onResult(new EvaluatorResult(xml), true));
        }
    }
}
