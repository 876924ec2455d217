/*
 * Reusable centred dialog built from one inflated layout holding an icon, two text lines, an edit
 * box, and left, right and close buttons. Each public method is a preset: it first hides
 * everything through hideView, then shows and fills only the pieces it needs and attaches click
 * handlers. Callers construct the dialog, call one preset, then call show, which keeps the host
 * activity immersive. Views are reused, so anything a preset does not reset, such as listeners,
 * text sizes, margins or bold paint, carries over from an earlier preset on the same instance.
 */
package com.owen.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.elvatra.mvpframework.utils.XScreenUtils;
import com.msdy.base.utils.YScreenUtils;
import com.owen.R;
import com.owen.utils.audio.SoundPlayer;

public class BaseDialog extends AppCompatDialog {
    /**
     * Used for inflation and for the dp-to-pixel conversions.
     */
    private Context context;
    private TextView tv1,tv2;
    private Button btlefit,btright;
    private ImageView btnClose;
    private ImageView topIcon;
    private EditText editText;
    /**
     * Views are inflated and looked up here, so any preset can be called right after construction,
     * before show.
     */
    public BaseDialog(Context context) {
        super(context, R.style.dialog_center);
        this.context = context;
        initView();
        setLayout();
    }

    private void setLayout() {
        // 获取当前Activity所在的窗体
        getWindow().getWindowManager();
        // 获取窗口的属性
        WindowManager.LayoutParams ps = getWindow().getAttributes();
        // Only the height is changed, to wrap its content; the width keeps its window default.
        ps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 将属性设置给窗体
        getWindow().setAttributes(ps);
        setCancelable(true);
        // Asks for the soft keyboard to be visible when the window has focus; this matters only
        // for presets that show the edit box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void initView() {
        // Inflated without a parent, so layout_ attributes on the layout's root are not applied;
        // the window size comes from setLayout.
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_base, null);
        topIcon = (ImageView) view.findViewById(R.id.iv_topView);
        tv1 = (TextView) view.findViewById(R.id.tv_title1);
        tv2 = (TextView) view.findViewById(R.id.tv_title2);
        btlefit = (Button) view.findViewById(R.id.bt_lefit);
        btright = (Button) view.findViewById(R.id.bt_right);
        editText = (EditText) view.findViewById(R.id.pop_notice_msg);
        btnClose = (ImageView)view.findViewById(R.id.tb_close);
        // Default close handler; experienceExpired(CallBackDialog) replaces it for the rest of
        // this instance's life.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                if(isShowing()){
                    dismiss();
                }
            }
        });
        setContentView(view);
    }
    /**
     * 登录
     */
    public void touristLogin(View.OnClickListener listener){
        // Margins here are converted from dp (56, 12 and 29/22), so on a 3x-density screen the
        // title sits 168 px down. The other touristLogin overloads pass raw pixel margins (100,
        // 12, 80), which do not scale.
        hideView();
        tv1.setVisibility(View.VISIBLE);
        // The new LinearLayout.LayoutParams carries over only width and height from the current
        // params; the margins are then set afresh.
        LinearLayout.LayoutParams tv1Params = new LinearLayout.LayoutParams(
                tv1.getLayoutParams());
        tv1Params.setMargins(0, (int)YScreenUtils.dip2px(context,56), 0, 0);
        tv1.setLayoutParams(tv1Params);
        tv1.setText("游客账号创建成功");
        tv1.setTextSize(21);

        tv2.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams tv2Params = new LinearLayout.LayoutParams(
                tv2.getLayoutParams());
        tv2Params.setMargins(0, (int)YScreenUtils.dip2px(context,12), 0, 0);
        tv2.setLayoutParams(tv2Params);
        tv2.setText("体验时间：7天");
        tv2.setTextSize(16);

        btright.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams btrightParams = new LinearLayout.LayoutParams(
                btright.getLayoutParams());
        btrightParams.setMargins(0, (int)YScreenUtils.dip2px(context,29), 0, (int)YScreenUtils.dip2px(context,22));
        btright.setLayoutParams(btrightParams);
        btright.setText("去体验");
        // With a null listener, the right button keeps whatever handler an earlier preset gave it,
        // because hideView does not clear listeners.
        if (listener != null) {
            btright.setOnClickListener(listener);
        }
    }
    /**
     * 登录
     */
    public void touristLogin(String star,View.OnClickListener listener){
        hideView();
        tv1.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams tv1Params = new LinearLayout.LayoutParams(
                tv1.getLayoutParams());
        tv1Params.setMargins(0, 100, 0, 0);
        tv1.setLayoutParams(tv1Params);
        tv1.setText("游客账号创建成功");
        tv1.setTextSize(21);

        tv2.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams tv2Params = new LinearLayout.LayoutParams(
                tv2.getLayoutParams());
        tv2Params.setMargins(0, 12, 0, 0);
        tv2.setLayoutParams(tv2Params);
        tv2.setText(star);
        tv2.setTextSize(16);

        btright.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams btrightParams = new LinearLayout.LayoutParams(
                btright.getLayoutParams());
        btrightParams.setMargins(0, 80, 0, 0);
        btright.setLayoutParams(btrightParams);
        btright.setText("去体验");
        if (listener != null) {
            btright.setOnClickListener(listener);
        }
    }
    /**
     * 登录
     */
    public void touristLogin(String star,String star2,View.OnClickListener listener){
        // Both text lines come from the caller; otherwise this matches the two-argument
        // pixel-margin overload.
        hideView();
        tv1.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams tv1Params = new LinearLayout.LayoutParams(
                tv1.getLayoutParams());
        tv1Params.setMargins(0, 100, 0, 0);
        tv1.setLayoutParams(tv1Params);
        tv1.setText(star);
        tv1.setTextSize(21);

        tv2.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams tv2Params = new LinearLayout.LayoutParams(
                tv2.getLayoutParams());
        tv2Params.setMargins(0, 12, 0, 0);
        tv2.setLayoutParams(tv2Params);
        tv2.setText(star2);
        tv2.setTextSize(16);

        btright.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams btrightParams = new LinearLayout.LayoutParams(
                btright.getLayoutParams());
        btrightParams.setMargins(0, 80, 0, 0);
        btright.setLayoutParams(btrightParams);
        btright.setText("去体验");
        if (listener != null) {
            btright.setOnClickListener(listener);
        }
    }
    /**
     * The close button is not touched here, so it stays visible in every preset.
     */
    private void hideView() {
        topIcon.setVisibility(View.GONE);
        btlefit.setVisibility(View.GONE);
        btright.setVisibility(View.GONE);
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
    }

    /**
     * 体验期到期
     */
    public void experienceExpired(View.OnClickListener listener){
        hideView();
        tv1.setVisibility(View.VISIBLE);
        // Fake bold is set on the view's paint and stays on tv1 for any later preset on this
        // dialog.
        tv1.getPaint().setFakeBoldText(true);//粗体
        tv1.setTextSize(18);
        tv1.setText("啊哦，游客体验时间到啦\n去注册继续体验");

        btlefit.setVisibility(View.VISIBLE);
        btlefit.setText("下次吧");

        btright.setVisibility(View.VISIBLE);
        btright.setText("注册");

        if (listener != null) {
            btright.setOnClickListener(listener);
        }
        // Both buttons get the same listener, which must tell them apart by view id and handle
        // dismissal itself.
        btlefit.setOnClickListener(listener);
    }
    /**
     * 体验期到期
     */
    public void experienceExpired(final CallBackDialog callBackDialog){
        // Every exit (register, later and close) plays the sound, dismisses, then reports the
        // tapped view, so callBackDialog can branch on the view id; callBackDialog must not be
        // null.
        hideView();
        tv1.setVisibility(View.VISIBLE);
        tv1.getPaint().setFakeBoldText(true);//粗体
        tv1.setTextSize(20);
        tv1.setText("啊哦，游客体验时间到啦");

        tv2.setVisibility(View.VISIBLE);
        tv2.getPaint().setFakeBoldText(true);//粗体
        tv2.setTextSize(20);
        tv2.setText("去注册继续体验");


        btlefit.setVisibility(View.VISIBLE);
        btlefit.setText("下次吧");

        btright.setVisibility(View.VISIBLE);
        btright.setText("注册");


        btright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                if(isShowing()){
                    dismiss();
                }
                callBackDialog.click(v);
            }
        });
        btlefit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                if(isShowing()){
                    dismiss();
                }
                callBackDialog.click(v);
            }
        });
        // Permanently replaces the default close handler from initView for this instance.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                if(isShowing()){
                    dismiss();
                }
                callBackDialog.click(v);
            }
        });
    }

    /**
     * 跪求好评
     */
    public void needPraise(View.OnClickListener listener){
        hideView();
        topIcon.setVisibility(View.VISIBLE);
        topIcon.setImageResource(R.mipmap.img_girl);

        tv1.setVisibility(View.VISIBLE);
        tv1.setTextSize(18);
        tv1.setText("跪求好评");

        tv2.setVisibility(View.VISIBLE);
        tv2.setTextSize(14);
        tv2.setText("觉得不错的话就给个5星好评吧~");


        btright.setVisibility(View.VISIBLE);
        btright.setText("去评价");
        if (listener != null) {
            btright.setOnClickListener(listener);
        }
    }
    /**
     * 提示标题，取消，确定
     */
    public void tipsTile(String title,String left,final View.OnClickListener
                                 lefit,String right,View.OnClickListener rightlistener){
        hideView();
        // A null or empty title dismisses the dialog and leaves every view hidden, so a later show
        // displays only the close button.
        if (TextUtils.isEmpty(title)) {
            if (isShowing()) {
                dismiss();
            }
            return;
        }
        tv1.setVisibility(View.VISIBLE);
        tv1.setTextSize(20);
        tv1.setText(title);

        if (!TextUtils.isEmpty(left)) {
            btlefit.setVisibility(View.VISIBLE);
            btlefit.setText(left);
            btlefit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playSound(R.raw.sound_click);
                    // A supplied left listener replaces the default dismissal, so it must dismiss
                    // the dialog itself if the dialog should close.
                    if (lefit != null) {
                        lefit.onClick(v);
                    } else {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(right)) {
            btright.setVisibility(View.VISIBLE);
            btright.setText(right);
            // The right listener is attached as given, with no sound and no automatic dismissal.
            if (rightlistener != null) {
                btright.setOnClickListener(rightlistener);
            }
        }

    }
    /**
     * 标题，取消，确定
     */
    public void tipsTile(int resId, final String title, String right, View.OnClickListener listener){
        hideView();

        // -1 means no icon; any other value goes straight to setImageResource.
        if (resId != -1) {
            topIcon.setVisibility(View.VISIBLE);
            topIcon.setImageResource(resId);
        }

        // The text size is not set here, so tv1 keeps whatever size the last preset or the layout
        // gave it.
        if (!TextUtils.isEmpty(title)) {
            tv1.setVisibility(View.VISIBLE);
            tv1.setText(title);
        }

        if (!TextUtils.isEmpty(right)) {
            btright.setVisibility(View.VISIBLE);
            btright.setText(right);
            if (listener != null) {
                btright.setOnClickListener(listener);
            }
        }
    }
    /**
     * 提示标题，取消，确定
     */
    public void topsTel(String title, String content, final View.OnClickListener
                                edit, String left, final View.OnClickListener lefit,
                        String right, View.OnClickListener rightlistener){
        hideView();
        if (!TextUtils.isEmpty(title)) {
            tv1.setVisibility(View.VISIBLE);
            tv1.setTextSize(20);
            tv1.setText(title);
        }

		// The edit box is shown only when there is initial content; with empty content it stays
		// hidden and the edit listener is not attached.
		if(!TextUtils.isEmpty(content)){
			editText.setVisibility(View.VISIBLE);
			editText.setText(content);
			editText.setTextSize(16);
			if (edit != null) {
				editText.setOnClickListener(edit);
			}
		}

        if (!TextUtils.isEmpty(left)) {
            btlefit.setVisibility(View.VISIBLE);
            btlefit.setText(left);
            // Both button listeners attach directly, with no sound and no dismissal.
            if (lefit != null) {
                btlefit.setOnClickListener(lefit);
            }
        }
        if (!TextUtils.isEmpty(right)) {
            btright.setVisibility(View.VISIBLE);
            btright.setText(right);
            if (rightlistener != null) {
                btright.setOnClickListener(rightlistener);
            }
        }

    }

    /**
     * The right button still dismisses the dialog but calls nothing else.
     */
    public  void tipsTile(String title, CharSequence content, String left, String right, final View.OnClickListener lefit){
        tipsTile(  title,   content,   left,   right,  lefit,null);
    }
            /**
     * 提示，带标题和内容
     * @param content 显示的内容
     */
    public  void tipsTile(String title, CharSequence content, String left, String right, final View.OnClickListener lefitOnClickListener, final View.OnClickListener rightOnclickListener){
        hideView();
        if (TextUtils.isEmpty(title)) {
            if (isShowing()) {
                dismiss();
            }
            return;
        }
        tv1.setVisibility(View.VISIBLE);
        tv1.setText(title);

        // Caps the content line at half the screen width, for example 540 px on a screen 1080 px
        // wide, so longer content wraps.
        tv2.setMaxWidth((int) (XScreenUtils.getScreenWidth(getContext())*0.5));
        tv2.setVisibility(View.VISIBLE);
        tv2.setText(content);
        // Lets clickable spans inside content respond to taps.
        tv2.setMovementMethod(LinkMovementMethod.getInstance());

        if (!TextUtils.isEmpty(left)) {
            btlefit.setVisibility(View.VISIBLE);
            btlefit.setText(left);
            // Dismisses first and then calls the listener, so the listener runs with the dialog
            // already closed.
            btlefit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playSound(R.raw.sound_click);
                    if (isShowing()) {
                        dismiss();
                    }
                    if (lefitOnClickListener != null) {
                        lefitOnClickListener.onClick(v);
                    }
                }
            });
        }



        if (!TextUtils.isEmpty(right)) {
            btright.setVisibility(View.VISIBLE);
            btright.setText(right);

            // Dismisses without the isShowing check and without a click sound, then calls the
            // listener if there is one.
            btright.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (rightOnclickListener != null) {
                        rightOnclickListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * Lets callers adjust the second text line after a preset, for example its text or style.
     */
    public TextView getTv2(){
        return tv2;
    }

    public void show() {
        // Set the dialog to not focusable.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Showing the window while it is unfocusable keeps the host activity's hidden bars hidden;
        // the immersive flags go on this window's decor before focus is restored, so the edit box
        // can still take input.
        super.show();

        fullScreenImmersive(getWindow().getDecorView());

        // set the dialog to focusable again
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Applied only from API 19, where IMMERSIVE_STICKY exists; on older devices the dialog shows
     * with the normal system bars.
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            view.setSystemUiVisibility(uiOptions);
        }
    }
}
