/*
 * Part of the iFlytek speech SDK stand-in written for this project: what both engines (the
 * evaluator and the synthesizer) share, their parameters and the report on whether SpeechUtility
 * has been initialised.
 */
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

abstract class Engine {
    final Handler main = new Handler(Looper.getMainLooper());
    final Map<String, String> params = new HashMap<>();

    /**
     * listener, when given, is told on the main thread whether SpeechUtility has been initialised
     * (0) or not (SpeechError.ERROR_NOT_INIT).
     */
    void reportInit(InitListener listener) {
        if (listener != null) {
            int code = SpeechUtility.getUtility() == null ? SpeechError.ERROR_NOT_INIT : 0;
            main.post(() -> listener.onInit(code));
        }
    }

    public synchronized boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value.trim());
        }
        return true;
    }
}
