/*
 * Stand-in for the iFlytek speech SDK's SpeechError, written for this project: an error code with
 * a description. The codes below are the ones this stand-in reports; 20006 (recording failed) is
 * the one the app tests for.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** The microphone could not be opened or read. */
    public static final int ERROR_AUDIO_RECORD = 20006;
    /** An audio file could not be written. */
    public static final int ERROR_FILE_ACCESS = 20007;
    /** The text to speak or evaluate is empty. */
    public static final int ERROR_EMPTY_TEXT = 20009;
    /** Synthesized audio could not be played. */
    public static final int ERROR_PLAY_MEDIA = 20011;
    /** SpeechUtility.createUtility has not been called. */
    public static final int ERROR_NOT_INIT = 21001;
    /** A session is already running on this engine. */
    public static final int ERROR_ENGINE_BUSY = 21003;

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return getMessage() + ".(错误码:" + errorCode + ")";
    }
}
