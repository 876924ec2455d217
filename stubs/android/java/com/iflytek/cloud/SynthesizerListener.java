/*
 * Stand-in for the iFlytek speech SDK's SynthesizerListener, written for this project. All calls
 * come on the main thread. Positions are character indexes into the text (endPos inclusive);
 * percents run up to 100. onEvent(EVENT_TTS_BUFFER, ...) carries synthesized PCM under the bundle
 * key "buffer" when tts_data_notify is "1". onSpeakPaused and onSpeakResumed are not used by this
 * stand-in.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
    /** onEvent type whose bundle holds a block of synthesized audio. */
    int EVENT_TTS_BUFFER = 21001;

    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
