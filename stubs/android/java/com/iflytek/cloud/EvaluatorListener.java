/*
 * Stand-in for the iFlytek speech SDK's EvaluatorListener, written for this project. All calls
 * come on the main thread, in this order: onBeginOfSpeech, onVolumeChanged (volume 0-30 and the
 * 16 kHz mono 16-bit PCM just taken) as audio arrives, onEndOfSpeech, then onResult(result, true);
 * or onError instead when the session fails. onEvent is not used by this stand-in.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface EvaluatorListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
