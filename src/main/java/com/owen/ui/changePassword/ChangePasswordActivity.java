/*
 * Resets a password by phone and verification code, then signs out and returns to login. Taps go
 * to ChangePasswordPresenter, which validates input and calls back getCode to start the resend
 * countdown, or updatePwd after a successful reset.
 */
package com.owen.ui.changePassword;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.ui.loginRegister.LoginRegisterActivity;
import com.owen.utils.audio.SoundPlayer;

@YContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity<ChangePasswordPresenter> implements ChangePasswordView {

    protected TextView getcode;
    protected EditText editPhone;
    protected EditText editCode;
    protected EditText editPwd;
    protected Button submit;

    /**
     * Sent with the phone number when requesting a code; it is protected and not final, so a
     * subclass can change it.
     */
    protected String type = "3";

    /**
     * Runs 60 s with 1 s ticks and keeps the code button disabled meanwhile; the label shows whole
     * seconds left, e.g. 59400 ms shows 59s, and onFinish enables it again.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getcode.setEnabled(false);
            getcode.setText(String.format("%ds", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            getcode.setEnabled(true);
            getcode.setText("获取验证码");
        }
    };

    @Override
    protected ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter();
    }

    @Override
    protected void initView() {
        getcode = (TextView) findViewById(R.id.activity_change_password_verification_code);
        submit = (Button) findViewById(R.id.activity_change_password_submit);

        editPhone = (EditText) findViewById(R.id.login_edit_phone);
        editCode = (EditText) findViewById(R.id.login_edit_code);
        editPwd = (EditText) findViewById(R.id.login_edit_psw);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playSound(R.raw.sound_click);
        switch (view.getId()) {
            case R.id.activity_change_password_verification_code:
                mPresenter.sendCode(editPhone.getText().toString(), type);
                break;
            case R.id.activity_change_password_submit:
                addAnimotion(submit);
                mPresenter.resetPwd(editPhone.getText().toString(), editCode.getText().toString(), editPwd.getText().toString());
                break;
        }
    }

    @Override
    public void getCode() {
        // Started only after the server accepts the code request, so a rejected phone leaves the
        // button usable.
        timer.start();
    }

    @Override
    public void updatePwd() {
        // Clears the stored user and all preferences before leaving, so the login screen starts
        // signed out.
        X.user().setUserInfo(null);
        X.prefer().clear();

        Intent intent = new Intent(mContext, LoginRegisterActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; with both, the existing task is
        // wiped and login becomes its only screen, so back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
