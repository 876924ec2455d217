/*
 * Two-button confirmation dialog: a title, a message, and a "no" and a "yes" button. Callers store
 * the title, message, button labels and listeners before the dialog is first shown; onCreate then
 * copies them into the views. Neither button dismisses the dialog by itself and outside touches are
 * ignored, so each listener decides when the dialog closes. A button without a listener does
 * nothing when tapped.
 */
package com.owen.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.owen.R;

public class CustomDialogOut extends Dialog {
    private onYesOnClickListener yesOnClickListener;
    private onNoClickListener noOnClickListener;
    private String titleStr, messageStr;
    private String yesStr, noStr;

    public CustomDialogOut(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gen_custom_dialog_out);
        setCanceledOnTouchOutside(false);
        TextView title = findViewById(R.id.gen_dialog_out_title);
        TextView message = findViewById(R.id.gen_dialog_out_message);
        Button yes = findViewById(R.id.gen_dialog_out_yes);
        Button no = findViewById(R.id.gen_dialog_out_no);
        // A missing title falls back to the layout's default text.
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }
        if (messageStr != null) {
            message.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        yes.setOnClickListener(v -> {
            if (yesOnClickListener != null) {
                yesOnClickListener.onYesClick();
            }
        });
        no.setOnClickListener(v -> {
            if (noOnClickListener != null) {
                noOnClickListener.onNoClick();
            }
        });
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    /**
     * A null label keeps the previous one; the listener is always replaced.
     */
    public void setYesOnClickListener(String str, onYesOnClickListener listener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnClickListener = listener;
    }

    public void setNoOnClickListener(String str, onNoClickListener listener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnClickListener = listener;
    }

    public interface onYesOnClickListener {
        void onYesClick();
    }

    public interface onNoClickListener {
        void onNoClick();
    }
}
