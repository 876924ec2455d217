/*
 * Click callback that BaseDialog calls with the tapped view after dismissing.
 */
package com.owen.dialog;

import android.view.View;

public interface CallBackDialog {
    void click(View view);
}
