/*
 * Stand-in for the XUpdate library's error type, written for this project: a failed update check
 * carries a numeric code and a readable detail message, and is handed to the failure listener.
 */
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {
    /** The device has no network connection. */
    public static final int CHECK_NO_NETWORK = 2000;
    /** Wifi-only checking is on and the device is not on wifi. */
    public static final int CHECK_NO_WIFI = 2001;
    /** No http service was set, or no update URL was given. */
    public static final int CHECK_NO_SERVICE = 2002;
    /** The request for the update JSON failed. */
    public static final int CHECK_NET_REQUEST = 2003;
    /** The update JSON could not be read. */
    public static final int CHECK_PARSE = 2004;
    /** The server offers no version newer than the installed one. */
    public static final int CHECK_NO_NEW_VERSION = 2005;

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * The code followed by the message, e.g. "2003: timeout".
     */
    public String getDetailMsg() {
        return code + ": " + getMessage();
    }
}
