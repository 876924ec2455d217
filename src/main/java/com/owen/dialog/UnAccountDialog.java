/*
 * Confirmation dialog for cancelling the current account: it explains that the account and its
 * data will be removed and asks for a reason. Confirming with a reason sends Api.unAccount with
 * that text as the remark; on success the user is told, the dialog closes and the user is logged
 * out to the login screen, as after the other cancellation path. A failed reply or a network error
 * shows its message and leaves the dialog open so the request can be repeated.
 */
package com.owen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.R;
import com.owen.utils.audio.SoundPlayer;

public class UnAccountDialog extends Dialog {
    private EditText editRemark;
    /**
     * Set while a request is in flight so repeated taps do not send it twice.
     */
    private boolean requesting;

    public UnAccountDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(20), dp(20), dp(20), dp(16));

        TextView title = new TextView(context);
        title.setText("注销账号");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(0xFF753A00);
        title.setGravity(Gravity.CENTER);
        root.addView(title, matchWrap());

        TextView message = new TextView(context);
        message.setText("注销账号之后，该账号不可用，产生的相关数据会被删除，请填写注销原因");
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setTextColor(0xFF666666);
        LinearLayout.LayoutParams messageParams = matchWrap();
        messageParams.topMargin = dp(12);
        root.addView(message, messageParams);

        editRemark = new EditText(context);
        editRemark.setHint("请输入注销原因");
        editRemark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editRemark.setMinLines(3);
        editRemark.setGravity(Gravity.TOP | Gravity.START);
        LinearLayout.LayoutParams editParams = matchWrap();
        editParams.topMargin = dp(12);
        root.addView(editRemark, editParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "取消", 0xFF999999);
        cancel.setOnClickListener(v -> {
            SoundPlayer.playSound(R.raw.sound_click);
            dismiss();
        });
        TextView confirm = button(context, "注销", 0xFFFF3249);
        confirm.setOnClickListener(v -> {
            SoundPlayer.playSound(R.raw.sound_click);
            String remark = editRemark.getText().toString().trim();
            if (TextUtils.isEmpty(remark)) {
                XToastUtil.showToast("请输入注销原因");
                return;
            }
            unAccount(remark);
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(44), 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, dp(44), 1));
        LinearLayout.LayoutParams buttonsParams = matchWrap();
        buttonsParams.topMargin = dp(16);
        root.addView(buttons, buttonsParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(dp(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void unAccount(String remark) {
        if (requesting) {
            return;
        }
        requesting = true;
        BaseApi.request(BaseApi.createApiJava(Api.class).unAccount(remark), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                super.onNext(entity);
                requesting = false;
                if (entity.isSuccess()) {
                    XToastUtil.showToast("已经注销账户");
                    dismiss();
                    X.user().logOutAndStartLogin();
                } else {
                    XToastUtil.showToast(entity.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                requesting = false;
                XToastUtil.showToast(e.getMessage());
            }
        });
    }

    private TextView button(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
