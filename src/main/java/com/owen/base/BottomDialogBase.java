/*
 * Base for dialogs that slide up from the bottom of the screen at full width. The window has no
 * title and a transparent background, so the subclass layout draws its own panel; the soft
 * keyboard resizes the window so a text box in the panel stays visible. Subclasses build their
 * content in the no-argument onCreate, which runs once when the dialog is first created, and
 * receive clicks of any view they hand this dialog as the listener.
 */
package com.owen.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BottomDialogBase extends Dialog implements View.OnClickListener {

    public BottomDialogBase(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Sets the content view and finds the views; called from onCreate(Bundle).
     */
    protected abstract void onCreate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
