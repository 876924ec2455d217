/*
 * Collects a feedback message with optional photos, sends it through AdvisePresenter, and shows
 * service phone numbers as tappable dial links. The photo area asks for storage permission, opens
 * a picker and keeps the chosen paths in tempList; submit either sends the text alone or first
 * uploads those paths. The call button asks the presenter for numbers, which come back through
 * setServiceTel to build a dialog.
 */
package com.owen.ui.advise;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.utils.camera.RxUtils;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.MyString;
import com.msdy.base.utils.cloudFile.FileUploadCallBack;
import com.msdy.base.utils.cloudFile.FileUploadUtils;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.dialog.BaseDialog;
import com.owen.utils.PermissionUtil;
import com.owen.utils.audio.SoundPlayer;

import java.util.List;

@YContentView(R.layout.activity_advise)
public class AdviseActivity extends BaseActivity<AdvisePresenter> implements AdviseView{

    private EditText editText;
    private Button submit;
    private LinearLayout msg;
    private LinearLayout photo;

    protected ImageView ivImg;
    private View adviseCall;

    /**
     * Paths from the last non-empty pick; null until a photo is chosen, and each new pick replaces
     * the whole list.
     */
    List<String> tempList;

    @Override
    protected AdvisePresenter createPresenter() {
        return new AdvisePresenter();
    }

    @Override
    protected void initView() {
        msg = (LinearLayout) findViewById(R.id.advise_edittext_ll);
        editText = (EditText) findViewById(R.id.advise_edittext);
        submit = (Button) findViewById(R.id.advise_submit);
        photo = (LinearLayout) findViewById(R.id.advise_photo);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        adviseCall = findViewById(R.id.advise_call);

    }

    @Override
    protected void initListener() {
        msg.setOnClickListener(this);
        photo.setOnClickListener(this);
        submit.setOnClickListener(this);
        adviseCall.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(final View v) {
        SoundPlayer.playSound(R.raw.sound_click);

        switch (v.getId()) {

            case R.id.advise_call:
                mPresenter.getServiceTel();
                break;
            case R.id.advise_edittext_ll:
                // 弹出键盘，并给editText获取焦点
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                // requestFocus only takes focus on a focusable view, so the flags are set first;
                // showSoftInput then opens the keyboard for that field.
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                break;

            case R.id.advise_submit:
                addAnimotion(submit);
                if (EmptyUtils.isEmpty(tempList)) {
                    mPresenter.suggest(editText.getText().toString(), null);
                } else {
                    // suggest runs only from the upload callback, so nothing is sent if the upload
                    // yields an empty or null list.
                    FileUploadUtils.upLoadImgList(mContext, DialogUtils.getUpload(mContext), tempList, new FileUploadCallBack() {
                        @Override
                        public void callBack(List<String> list) {
                            //文件上传成功后回掉
                            if (!EmptyUtils.isEmpty(list)) {
                                // The returned list becomes one string with a comma separator, and
                                // the text is read at callback time, so edits made during the
                                // upload are sent too.
                                String tempBust = MyString.getString(list.toArray(new String[]{}), ",");
                                mPresenter.suggest(editText.getText().toString(), tempBust);
                            }
                        }
                    });

                }
                break;

            case R.id.advise_photo:

                // The picker opens only from PermissionUtil.store's callback; just the first
                // selected path is previewed in ivImg.
                PermissionUtil.store(mContext, () -> X.rx().selectRadio(mContext, new RxUtils.RxCallbackMultiple() {
                    @Override
                    public void selectImage(List<String> list) {
                        //返回图片路径集合
                        if (!EmptyUtils.isEmpty(list)) {
                            tempList = list;
                            X.image().loadCenterImage(mContext, tempList.get(0), ivImg, R.mipmap.ic_tp);
                        }
                    }
                }));


            default:
                break;
        }
    }

    /*
    带点击效果的文本
     */

    public class CallClickableSpan extends ClickableSpan {

        private final String tel;

        public CallClickableSpan(String tel) {
            this.tel = tel;
        }

        @Override
        public void onClick(View widget) {

            // ACTION_DIAL opens the dialer with the number filled in from the tel: URI but does
            // not place the call itself.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + tel);
            intent.setData(data);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

        }

    }

    @Override
    public void setServiceTel(String[] tel) {

        // Builds one line per number, label then number, and makes only the number part of each
        // line clickable.
        BaseDialog dl = new BaseDialog(mContext);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        for (int i = 0; i < tel.length; i++) {
            String s = tel[i];
            String name = "电话号码:" ;
            spannableStringBuilder.append(name+s+"\n");
            // Bounds are counted back from the end of the text built so far: on the first pass the
            // label is 5 characters, so an 11-digit number spans 5 to 16.
            int start = spannableStringBuilder.length() - s.length() - 1;//起始点
            int end = start + s.length();//结束点
            // EXCLUSIVE_EXCLUSIVE keeps text appended at either edge, such as the next line's
            // label, out of this span.
            spannableStringBuilder.setSpan(new CallClickableSpan(s), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Line height becomes three times normal plus 15 pixels.
        dl.getTv2().setLineSpacing(15, 3);

        dl.tipsTile("咨询客服", spannableStringBuilder, "", "取消", null);
        dl.show();
    }

}
