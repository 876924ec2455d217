/*
 * Shows one child's profile and lets the user replace that child's head image. The constructor
 * stores the entity, initView binds the views, initListener wires the clicks, and initData fills
 * in the text. Tapping the head area requests storage permission and then runs selectImage: a
 * single cropped pick, an upload, and presenter.changeHead. On success the presenter calls
 * changeHeadSuccess, which reloads the picture and, when the child is the current user, saves the
 * new URL into the stored user info.
 * Tapping any text field opens a centred popup whose buttons only close it.
 */
package com.owen.ui.switchStu;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XDateUtil;
import com.elvatra.mvpframework.utils.XPermissionUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.base.BaseFragment;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.cloudFile.FileUploadUtils;
import com.owen.R;
import com.owen.model.StudentInfoEntity;
import com.owen.utils.PermissionUtil;
import com.owen.utils.audio.SoundPlayer;

@YContentView(R.layout.fragment_item_student)
public class SwitchStuFragment extends BaseFragment<SwitchStuFragmentPresenter> implements SwitchStuFragmentView {

    /**
     * The child shown on this page; null produces "null" placeholder text and blocks the head
     * upload.
     */
    private StudentInfoEntity student;
    private LinearLayout head;
    private TextView cname;
    private TextView ename;
    private TextView birth;
    private TextView phone;
    private TextView sex;
    private TextView address;
    private ImageView mStudentHead;
    private View mPopView;
    private PopupWindow mPopupWindow;
    /**
     * Captured from X.user() at construction and read again in changeHeadSuccess, which writes the
     * new head URL into it and saves it back only when this page's child is the current user.
     */
    private StudentInfoEntity userInfo = (StudentInfoEntity) X.user().getUserInfo();
    /**
     * URL from the latest upload, held between the changeHead request and changeHeadSuccess.
     */
    private String headUrl;

    public SwitchStuFragment() {
    }

    /**
     * The entity may be null; setData then shows placeholder text.
     */
    public SwitchStuFragment(StudentInfoEntity entity) {
        student = entity;
    }

    @Override
    protected SwitchStuFragmentPresenter createPresenter() {
        return new SwitchStuFragmentPresenter();
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        head = (LinearLayout) parentView.findViewById(R.id.student_head);
        cname = (TextView) parentView.findViewById(R.id.student_chinese_name);
        ename = (TextView) parentView.findViewById(R.id.student_english_name);
        birth = (TextView) parentView.findViewById(R.id.student_date_of_birth);
        phone = (TextView) parentView.findViewById(R.id.student_phone_number);
        sex = (TextView) parentView.findViewById(R.id.student_sex);
        address = (TextView) parentView.findViewById(R.id.student_address);
        mStudentHead = (ImageView) parentView.findViewById(R.id.item_student_ic_head);
    }

    @Override
    protected void initListener() {
        head.setOnClickListener(v -> {
            SoundPlayer.playSound(R.raw.sound_click);
            // selectImage is passed as the callback to PermissionUtil.store instead of being
            // called directly.
            PermissionUtil.store(mContext,this::selectImage);
        });
        // All six text fields open the same popup; none of them edits its value.
        cname.setOnClickListener(v -> {
            SoundPlayer.playSound(R.raw.sound_click);
            showPopWindow();
        });
        ename.setOnClickListener(v -> {
            SoundPlayer.playSound(R.raw.sound_click);
            showPopWindow();
        });
        birth.setOnClickListener(v -> {
            SoundPlayer.playSound(R.raw.sound_click);
            showPopWindow();
        });
        phone.setOnClickListener(v -> {
            SoundPlayer.playSound(R.raw.sound_click);
            showPopWindow();
        });
        sex.setOnClickListener(v -> {
            SoundPlayer.playSound(R.raw.sound_click);
            showPopWindow();
        });
        address.setOnClickListener(v -> {
            SoundPlayer.playSound(R.raw.sound_click);
            showPopWindow();
        });

    }

    private void selectImage() {
        // Asks for one cropped image; an empty result list leaves everything unchanged.
        X.rx().selectRadioCrop(getActivity(), list -> {
            if (!EmptyUtils.isEmpty(list)) {
                Log.e("OkHttp", "图片地址" + list.get(0).toString());
                // Uploads the picked file while showing the upload dialog from
                // DialogUtils.getUpload; cList holds the resulting URLs.
                FileUploadUtils.upLoadImgList(getActivity(), DialogUtils.getUpload(getActivity()), list,
                        cList -> {
                            // Only the first URL is used, and a page with no student makes no
                            // server call.
                            if (!EmptyUtils.isEmpty(cList) && student != null) {
                                // headUrl is set before the request because changeHeadSuccess
                                // reads it afterwards.
                                headUrl = cList.get(0);
                                mPresenter.changeHead(student.getId(), cList.get(0));
                            }
                        });
            }
        });
    }

    @Override
    protected void initData() {
        setData();
    }

    private void setData() {
        if (student != null) {
            X.image().loadCircleImage(mStudentHead, student.getHead_img(), R.mipmap.ic_tx);
            cname.setText(student.getName_zh());
            ename.setText(student.getName_en());
            // A birthday longer than 10 characters, such as one with a time part, is reformatted
            // to yyyy-MM-dd, which is exactly 10 characters; shorter values are shown as they are.
            if (!TextUtils.isEmpty(student.getBirthday()) && student.getBirthday().length() > 10) {
                birth.setText(XDateUtil.getStringByFormat(student.getBirthday(), "yyyy-MM-dd"));
            } else {
                birth.setText(student.getBirthday());
            }
            phone.setText(student.getTel());
            sex.setText(student.getSex_desc());
            address.setText(student.getAddress());
        } else {
            // Placeholder shown as the literal text "null" when no student was given.
            cname.setText("null");
            ename.setText("null");
            birth.setText("null");
            phone.setText("null");
            sex.setText("null");
            address.setText("null");
        }
    }

    @Override
    public void changeHeadSuccess() {
        // Stores the URL as a tag keyed by the view's own id before loading it.
        mStudentHead.setTag(R.id.item_student_ic_head, headUrl);
        X.image().loadCircleImage(mStudentHead, headUrl, R.mipmap.ic_tx);
        userInfo = (StudentInfoEntity) X.user().getUserInfo();
        if (userInfo != null && TextUtils.equals(userInfo.getId(), student.getId())) {
            userInfo.setHead_img(headUrl);
            X.user().setUserInfo(userInfo);
        }

    }

    private void showPopWindow() {
        // A popup still showing is closed first; each call then inflates a new view and builds a
        // new PopupWindow, replacing the previous mPopupWindow reference.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopView = mContext.getLayoutInflater().inflate(R.layout.pop_notice_msg, null);
        EditText editText = (EditText) mPopView.findViewById(R.id.pop_notice_msg_text2);
        Button button = (Button) mPopView.findViewById(R.id.pop_notice_button);
        Button button1 = (Button) mPopView.findViewById(R.id.tb_close);

        // Tapping the text field passes whatever has been typed into it to callPhone.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playSound(R.raw.sound_click);
                callPhone(editText.getText().toString());
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                // Both buttons only dismiss the popup; nothing is saved.
                mPopupWindow.dismiss();
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mPopView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDestroyView() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroyView();
    }

    private void callPhone(String tel) {
        // Passes the raw text as the number to XPermissionUtil, built on the host context.
        XPermissionUtil.build(mContext).callPhone(tel);
    }
}
