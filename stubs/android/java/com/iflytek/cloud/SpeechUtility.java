/*
 * Stand-in for the iFlytek speech SDK's SpeechUtility, written for this project: createUtility
 * initialises the speech service for the process with "key=value" settings separated by commas
 * (e.g. "appid=..."). Synthesizers and evaluators refuse to work until it has been called.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SpeechUtility {
    private static SpeechUtility utility;

    private final Map<String, String> settings = new HashMap<>();

    private SpeechUtility(String params) {
        if (!TextUtils.isEmpty(params)) {
            for (String pair : params.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    settings.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    /**
     * The utility made by the last createUtility, or null before it.
     */
    public static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
