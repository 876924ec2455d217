/*
 * Bottom sheet that offers the four share targets as text buttons: 微信好友, 朋友圈, QQ and QQ空间,
 * plus a cancel row. Tapping a target reports its label through OnShareListener.onShareText; the
 * listener maps the label to a platform and dismisses the dialog. Cancel or a touch outside only
 * closes the sheet.
 */
package com.owen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.owen.R;
import com.owen.utils.audio.SoundPlayer;

public class ShareDialog extends Dialog {
    /**
     * Labels shown and reported, in display order.
     */
    private static final String[] TARGETS = {"微信好友", "朋友圈", "QQ", "QQ空间"};

    private OnShareListener onShareListener;

    public interface OnShareListener {
        void onShareText(String s);
    }

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = text(context, "分享到", 14, 0xFF999999);
        root.addView(title, rowParams());

        LinearLayout targets = new LinearLayout(context);
        targets.setOrientation(LinearLayout.HORIZONTAL);
        for (final String target : TARGETS) {
            TextView item = text(context, target, 16, 0xFF753A00);
            item.setOnClickListener(v -> {
                SoundPlayer.playSound(R.raw.sound_click);
                if (onShareListener != null) {
                    onShareListener.onShareText(target);
                }
            });
            targets.addView(item, new LinearLayout.LayoutParams(0, dp(64), 1));
        }
        root.addView(targets, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = text(context, "取消", 16, 0xFF333333);
        cancel.setBackgroundColor(0xFFF5F5F5);
        cancel.setOnClickListener(v -> {
            SoundPlayer.playSound(R.raw.sound_click);
            dismiss();
        });
        root.addView(cancel, rowParams());

        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView text(Context context, String s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private LinearLayout.LayoutParams rowParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
