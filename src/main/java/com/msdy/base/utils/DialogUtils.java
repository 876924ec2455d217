/*
 * Ready-made dialogs built in code. The loading family (getWait, getLoad, getDel, getUpload,
 * getLoadingDialog) is a small dark rounded box with a spinner and a message; it is returned
 * unshown, cannot be cancelled by the user unless the caller allows it, and its message view
 * carries the app's id "tv_content" so callers can find and update it. It is also a cloud-file
 * ProgressDialog, so uploads can show their percentage in it.
 */
package com.msdy.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvatra.mvpframework.cloudFile.ProgressDialog;

public class DialogUtils {

    public static Dialog getWait(Context context) {
        return new LoadingDialog(context, "请稍候...");
    }

    public static Dialog getLoad(Context context) {
        return new LoadingDialog(context, "加载中...");
    }

    public static Dialog getDel(Context context) {
        return new LoadingDialog(context, "正在删除...");
    }

    /**
     * The dialog FileUploadUtils shows while uploading; the message then names the file being sent
     * and its percentage.
     */
    public static Dialog getUpload(Context context) {
        return new LoadingDialog(context, "上传中...");
    }

    public static Dialog getLoadingDialog(Context context, String message) {
        return new LoadingDialog(context, message);
    }

    /**
     * The loading dialog. setMessage replaces its text; setProgress (callable from any thread)
     * shows the last message followed by the percentage, e.g. "上传中...\n45%".
     */
    public static class LoadingDialog extends Dialog implements ProgressDialog {
        private final TextView messageView;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private CharSequence message;

        LoadingDialog(Context context, CharSequence message) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            int padding = dp(context, 20);
            root.setPadding(padding, padding, padding, padding);
            root.setMinimumWidth(dp(context, 120));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(dp(context, 8));
            root.setBackground(background);

            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            root.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

            messageView = new TextView(context);
            int id = context.getResources().getIdentifier("tv_content", "id", context.getPackageName());
            messageView.setId(id != 0 ? id : View.generateViewId());
            messageView.setTextColor(Color.WHITE);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            messageView.setGravity(Gravity.CENTER);
            this.message = message;
            messageView.setText(message);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = dp(context, 12);
            root.addView(messageView, textParams);

            setContentView(root);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

        public void setMessage(CharSequence message) {
            this.message = message;
            messageView.setText(message);
        }

        @Override
        public void setProgress(final int percent) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    messageView.setText(message + "\n" + Math.max(0, Math.min(100, percent)) + "%");
                }
            });
        }
    }

    private static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
