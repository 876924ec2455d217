/*
 * A one-button dialog. Callers store the title, message, button label and click listener before
 * the dialog is first shown. onCreate then copies those stored strings into the inflated views and
 * wires the button. The setters only store values and never touch the views, so calling them after
 * onCreate has run does not change what is on screen.
 */
package com.owen.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.owen.R;

public class CustomDialogOutOK extends Dialog {

    private OkOnClickListener okOnClickListener;
    private String yesStr, noStr;// 确定和取消按钮的名称
    private Button yes;
    private TextView title, message;
    private String titleStr, messageStr;// 消息标题和消息内容
    private Window window = null;

    public CustomDialogOutOK(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_out_ok_layout);
        // The button's click handler only forwards to the listener and never dismisses. With
        // outside touches also ignored, the listener decides when the dialog closes.
        setCanceledOnTouchOutside(false);
        // initView must run first, because initData and initEvent dereference the views it finds.
        initView();
        initData();
        initEvent();
        windowDeploy();
    }


    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        title = (TextView) findViewById(R.id.title);
        message = (TextView) findViewById(R.id.message);
    }

    private void initData() {
        // A null or empty title falls back to the default text. A null message or button label
        // keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(titleStr))
            title.setText(titleStr);
        else
            title.setText("应用提示");
        if (messageStr != null) {
            message.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping the button does nothing at all.
                if (okOnClickListener != null)
                    okOnClickListener.onOkClick();
            }
        });
    }


    private void windowDeploy() {
        window = getWindow();// 得到对话框
        window.setGravity(Gravity.CENTER); // 设置显示位置
    }


    public void setOkOnClickListener(String str,
                                     OkOnClickListener onOkClickListener) {
        // A null label keeps the previously stored label. The listener is replaced on every call,
        // even when it is null.
        if (str != null) {
            yesStr = str;
        }
        this.okOnClickListener = onOkClickListener;
    }

    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    public interface OkOnClickListener {
        void onOkClick();
    }
}
