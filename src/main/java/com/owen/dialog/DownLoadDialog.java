/*
 * Modal progress dialog shown while a resource downloads: a title (id tv_title, which callers may
 * replace), a horizontal bar and a percentage label. The content is set in the constructor, so the
 * views can be looked up before show. setVaul may be called from a download worker thread; the
 * update is then posted to the main thread.
 */
package com.owen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.owen.R;

public class DownLoadDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView tvPercent;

    public DownLoadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gen_dialog_download);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        progressBar = findViewById(R.id.gen_download_progress);
        tvPercent = findViewById(R.id.gen_download_percent);
    }

    /**
     * Shows a download percentage; values outside 0..100 are clamped.
     */
    public void setVaul(int percent) {
        final int value = Math.max(0, Math.min(100, percent));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyValue(value);
        } else {
            progressBar.post(() -> applyValue(value));
        }
    }

    private void applyValue(int value) {
        progressBar.setProgress(value);
        tvPercent.setText(value + "%");
    }
}
