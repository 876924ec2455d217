/*
 * Short toasts on the application context, posted to the main thread so any thread may call.
 * Empty or null texts show nothing.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.elvatra.mvpframework.X;

public class XToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String text) {
        show(X.app(), text);
    }

    public static void showToast(Context context, int resId) {
        show(context, context.getString(resId));
    }

    /**
     * Reports a completed action; shown like any other toast.
     */
    public static void showSuccess(String text) {
        show(X.app(), text);
    }

    private static void show(final Context context, final String text) {
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
