/*
 * Keeps the app's full-screen look while a dialog is on top. Call fullScreenImmersive before the
 * dialog is shown: the window is made unfocusable so showing it does not bring the system bars
 * back, its decor view gets the immersive flags that hide them, and focusability is restored once
 * the window is attached so text boxes in the dialog still take input.
 */
package com.owen.utils;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenUtil {

    public static void fullScreenImmersive(Dialog dialog) {
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        View decorView = window.getDecorView();
        fullScreenImmersive(decorView);
        // Runs after the window has been added by show.
        decorView.post(() -> window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
    }

    private static void fullScreenImmersive(View view) {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        view.setSystemUiVisibility(uiOptions);
    }
}
