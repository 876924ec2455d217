/*
 * Screen for filling in a child's profile (phone, Chinese and English names, birth date, sex) and,
 * on a second panel, registering with phone, SMS code and password; resetView shows one panel
 * depending on isVisitor. Clicks go through onClick to RegisterPresenter, which answers through
 * the RegisterView callbacks. The student list, prefilled mobile and isLogin are static, so
 * startActivity must set them before launching, and every instance shares them. Submitting with no
 * students first logs in by password; getChildren stores the returned list and submits the
 * profile, then editInfoOk leaves for the login screen or the child chooser.
 */
package com.owen.ui.loginRegister.registe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.MyTime;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.choosekids.ChoosekidsActivity;
import com.owen.ui.loginRegister.LoginRegisterActivity;
import com.owen.utils.DialogUtils;
import com.owen.utils.audio.SoundPlayer;

import java.util.Calendar;
import java.util.List;

@YContentView(R.layout.activity_registe)
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterView {
    /**
     * isVisitor picks the panel: true shows the profile form, false the registration form; lookPsw
     * tracks whether the password shows as plain text.
     */
    boolean isVisitor = true, lookPsw = false;
    /**
     * Sex code sent to the server: "1" for the boy button, "2" for the girl button; it starts at
     * "1" to match the boy button checked in initView.
     */
    private String sex = "1";
    /**
     * Static so startActivity can hand the list to the instance it launches; index 0 is the
     * student whose profile is edited.
     */
    private static List<StudentInfoEntity> list;
    private static String mobile = "";
    private static boolean isLogin = false;
    RelativeLayout layout_phone;
    TextView text_phone;
    EditText edit_phone;

    RelativeLayout layout_zhName;
    TextView text_zhName;
    EditText edit_zhName;

    RelativeLayout layout_enName;
    TextView text_enName;
    EditText edit_enName;

    RelativeLayout layout_birth;
    TextView text_birth;
    EditText edit_birth;

    RelativeLayout layout_sex;
    TextView text_sex;
    EditText edit_sex;
    RadioGroup radioGroup; // 性别
    RadioButton radioBoy, radioGril; // 性别 -男 -女

    Button btn_commit;


    RelativeLayout rlRegistVisitor;
    RelativeLayout rlRegistUser;

    EditText editPhone;
    EditText editCode;
    TextView tvGetCode;
    EditText editPwd;
    ImageView ivLookPwd;

    /**
     * Type sent with every code request from this screen.
     */
    private String type = "2";

    /**
     * Resets isLogin so a fresh launch ends with the child chooser rather than the login screen;
     * no "data" extra is added, so the profile panel shows.
     */
    public static void startActivity(Context context, List<StudentInfoEntity> list, String mobile) {
        RegisterActivity.list = list;
        RegisterActivity.mobile = mobile;
        isLogin = false;
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void initView() {
        Log.d("aaa--", "onCreate");

        // Each include reuses the same row layout, so its label and field are found inside the
        // include by the shared ids item_text_phone and item_edit_phone.
        layout_phone = findViewById(R.id.regist_include_phone);
        text_phone = layout_phone.findViewById(R.id.item_text_phone);
        edit_phone = layout_phone.findViewById(R.id.item_edit_phone);

        layout_zhName = findViewById(R.id.regist_include_zhName);
        text_zhName = layout_zhName.findViewById(R.id.item_text_phone);
        edit_zhName = layout_zhName.findViewById(R.id.item_edit_phone);

        layout_enName = findViewById(R.id.regist_include_enName);
        text_enName = layout_enName.findViewById(R.id.item_text_phone);
        edit_enName = layout_enName.findViewById(R.id.item_edit_phone);

        layout_birth = findViewById(R.id.regist_include_birth);
        text_birth = layout_birth.findViewById(R.id.item_text_phone);
        edit_birth = layout_birth.findViewById(R.id.item_edit_phone);

        layout_sex = findViewById(R.id.regist_include_sex);
        text_sex = layout_sex.findViewById(R.id.item_text_phone);
        edit_sex = layout_sex.findViewById(R.id.item_edit_phone);
        // The sex row hides its text field and shows the radio group instead.
        edit_sex.setVisibility(View.GONE);
        radioGroup = layout_sex.findViewById(R.id.radioGroup);
        radioGroup.setVisibility(View.VISIBLE);
        radioBoy = layout_sex.findViewById(R.id.radio_boy);
        radioGril = layout_sex.findViewById(R.id.radio_gril);
        // Checked before the listener is attached, so sex keeps its initial "1" without a
        // callback.
        radioBoy.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio_boy:
                        sex = "1";
                        break;
                    case R.id.radio_gril:
                        sex = "2";
                        break;
                }
            }
        });
        btn_commit = findViewById(R.id.regist_btn_login);

        rlRegistVisitor = findViewById(R.id.rl_regist_visitor);
        rlRegistUser = findViewById(R.id.rl_regist_user);

        // Reads the "data" extra, defaulting to true, before resetView uses it.
        if (getIntent() != null) {
            isVisitor = getIntent().getBooleanExtra("data", true);
        }
        resetView();

        text_phone.setText("手机号码");
        edit_phone.setHint("请输入手机号");
        // Prefills with the number given to startActivity; an empty one leaves only the hint.
        if (!TextUtils.isEmpty(mobile)) {
            edit_phone.setText(mobile);
        }

        text_zhName.setText("中文名");
        edit_zhName.setHint("请输入中文名");
        text_enName.setText("英文");
        edit_enName.setHint("请输入英文名");

        text_birth.setText("出生日期");
        edit_birth.setHint("请选择年月日");
        // Not focusable, so a tap opens the date dialog through onClick instead of the keyboard.
        edit_birth.setFocusable(false);
        edit_birth.setFocusableInTouchMode(false);
        edit_birth.setOnClickListener(this);

        Drawable drawable = getResources().getDrawable(R.mipmap.ic_xl);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set: here a
        // 55 by 49 pixel box offset 5 from the left and 1 from the top.
        drawable.setBounds(new Rect(5, 1, 60, 50));
        edit_birth.setCompoundDrawables(null, null, drawable, null);
        // Only the right padding changes, leaving room between the arrow and the edge.
        edit_birth.setPadding(edit_birth.getPaddingLeft(), edit_birth.getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.dimen_5dp), edit_birth.getPaddingBottom());

        text_sex.setText("性别");

        // Registration panel fields, separate from the profile form fields above.
        editPhone = findViewById(R.id.login_edit_phone);
        editCode = findViewById(R.id.login_edit_code);
        tvGetCode = findViewById(R.id.login_text_getyzm);
        editPwd = findViewById(R.id.login_edit_psw);
        ivLookPwd = findViewById(R.id.login_img_lookpsw);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The click sound plays before dispatch, for every click, including ids no case handles.
        SoundPlayer.playSound(R.raw.sound_click);
        switch (v.getId()) {
            case R.id.login_code:
                mPresenter.sendCode(editPhone.getText().toString(), type);
                break;
            case R.id.btn_regist:
                mPresenter.register(editPhone.getText().toString(), editCode.getText().toString(), editPwd.getText().toString(), "android");
                break;
            // A null or empty student list means there is no student id yet, so it logs in with
            // the registration panel's phone and password and lets getChildren submit the profile;
            // otherwise it edits the first student at once.
            case R.id.regist_btn_login:
                addAnimotion(btn_commit);
                String phone = edit_phone.getText().toString();
                String zhName = edit_zhName.getText().toString();
                String enName = edit_enName.getText().toString();
                String birth = edit_birth.getText().toString();
                if (RegisterActivity.list == null || RegisterActivity.list.size() <= 0) {
                    mPresenter.loginForPsw(editPhone.getText().toString(), editPwd.getText().toString());
                } else {
                    mPresenter.editUserInfo(RegisterActivity.list.get(0).getId(), phone, zhName, enName, birth, sex);
                }
                break;
            case R.id.rl_login:
                gotoLogin();
                break;
            // All rows share this id, but only edit_birth is given this listener here, so this
            // case comes from the birth field.
            case R.id.item_edit_phone:
                showDateDialog();
                break;
            case R.id.login_img_lookpsw:
                // Flipping lookPsw and swapping the transformation toggles between plain and
                // masked password, with the icon following.
                lookPsw = !lookPsw;
                if (lookPsw) {
                    editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivLookPwd.setImageResource(R.mipmap.ic_zy);
                } else {
                    editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivLookPwd.setImageResource(R.mipmap.ic_by);
                }
                break;
        }
    }

    /**
     * Opens the birthday picker at the date already in the field, or today if it is empty; the
     * text is read as yyyy-MM-dd, so 2015-03-08 opens at year 2015, month 3, day 8, and the chosen
     * string is written straight back.
     */
    public void showDateDialog() {
        long time = Calendar.getInstance().getTimeInMillis();
        if (!TextUtils.isEmpty(edit_birth.getText())) {
            time = MyTime.getDateToLong("yyyy-MM-dd", edit_birth.getText().toString());
        }
        int year = Integer.parseInt(MyTime.getLongToDate("yyyy", time));
        int month = Integer.parseInt(MyTime.getLongToDate("MM", time));
        int day = Integer.parseInt(MyTime.getLongToDate("dd", time));
        DialogUtils.getBirthdaySelect(mContext, year, month, day, new DialogUtils.SetOnBackListener() {
            @Override
            public void setSelect(int index, String time) {
                edit_birth.setText(time);
            }
        });
    }


    private void resetView() {
        if (isVisitor) {
            rlRegistVisitor.setVisibility(View.VISIBLE);
            rlRegistUser.setVisibility(View.GONE);
        } else {
            rlRegistUser.setVisibility(View.VISIBLE);
            rlRegistVisitor.setVisibility(View.GONE);
        }
    }

    @Override
    public void cbCode() {
        // Starts the 60 second countdown that keeps the code button disabled.
        timer.start();
    }

    @Override
    public void registerOk() {
        // After registering, the new phone number is copied into the profile form and the profile
        // panel is shown.
        edit_phone.setText(editPhone.getText());
        isVisitor = true;
        resetView();
    }

    @Override
    public void editInfoOk() {
        // isLogin is true only when the list came from a password login through getChildren; then
        // it returns to the login screen, otherwise it opens the child chooser with the list given
        // to startActivity, its first child carrying the profile just saved.
        if (isLogin) {
            gotoLogin();
        } else {
            StudentInfoEntity child = RegisterActivity.list.get(0);
            child.setName_zh(edit_zhName.getText().toString());
            child.setName_en(edit_enName.getText().toString());
            child.setBirthday(edit_birth.getText().toString());
            child.setSex(sex);
            ChoosekidsActivity.startActivity(mContext, RegisterActivity.list);
        }
    }

    @Override
    public void getChildren(List<StudentInfoEntity> childrens) {
        // Replaces the shared static list, so a later submit edits this first child directly; the
        // profile is sent only if the list is non-empty.
        RegisterActivity.list = childrens;
        isLogin = true;
        if (RegisterActivity.list != null && RegisterActivity.list.size() > 0) {
            mPresenter.editUserInfo(RegisterActivity.list.get(0).getId(), edit_phone.getText().toString(), edit_zhName.getText().toString(), edit_enName.getText().toString(), edit_birth.getText().toString(), sex);
        }
    }

    /**
     * Counts 60 seconds in 1 second ticks; onTick shows whole seconds left, so 59500 ms becomes
     * "59s", and onFinish re-enables the button with its original label.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setEnabled(false);
            tvGetCode.setText(String.format("%ds", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }


    /**
     * The NEW_TASK flag is set, then finish removes this screen from the back stack.
     */
    private void gotoLogin() {
        Intent intent = new Intent(this, LoginRegisterActivity.class);
        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
