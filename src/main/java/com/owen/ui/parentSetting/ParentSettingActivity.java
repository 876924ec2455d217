/*
 * Parent settings screen. It reads the logged-in user's stored settings into switches and sends
 * switch changes to ParentSettingPresenter. The presenter reports back through setBgSuccess,
 * setBgErrors and setWifiSuccess, which persist or flip the switches. Clicks also open help,
 * student-switch, password and about screens, the app-market page, cache clearing, logout, and the
 * privacy and children's-privacy documents. Account cancellation is two-step: getType asks the
 * presenter for a type, and the reply decides whether a confirm dialog that calls deleteAccount or
 * an information-only dialog is shown. The screen registers with EventBus between onCreate and
 * onDestroy so that one event type can reload the settings.
 */
package com.owen.ui.parentSetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.SPUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.ClearCacheUtils;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.webView.MyWebViewUtils;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.event.AppMyEventType;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.about.AboutActivity;
import com.owen.ui.changePassword.ChangePasswordActivity;
import com.owen.ui.fQA.FQAActivity;
import com.owen.ui.switchStu.SwitchStuActivity;
import com.owen.utils.FullScreenUtil;
import com.owen.utils.UserInfoUtils;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.CustomDialogOut;
import com.owen.widget.CustomDialogOutOK;
import com.owen.widget.DrawableCenterTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_parent_setting)
public class ParentSettingActivity extends BaseActivity<ParentSettingPresenter> implements ParentSettingView, View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    protected ImageView btnBack;
    protected ImageView imgXgxx;
    protected ImageView imgXgmm;
    protected DrawableCenterTextView faq;
    protected DrawableCenterTextView cache;
    protected DrawableCenterTextView trainees;
    protected DrawableCenterTextView good;
    protected DrawableCenterTextView abuotus;
    protected DrawableCenterTextView cPassword;
    protected Button exit;
    /**
     * User info read in initData; setBgSuccess writes the new background value into it and stores
     * it back through X.user().
     */
    protected StudentInfoEntity entity;
    private View unaccount,ys,etys;
    Button agree_back;
    /**
     * Holds the most recent protocol dialog built by showYsProtocolDialog; its back button cancels
     * whatever this field points to when clicked.
     */
    Dialog dialog;

    protected Switch switchProtection;
    protected Switch switchDownload;
    protected Switch switchMusic;
    protected Switch switchMessage;
    /**
     * Always true in the code shown, so every view above gets the click listener; cache and exit
     * get one regardless.
     */
    boolean isClick = true;
    private boolean isNeedOut = false;
    private boolean isRevertingBg = false;

    @Override
    protected ParentSettingPresenter createPresenter() {
        return new ParentSettingPresenter();
    }

    @Override
    protected void initView() {
        btnBack = findViewById(R.id.btn_back);
        imgXgxx = findViewById(R.id.img_xgxx);
        imgXgmm = findViewById(R.id.img_xgmm);
        faq = findViewById(R.id.parent_setting_faq);
        cache = findViewById(R.id.parent_setting_cache);
        trainees = findViewById(R.id.parent_setting_trainees);
        abuotus = findViewById(R.id.parent_setting_aboutus);
        good = findViewById(R.id.parent_setting_good_comments);
        cPassword = findViewById(R.id.parent_setting_change_password);
        exit = findViewById(R.id.parent_setting_exit_login);
        unaccount = findViewById(R.id.parent_setting_unaccount);
        ys = findViewById(R.id.parent_setting_ys);
        etys = findViewById(R.id.parent_setting_etys);
        switchProtection = findViewById(R.id.switch_protection);
        switchDownload = findViewById(R.id.switch_download);
        switchMusic = findViewById(R.id.switch_music);
        switchMessage = findViewById(R.id.switch_message);
    }

    @Override
    protected void initListener() {
        // Views listed here and in the unconditional lines below all go to onClick, which switches
        // on the view id.
        if (isClick) {
            imgXgxx.setOnClickListener(this);
            imgXgmm.setOnClickListener(this);
            faq.setOnClickListener(this);
            trainees.setOnClickListener(this);
            abuotus.setOnClickListener(this);
            good.setOnClickListener(this);
            cPassword.setOnClickListener(this);
            switchProtection.setOnClickListener(this);
            switchDownload.setOnClickListener(this);
            switchMusic.setOnClickListener(this);
            unaccount.setOnClickListener(this);
            ys.setOnClickListener(this);
            etys.setOnClickListener(this);
        }
        cache.setOnClickListener(this);
        exit.setOnClickListener(this);
        //背景声音监听
        switchMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isRevertingBg) return;
                if (switchMusic.isChecked()) {
                    mPresenter.setSetting("background", "1");
                }else{
                    mPresenter.setSetting("background", "2");
                }
            }
        });

        //监听下载状态
        switchDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (switchDownload.isChecked()) {
                    mPresenter.setSetting("onlywifi", "2");
                }else{
                    mPresenter.setSetting("onlywifi", "1");
                }
            }
        });

        // 消息提醒开关
        switchMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked) {
                    // Unchecking sets the push service's do-not-disturb window to 0:00–23:59. The
                    // local PUSH_SWITCH flag is stored only after the SDK reports success.
                    PushServiceFactory.getCloudPushService().setDoNotDisturb(0, 0, 23, 59, new CommonCallback(){
                        @Override
                        public void onSuccess(String s) {
                            // 开关状态保存在本地
                            SPUtils.getEditor().putBoolean("PUSH_SWITCH", false).commit();
                        }

                        @Override
                        public void onFailed(String s, String s1) {
                            XToastUtil.showToast("设置失败");
                            // Checking here re-enters this listener with isChecked true, which
                            // closes do-not-disturb mode and stores true.
                            switchMessage.setChecked(true);
                        }
                    });
                } else {
                    PushServiceFactory.getCloudPushService().closeDoNotDisturbMode();
                    SPUtils.getEditor().putBoolean("PUSH_SWITCH", true).commit();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Reads the cached user info, so the switches show the last stored values rather than
        // fresh server data.
        entity = (StudentInfoEntity) X.user().getUserInfo();
        // Only the exact string "2" checks the download switch; any other value, including empty,
        // unchecks it.
        switchDownload.setChecked(TextUtils.equals(entity.getOnlywifi(), "2"));
        // Only the exact string "1" checks the music switch; null or any other value unchecks it.
        if (TextUtils.equals(entity.getBackground(),"1")) {
            switchMusic.setChecked(true);
        }else{
            switchMusic.setChecked(false);
        }
        String status = UserInfoUtils.getUserInfo().getAccount_status();
        switch (status) {
            case "1":
            case "4":
                unaccount.setVisibility(View.VISIBLE);
                break;
            default:
                unaccount.setVisibility(View.VISIBLE);
                break;
        }
        // Defaults to true when PUSH_SWITCH has never been stored. Setting the switch fires its
        // checked-change listener if that listener is already attached.
        switchMessage.setChecked(SPUtils.getSharedPreferences().getBoolean("PUSH_SWITCH", true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity eventBusEntity) {
        // Only events of this one type reload the settings through initData; other events are
        // ignored.
        if (eventBusEntity.getType() == AppMyEventType.CALL_Refresh_Student) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every handled view, including the switches, before the switch
        // on the id.
        SoundPlayer.playSound(R.raw.sound_click);
        switch (v.getId()) {
            case R.id.parent_setting_faq:
                startActivity(new Intent(this,FQAActivity.class).putExtra("isGone",true));
                break;
            case R.id.parent_setting_trainees:
                startActivity(new Intent(this,SwitchStuActivity.class));
                break;
            case R.id.parent_setting_change_password:
                startActivity(new Intent(this,ChangePasswordActivity.class));
                break;
            case R.id.parent_setting_aboutus:
                startActivity(new Intent(this,AboutActivity.class));
                break;
            case R.id.parent_setting_good_comments:
                startMarket(this);
                break;
            case R.id.parent_setting_exit_login:
                addAnimotion(exit);
                //保存退出时间
                // the stored token goes only once the record's request is answered, which needs it
                mPresenter.saveTime(X.prefer().getString("saveTimeId"), "2", () -> {
                    X.prefer().clear();
                    X.user().logOutAndStartLogin();
                });
                break;
            case R.id.switch_protection://护眼模式开关
                break;
            case R.id.switch_download://Wifi下载开关
                break;
            case R.id.switch_music://音效开关
                break;
            case R.id.parent_setting_cache://清理缓存
                // This local dialog hides the dialog field, so cache clearing never touches the
                // protocol dialog.
                final Dialog dialog = DialogUtils.getDel(mContext);
                // The dialog cannot be cancelled, so it stays on screen until the worker thread's
                // UI callback dismisses it.
                dialog.setCancelable(false);
                dialog.show();
                new Thread() {
                    public void run() {
                        // Deletes the cache directory off the main thread; the UI callback is
                        // posted only if the activity is not finishing, so a finishing screen gets
                        // no toast.
                        ClearCacheUtils.deleteCacheDirectory(mContext, null);
                        if (!isFinishing()) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    dialog.dismiss();
                                    XToastUtil.showToast("清理完成");
                                }
                            });
                        }
                    }
                }.start();
                break;
            case R.id.parent_setting_unaccount://注销账号
                // Starts account cancellation; the reply comes back through getType(String).
                mPresenter.getType();
                break;
            case R.id.parent_setting_ys://隐私协议
                mPresenter.agreementWeb("2");
                break;
            case R.id.parent_setting_etys://儿童协议
                mPresenter.agreementWeb("1");
                break;
        }
    }

    @Override
    public void setWebData(String type,String data) {
        showYsProtocolDialog(type ,data);
    }

    @Override
    public void deleteSuc() {
        XToastUtil.showSuccess("已经注销账户");
        X.user().logOutAndStartLogin();
    }

    @Override
    public void getType(String type) {
        // Types "1" and "2" differ only in wording and both allow cancellation. Any other value,
        // including null, shows the information-only dialog.
        isNeedOut = false;
        String mgs = null;
        if ("1".equals(type)) {
            isNeedOut = true;
            mgs = "注销账号之后，该账号不可用，产生的相关数据也会删除，是否要注销?";
        } else if ("2".equals(type)) {
            isNeedOut = true;
            mgs = "注销账号之后，该账号不可用，产生的相关数据会被删除，是否要注销?";
        } else {
            isNeedOut = false;
            mgs = "您的合同还在执行中，不可线上注销，如需注销请联系校区工作人员";
        }
        if (isNeedOut) {
            final CustomDialogOut customDialog = new CustomDialogOut(ParentSettingActivity.this);
            customDialog.setTitle("注销账户");
            customDialog.setMessage(mgs);
            customDialog.setYesOnClickListener("注销", new CustomDialogOut.onYesOnClickListener() {
                @Override
                public void onYesClick() {
                    customDialog.dismiss();
                    // Dismisses the dialog before the request; success comes back through
                    // deleteSuc, which logs out and opens login.
                    mPresenter.deleteAccount();
                }
            });
            customDialog.setNoOnClickListener("取消", new CustomDialogOut.onNoClickListener() {
                @Override
                public void onNoClick() {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        } else {
            final CustomDialogOutOK customDialog = new CustomDialogOutOK(ParentSettingActivity.this);
            customDialog.setTitle("注销账户");
            customDialog.setMessage(mgs);
            customDialog.setOkOnClickListener("确定", new CustomDialogOutOK.OkOnClickListener() {
                @Override
                public void onOkClick() {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_download:

                break;
        }

    }

    /**
     * 跳转到应用市场
     *
     * @param context 当前Activity
     */
    public void startMarket(Activity context ) {
        Uri uri = Uri.parse(String.format("market://details?id=%s", context.getPackageName()));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Needed only when the context is not an Activity; here it starts the store in its own
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            XToastUtil.showToast("未找到应用市场");
        }
    }

    @Override
    public void setBgSuccess(String s) {
        // Runs after the server accepts the background change: updates the cached user info and
        // turns SoundPlayer music on only for "1".
        entity.setBackground(s);
        X.user().setUserInfo(entity);
        SoundPlayer.setMusicSt(TextUtils.equals(s,"1"));
    }

    @Override
    public void setWifiSuccess() {
        Log.i("System.out.println","下载状态反选："+!switchDownload.isChecked());
        // Flips the download switch after the server reply, which again fires the switchDownload
        // checked-change listener registered in initListener.
        switchDownload.setChecked(!switchDownload.isChecked());
    }

    @Override
    public void setWifiErrorss() {

    }

    @Override
    public void setBgErrors() {
        // Reverts the music switch after a failed request; the flag keeps its checked-change
        // listener from sending again, and the stored value and music follow the switch.
        isRevertingBg = true;
        switchMusic.setChecked(!switchMusic.isChecked());
        isRevertingBg = false;
        setBgSuccess(switchMusic.isChecked() ? "1" : "2");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen here and be undone in onDestroy so the @Subscribe method only
        // receives events while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     *隐私 或者 儿童协议弹窗
     * @param type 协议类型，"2" 为隐私政策，其余为儿童隐私政策
     * @param content 内容
     */
    private void showYsProtocolDialog(String type, String content) {
        View view = getLayoutInflater().inflate(R.layout.pop_user_web_protocol, null);
        final WebView web = view.findViewById(R.id.webView);
        agree_back = view.findViewById(R.id.agree_back);
        TextView tv_title = view.findViewById(R.id.tv_title);
        // Only "2" gives the privacy-policy title; every other type is shown as the children's
        // privacy policy.
        if ("2".equals(type)) {
            tv_title.setText("隐私政策");
        } else {
            tv_title.setText("儿童隐私政策");
        }
        agree_back.setText("返回");
        MyWebViewUtils sDWeb = new MyWebViewUtils(mContext,web);
        sDWeb.initWeb();
        // Wraps fragment content in a page that fixes the viewport width, blocks zoom and scales
        // images to full width, so plain HTML from the server fits the dialog.
        String data2 = "<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "<meta charset=utf-8>" +
                "<meta name=viewport content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no,minimal-ui,viewport-fit=cover\">" +
                "<meta name=screen-orientation content=portrait>" +
                "<meta name=apple-mobile-web-app-capable content=yes>" +
                "<meta name=format-detection content=\"telephone=no\">" +
                "<meta charset=utf-8>" +
                "<style type=\"text/css\">" +
                " img {width:100%;height:auto;}"+
                "body {word-wrap:break-word;}"+
                "</style>"+
                "</head>"+
                "<body>";
        data2 += content;
        data2 += "</body></html>";
        // Content that already contains "<html><header>" is treated as a complete page and loaded
        // unwrapped. The base URL from XUriUtil lets relative links and images in it resolve.
        if (!content.contains("<html><header>")) {
            web.loadDataWithBaseURL(XUriUtil.getBaseUrl(),data2, "text/html", "utf-8", null);
        }else{
            web.loadDataWithBaseURL(XUriUtil.getBaseUrl(),content, "text/html", "utf-8", null);
        }
        // The listener reads the dialog field when clicked, which works because the field is
        // assigned below before the dialog is shown.
        agree_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                dialog.cancel();
            }
        });
        dialog = new Dialog(this);
        dialog.setContentView(view);
        //不能触碰外部取消
        dialog.setCancelable(false);
        //设置自己的背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        FullScreenUtil.fullScreenImmersive(dialog);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // -1 is MATCH_PARENT for both sizes. The attributes are applied after show(), so the
        // dialog fills the screen over its window defaults.
        params.width = -1;
        params.height = -1;
        dialog.getWindow().setAttributes(params);
    }
}
