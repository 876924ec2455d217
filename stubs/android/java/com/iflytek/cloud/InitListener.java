/*
 * Stand-in for the iFlytek speech SDK's InitListener, written for this project: told once, on the
 * main thread, whether a newly created synthesizer or evaluator is ready (code 0) or not (a
 * SpeechError code).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
