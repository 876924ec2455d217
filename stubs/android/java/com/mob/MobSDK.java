/*
 * Stand-in for MobSDK's entry point, written for this project: init keeps the application
 * context and submitPolicyGrantResult records whether the user accepted the privacy policy, which
 * the SDK needs before it may run; the callback, when given, hears the outcome.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static Boolean policyGranted;

    public static synchronized void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static synchronized void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (context == null) {
            if (callback != null) {
                callback.onFailure(new IllegalStateException("MobSDK.init has not been called"));
            }
            return;
        }
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
