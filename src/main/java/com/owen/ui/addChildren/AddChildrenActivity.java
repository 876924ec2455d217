/*
 * Form for adding a child: phone, Chinese name, English name, birth date and sex are entered into
 * rows that reuse one included layout, and submitting passes them to
 * AddChildrenPresenter.editUserInfo. The birth row opens a date picker instead of the keyboard,
 * and the sex row replaces its text box with a radio group that writes the sex field. When the
 * presenter reports success through editInfoOk, the screen shows a toast and closes.
 */
package com.owen.ui.addChildren;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.MyTime;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.utils.DialogUtils;
import com.owen.utils.audio.SoundPlayer;

import java.util.Calendar;

public class AddChildrenActivity extends BaseActivity<AddChildrenPresenter> implements AddChildrenView {

    /**
     * Every row is an included layout with the same inner ids, so each label and edit box is
     * looked up inside its own row layout rather than in the activity.
     */
    RelativeLayout layout_zhName, layout_phone;
    TextView text_zhName, text_phone;
    EditText edit_zhName, edit_phone;

    RelativeLayout layout_enName;
    TextView text_enName;
    EditText edit_enName;

    RelativeLayout layout_birth;
    TextView text_birth;
    EditText edit_birth;

    RelativeLayout layout_sex;
    TextView text_sex;
    EditText edit_sex;
    RadioButton radioBoy, radioGril;
    RadioGroup radioGroup;

    Button btn_commit;

    /**
     * Sex code sent to the server: "1" for the boy button and "2" for the girl button; it starts
     * at "1" to match the boy button, which is checked by default.
     */
    private String sex = "1";

    @Override
    protected AddChildrenPresenter createPresenter() {
        return new AddChildrenPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_children;
    }

    @Override
    protected void initView() {
        layout_phone = (RelativeLayout) findViewById(R.id.regist_include_phone);
        text_phone = (TextView) layout_phone.findViewById(R.id.item_text_phone);
        edit_phone = (EditText) layout_phone.findViewById(R.id.item_edit_phone);


        layout_zhName = (RelativeLayout) findViewById(R.id.regist_include_zhName);
        text_zhName = (TextView) layout_zhName.findViewById(R.id.item_text_phone);
        edit_zhName = (EditText) layout_zhName.findViewById(R.id.item_edit_phone);

        layout_enName = (RelativeLayout) findViewById(R.id.regist_include_enName);
        text_enName = (TextView) layout_enName.findViewById(R.id.item_text_phone);
        edit_enName = (EditText) layout_enName.findViewById(R.id.item_edit_phone);

        layout_birth = (RelativeLayout) findViewById(R.id.regist_include_birth);
        text_birth = (TextView) layout_birth.findViewById(R.id.item_text_phone);
        edit_birth = (EditText) layout_birth.findViewById(R.id.item_edit_phone);

        layout_sex = (RelativeLayout) findViewById(R.id.regist_include_sex);
        text_sex = (TextView) layout_sex.findViewById(R.id.item_text_phone);
        edit_sex = (EditText) layout_sex.findViewById(R.id.item_edit_phone);
        edit_sex.setVisibility(View.GONE);
        radioGroup = (RadioGroup) layout_sex.findViewById(R.id.radioGroup);
        radioGroup.setVisibility(View.VISIBLE);
        radioBoy = (RadioButton) layout_sex.findViewById(R.id.radio_boy);
        radioGril = (RadioButton) layout_sex.findViewById(R.id.radio_gril);
        // The boy button is checked before the listener is attached, so the listener does not
        // fire; the field's initial "1" already matches.
        radioBoy.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                switch (id) {
                    case R.id.radio_boy:
                        sex = "1";
                        break;
                    case R.id.radio_gril:
                        sex = "2";
                        break;
                }
            }
        });

        btn_commit = (Button) findViewById(R.id.regist_btn_login);

        text_phone.setText("手机号码");
        edit_phone.setHint("请输入手机号");

        text_zhName.setText("中文名");
        edit_zhName.setHint("请输入中文名");

        text_enName.setText("英文");
        edit_enName.setHint("请输入英文名");

        text_birth.setText("出生日期");
        edit_birth.setHint("请选择年月日");
        // With focus turned off, a tap does not open the keyboard but reaches onClick, which opens
        // the date picker.
        edit_birth.setFocusable(false);
        edit_birth.setFocusableInTouchMode(false);
        edit_birth.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_xl);
        // setCompoundDrawables draws nothing without bounds, so the icon gets a fixed 55 by 49
        // pixel box, offset 5 from the left and 1 from the top.
        drawable.setBounds(new Rect(5, 1, 60, 50));
        edit_birth.setCompoundDrawables(null, null, drawable, null);//只放右边
        edit_birth.setPadding(edit_birth.getPaddingLeft(), edit_birth.getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.dimen_5dp), edit_birth.getPaddingBottom());

        text_sex.setText("性别");

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The click sound plays for every click routed here, including ids that no case handles.
        SoundPlayer.playSound(R.raw.sound_click);
        switch (v.getId()) {
            case R.id.regist_btn_login://提交
                addAnimotion(btn_commit);
                String phone = edit_phone.getText().toString();
                String zhName = edit_zhName.getText().toString();
                String enName = edit_enName.getText().toString();
                String birth = edit_birth.getText().toString();
                // The path is passed as null, and no field is checked for emptiness before
                // sending.
                mPresenter.editUserInfo(null, phone, zhName, enName, birth, sex);
                break;

            // The birth box carries the shared row id item_edit_phone, so this case handles its
            // click; only the birth box gets this listener here.
            case R.id.item_edit_phone://生日选择
                showDateDialog();
                break;
        }
    }

    //默认出现在当天日期
    //如果那内容已经变化的话,那么出现在 以编辑框中的日期
    public void showDateDialog() {
        // Starts from the current time, but if the box already holds a date, that date is parsed
        // with the yyyy-MM-dd pattern and used instead.
        long get = Calendar.getInstance().getTimeInMillis();
        if (!TextUtils.isEmpty(edit_birth.getText())) {
            String s = edit_birth.getText().toString();
            get = MyTime.getDateToLong("yyyy-MM-dd", s);
        }
        // Year, month and day come from formatting the millis and parsing the text, so a month
        // formatted as "03" becomes 3.
        int selectYear = Integer.parseInt(MyTime.getLongToDate("yyyy", get));
        int selectMonth = Integer.parseInt(MyTime.getLongToDate("MM", get));
        int selectDay = Integer.parseInt(MyTime.getLongToDate("dd", get));
        DialogUtils.getBirthdaySelect(mContext, selectYear, selectMonth, selectDay, new DialogUtils.SetOnBackListener() {
            @Override
            public void setSelect(int str, String time) {
                // The picker's string goes straight into the box, and the commit case later sends
                // it as the birth date.
                edit_birth.setText(time);
            }
        });
    }

    @Override
    public void editInfoOk() {
        XToastUtil.showToast("添加成功");
        onBackPressed();
    }
}
