/*
 * Drives the login screen: it fills the phone and password fields from the loginInfo preferences,
 * checks the input and three consent flags, and hands the login to LoginRegisterPresenter in
 * either password or SMS-code mode. Clicks arrive through onClick, which dispatches on view id to
 * mode switching, code sending, registration, password reset, the visitor dialog and the agreement
 * dialogs. The view-interface callbacks connect the presenter back to the screen: setWebData opens
 * a privacy dialog with the HTML it is given, cbCode starts the resend countdown, and isPswLogin
 * and getPreShare expose the mode and preferences. All three dialogs share the single dialog
 * field.
 */
package com.owen.ui.loginRegister;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.elvatra.mvpframework.utils.XAppUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.webView.MyWebViewUtils;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.model.RegistEvent;
import com.owen.ui.changePassword.ChangePasswordActivity;
import com.owen.ui.loginRegister.registe.RegisterActivity;
import com.owen.utils.FullScreenUtil;
import com.owen.utils.SoftKeyBoardListener;
import com.owen.utils.audio.SoundPlayer;
import com.owen.utils.msdy.CheckUtils;
import com.xuexiang.xupdate.XUpdate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_login_register)
public class LoginRegisterActivity extends BaseActivity<LoginRegisterPresenter> implements LoginRegisterView {

    LottieAnimationView lottieAnimationView;
    EditText edit_phone;
    EditText edit_psw;
    ImageView img_eye;
    RelativeLayout layout;
    TextView text_getYzm;
    TextView text_pswOrMsg;
    Button btn_login;
    TextView text_visitor;
    TextView tvForgetPwd;
    ImageView img_agreeProtocol;
    TextView text_userProtocol;
    /**
     * Shared by the user-agreement, privacy and visitor dialogs; each show method replaces it with
     * a new Dialog. The agreement dialogs read it to refuse opening while another dialog is
     * showing.
     */
    Dialog dialog;
    /**
     * Inflated view of whichever agreement dialog was opened last; it is overwritten on each open,
     * not reused.
     */
    View dialog_view_user_protocol;
    Button agree_back;
    TextView readView;
    private WebView webView;
    private SharedPreferences preferences;  //记录登录信息的sp
    private boolean isAgree = false;//是否同意协议
    /**
     * Privacy-policy consent mark; its selected state is the flag checkLogin tests, not an image
     * resource like img_agreeProtocol.
     */
    private ImageView mLoginYsCheck;
    private TextView mLoginTextYs;
    /**
     * Children's-privacy consent mark, kept in its selected state the same way as mLoginYsCheck.
     */
    private ImageView mLoginEtYsCheck;
    private TextView mLoginTextEtYs;

    @Override
    protected LoginRegisterPresenter createPresenter() {
        return new LoginRegisterPresenter();
    }

    @Override
    protected void initView() {
        // View lookups must run before the preference reads below, which write into edit_phone and
        // edit_psw.
        lottieAnimationView = findViewById(R.id.animation_view);
        edit_phone = findViewById(R.id.login_edit_phone);
        edit_psw = findViewById(R.id.login_edit_psw);
        img_eye = findViewById(R.id.login_img_lookpsw);
        layout = findViewById(R.id.login_relative);
        text_getYzm = findViewById(R.id.login_text_getyzm);
        text_pswOrMsg = findViewById(R.id.login_text_useyzm);
        btn_login = findViewById(R.id.login_btn_login);
        text_visitor = findViewById(R.id.login_text_visitor);
        tvForgetPwd = findViewById(R.id.tv_forget_pwd);
        img_agreeProtocol = findViewById(R.id.login_img_checkbox);
        text_userProtocol = findViewById(R.id.login_text_userprotocol);
        preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        //保存的登录信息
        edit_phone.setText(preferences.getString("loginPhone", ""));
        edit_psw.setText(preferences.getString("loginPwd", ""));
        // isAgree is still false here, so the screen always starts with the unchecked agreement
        // icon.
        img_agreeProtocol.setImageResource(isAgree ? R.mipmap.ic_selecetd : R.mipmap.ic_unselected);

        mLoginYsCheck = (ImageView) findViewById(R.id.login_ys_check);
        // Both privacy marks start cleared, so checkLogin blocks login until the user ticks them
        // or accepts their dialogs.
        mLoginYsCheck.setSelected(false);
        mLoginTextYs = (TextView) findViewById(R.id.login_text_ys);

        mLoginEtYsCheck = (ImageView) findViewById(R.id.login_etys_check);
        mLoginEtYsCheck.setSelected(false);
        mLoginTextEtYs = (TextView) findViewById(R.id.login_text_etys);
    }

    @Override
    protected void initListener() {
        // Only the four privacy controls are wired here; the other ids handled in onClick must
        // receive this activity as listener elsewhere for their cases to run.
        mLoginTextYs.setOnClickListener(this);
        mLoginYsCheck.setOnClickListener(this);
        mLoginTextEtYs.setOnClickListener(this);
        mLoginEtYsCheck.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Guide pages are set up before the update check starts.
        firstRun();


        // 更新
        XUpdate.newBuild(this)
                .updateUrl("https://updates.example/app/update.json")
                .update();

    }

    /**
     * Runs the guide only when XAppUtil reports a first launch. The phone-field guide comes first;
     * the password guide follows when the soft keyboard hides, so the steps appear in order as the
     * user types.
     */
    private void firstRun() {
        //引导界面数据

        if (XAppUtil.isFirstExecute(mContext)) {
            //根据界面完成引导界面
            addGuidePage(edit_phone, edit_phone, R.raw.login);
            // Any focus change on the password field clears editdPhone, so if the user moves to
            // the password by hand the second guide page is not shown.
            edit_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Fires for both gaining and losing focus, since hasFocus is not checked.
                    editdPhone = false;
                }
            });

            //监听输入法的弹起和缩回
            SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                }

                @Override
                public void keyBoardHide(int height) {
                    // editdPhone starts true and is cleared before the guide call, so the password
                    // guide page is added at most once; a later keyboard hide finds it false and
                    // does nothing.
                    if (editdPhone) {
                        editdPhone = false;
                        // The keyboard is closed before the second guide page is added over the
                        // password row.
                        XAppUtil.closeSoftInput(mContext);
                        addGuidePage(findViewById(R.id.rl_pass), edit_psw, R.raw.psw);
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // The click sound plays for every view routed here, before the base class and the switch
        // see the click.
        SoundPlayer.playSound(R.raw.sound_click);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_text_ys:
                // Requests the content for type "2", the type that showYsProtocolDialog titles and
                // ticks as the privacy policy.
                mPresenter.agreementWeb("2");
                break;
            case R.id.login_ys_check:
                // Ticking the mark directly toggles it without opening the policy text.
                mLoginYsCheck.setSelected(!mLoginYsCheck.isSelected());
                break;
            case R.id.login_text_etys:
                // Type "1" falls to the children's-privacy branch of showYsProtocolDialog, since
                // any type other than "2" takes that branch.
                mPresenter.agreementWeb("1");
                break;
            case R.id.login_etys_check:
                mLoginEtYsCheck.setSelected(!mLoginEtYsCheck.isSelected());
                break;
            case R.id.login_btn_login:
                // The button animation starts even when checkLogin then rejects the input.
                addAnimotion(btn_login);
                checkLogin();
                break;
            case R.id.login_img_lookpsw:
                // Each tap flips between showing the password as plain text with the open-eye icon
                // and masking it with the closed-eye icon.
                lookPsw = (!lookPsw);
                if (lookPsw) {
                    edit_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_eye.setImageResource(R.mipmap.ic_zy);
                } else {
                    edit_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_eye.setImageResource(R.mipmap.ic_by);
                }
                break;
            case R.id.login_text_getyzm:
                // checkPhone returns null on a bad number, and TextUtils.isEmpty treats null as
                // empty, so no code is requested and the field shows its error.
                String p = checkPhone(edit_phone.getText().toString());
                if (!TextUtils.isEmpty(p))
                    mPresenter.sendCode(p, type);
                break;
            case R.id.login_text_useyzm:
                changeLoginMode();
                break;
            case R.id.tv_regist:
                // The false extra is the same one the visitor dialog's phone-registration entry
                // sends.
                startActivity(new Intent(mContext, RegisterActivity.class).putExtra("data", false));
                break;

            case R.id.login_text_visitor:
                showTouristDialog();
                break;

            case R.id.tv_forget_pwd:
                startActivity(new Intent(mContext, ChangePasswordActivity.class));
                break;

            case R.id.login_img_checkbox:
                // Same as isAgree = !isAgree; the icon is then redrawn from the new value.
                isAgree = isAgree != true;
                img_agreeProtocol.setImageResource(isAgree ? R.mipmap.ic_selecetd : R.mipmap.ic_unselected);
                break;

            case R.id.login_text_userprotocol:
                showUserProtocolDialog();
                break;

        }
    }

    /**
     * Shows the full-screen privacy or children's-privacy text and records the user's choice in
     * the matching mark. It returns early while any dialog held in the dialog field is showing, so
     * a second request during that time is dropped.
     */
    private void showYsProtocolDialog(String type, String mHtml) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog_view_user_protocol = getLayoutInflater().inflate(R.layout.pop_user_web_protocol, null);
        webView = (WebView) dialog_view_user_protocol.findViewById(R.id.webView);
        agree_back = (Button) dialog_view_user_protocol.findViewById(R.id.agree_back);
        TextView tvTitle = (TextView) dialog_view_user_protocol.findViewById(R.id.tv_title);
        // Only "2" gets the privacy-policy title; every other type, including null, gets the
        // children's-privacy title.
        if ("2".equals(type)) {
            tvTitle.setText("隐私政策");
        } else {
            tvTitle.setText("儿童隐私政策");
        }
        MyWebViewUtils util = new MyWebViewUtils(mContext, webView);
        util.setActivityOpen(true);
        util.initWeb();
        // Wraps a bare HTML fragment in a page with a mobile viewport and CSS that scales images
        // to full width and breaks long words.
        String htmlDATA = "<!DOCTYPE html><html><head>" +
                "<meta charset=utf-8>" +
                "<meta name=viewport content=\"width=device-width,initial-scale=1,maximum-scale=1," +
                "minimum-scale=1,user-scalable=no,minimal-ui,viewport-fit=cover\">" +
                "<meta name=screen-orientation content=portrait>" +
                "<meta name=apple-mobile-web-app-capable content=yes>" +
                "<meta name=format-detection content=\"telephone=no\">" +
                "<meta charset=utf-8>" +
                "<style type=\"text/css\">" +
                " img {width:100%;height:auto;}" +
                "body {word-wrap:break-word;}" +
                "</style>" +
                "</head>" +
                "<body>" +
                mHtml +
                "</body></html>";
        // HTML that already contains the exact text "<html><header>" is loaded unchanged; anything
        // else, including plain text, is loaded inside the wrapper. The check is case-sensitive
        // and literal, so "<html><head>" still gets wrapped.
        if (!mHtml.contains("<html><header>")) {
            // Loading with the app's base URL lets relative links and images in the HTML resolve
            // against that server.
            webView.loadDataWithBaseURL(XUriUtil.getBaseUrl(), htmlDATA, "text/html", "utf-8", null);//注意编码格式
        } else {
            webView.loadDataWithBaseURL(XUriUtil.getBaseUrl(), mHtml, "text/html", "utf-8", null);//注意编码格式
        }

        agree_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                // dialog is the field read at click time, which by then holds the Dialog created
                // below.
                dialog.dismiss();
                if ("2".equals(type)) {
                    // Accepting ticks the mark that matches the type; the same "2" test as the
                    // title decides which one.
                    mLoginYsCheck.setSelected(true);
                } else {
                    mLoginEtYsCheck.setSelected(true);
                }
            }
        });
        dialog_view_user_protocol.findViewById(R.id.refuse_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                dialog.dismiss();
                if ("2".equals(type)) {
                    // Refusing clears the matching mark, so a consent given earlier is withdrawn.
                    mLoginYsCheck.setSelected(false);
                } else {
                    mLoginEtYsCheck.setSelected(false);
                }
            }
        });

        dialog = new Dialog(LoginRegisterActivity.this);
        // Not cancelable, so back or an outside tap cannot close it; the user must press accept or
        // refuse.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//背景透明
        FullScreenUtil.fullScreenImmersive(dialog);
        dialog.setContentView(dialog_view_user_protocol);
        dialog.show();
        // The size is set to fill the screen after show(), overriding the size the window takes
        // when shown.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void setWebData(String type, String mHtml) {
        showYsProtocolDialog(type, mHtml);
    }

    /**
     * Shows the built-in user agreement text; accepting sets isAgree and the checked icon,
     * refusing clears both. It shares the early return and full-screen, non-cancelable window
     * setup of the privacy dialog.
     */
    private void showUserProtocolDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog_view_user_protocol = getLayoutInflater().inflate(R.layout.pop_user_protocol, null);
        readView = (TextView) dialog_view_user_protocol.findViewById(R.id.read_view);
        agree_back = (Button) dialog_view_user_protocol.findViewById(R.id.agree_back);
        dialog_view_user_protocol.findViewById(R.id.refuse_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                dialog.dismiss();
                // Refusing withdraws an earlier acceptance, so checkLogin will stop at the
                // agreement check again.
                isAgree = false;
                img_agreeProtocol.setImageResource(R.mipmap.ic_unselected);
            }
        });

        readView.setText("一、用户协议的接受与更新\n" +
                "请您（以下亦称“用户”）在认真阅读并充分理解之后选择接受或不接受本《协议》（未成年人应在法定监护人陪同下阅读）。用户的安装、使用、账号获取和/或登录示例的软件（以下亦称“本软件”）等行为均被视为接受本《协议》，并同意接受各项条款的约束。本《协议》可由示例公司（以下简称“示例”）随时更新，用户可随时查阅最新版协议条款。更新后的协议条款一经公布，即时代替原来的协议条款。\n" +
                "二、账号使用需知\n" +
                "2.1\n" +
                " \n" +
                "示例账号的所有权归示例公司，用户使用示例账号及密码登录。用户承担账号与密码的保管责任，并对其账号及密码下的一切活动负全部责任。\n" +
                "2.2\n" +
                " \n" +
                "用户的示例账号在丢失或遗忘密码后，可以通过绑定过示例家校通账号的预留手机号进行登录密码找回或重置。示例公司只负责核对验证信息是否与账号相关信息一致，而不对信息提供者身份进行证实，不对冒名验证行为承担任何责任。同时，示例公司不承诺通过账号相关的个人信息进行验证一定能找回账号。\n" +
                "2.3\n" +
                " \n" +
                "用户不得实施包括但仅不限于下列行为：\n" +
                "通过非示例公司开发、授权或认可的软件、插件、外挂等登录来使用示例软件和服务\n" +
                "去除示例中的版权信息；\n" +
                "对示例的应用程序进行反向工程、反向汇编、反向编译等；\n" +
                "使用本软件发表、传播、储存违反国家法律、危害国家安全、祖国统一、社会稳定、公序良俗的内容，或任何不当的、侮辱诽谤的、淫秽的、暴力的及任何违反国家法律法规政策的内容；\n" +
                "使用示例的应用程序批量发表、传送、传播广告信息及垃圾信息；\n" +
                "以任何不合法的方式、为任何不合法的目的、或以任何与本协议不一致的方式使用本软件和示例公司提供的其它服务。\n" +
                " \n" +
                "2.4\n" +
                " \n" +
                "用户若违反上述规定，示例公司有权在不事先通知用户的情况下终止用户账号的在线功能。\n" +
                "2.5\n" +
                " \n" +
                "使用示例的应用程序必须遵守国家有关法律和政策并遵守本《协议》。对于用户违法或违反本《协议》的使用而引起的一切责任，由用户负全部责任，一概与示例公司及合作方无关，导致示例公司及合作方损失的，示例公司及合作方有权要求用户赔偿，并有权保留相关记录。\n" +
                "2.6\n" +
                " \n" +
                "用户若通过非app store，非示例公司官方网站，非示例公司授权网站而下载了示例的应用程序，将可能导致不可预知的风险，由此产生的一切法律责任与纠纷一概与示例公司无关。\n" +
                " \n" +
                "三、积分使用须知\n" +
                "3.1\n" +
                "示例的应用程序中积分称“太空币” ，用户可以用获得的积分来兑换软件中所提供的商品及服务。该商品及服务均由示例公司提供。\n" +
                "3.2\n" +
                " \n" +
                "用户使用积分兑换商品及服务后，积分一旦消耗，概不退还。\n" +
                "3.3\n" +
                " \n" +
                "如果用户对累计积分数量有异议，可自发现之日起30天以内以书面形式向示例公司提出更正请求及理由，示例公司在60日内对用户的请求进行审查，若示例公司对客户的请求确认成立，则自用户提出请求之日起90天以内予以更正。\n" +
                "3.4\n" +
                " \n" +
                "如果用户采用擅自更改示例的软件程序或通过刷机刷量等技术手段邀请虚假用户或在没有充分告知其他潜在用户的情况下使得该潜在用户虽然安装了“示例的应用程序但没有正常使用行为的或使用黑客手段示例在线服务器等不正当手段来获取积分，示例公司视为用户作弊行为而有权取消该用户资格并删除该用户所有积分， 示例公司保留对攻击示例在线服务器等黑客行为追究法律责任的权力。\n" +
                "四、课程购买须知\n" +
                "4.1\n" +
                "用户必须在完全同意本协议的前提下，才能进行充值课程。用户在享受本网站收费服务时必须完全、严格遵守本协议条款。\n" +
                " \n" +
                "4.2\n" +
                "对于收费的课程，示例会在用户使用之前给予用户明确的提示，只有用户根据提示确认其愿意支付相关费用，用户才能付费观看课程。如用户拒绝支付相关费用，则示例有权不向用户提供该等收费服务。\n" +
                " \n" +
                "4.3\n" +
                "用户同意本协议，即视为用户认可收费课程标明的价格；用户购买成功后，该项服务即时生效，无论用户通过任何支付方式完成的支付，用户在充值成功后，均不得以任何理由申请退款。\n" +
                " \n" +
                "五、隐私保护\n" +
                "5.1\n" +
                " \n" +
                "个人隐私信息指可以用于对用户进行个人辨识或涉及个人通信的信息，包括：IP地址，电子邮件地址，以及用户在参与示例公司及合作方发起的特定活动时填写的姓名、身份证号、手机号码、联系地址。非个人隐私信息指用户在使用示例的应用程序时的操作状态、设备信息以及使用习惯等明确客观记录在示例公司服务器端的基本记录信息，和其他一切个人隐私信息范围外的普通信息。\n" +
                "5.2\n" +
                " \n" +
                "用户若参与示例公司及合作方发起的特定活动，需要向示例公司及合作方提供特定的个人隐私信息，示例公司及合作方不得向任何其它组织、单位和个人公开、透露相关信息。\n" +
                " \n" +
                "5.3\n" +
                " \n" +
                "示例公司会采取合理的措施保护用户的个人隐私信息，除法律或有法律赋予权限的政府部门要求或用户同意等原因外，示例公司未经用户同意不向除合作方以外的第三方公开、透露用户个人隐私信息。\n" +
                " \n" +
                "5.4\n" +
                " \n" +
                "为了改善示例公司的技术和服务，我们将可能会收集、使用用户的非个人隐私信息，以提供更好的用户体验和服务质量。\n" +
                "5.5\n" +
                " \n" +
                "用户和学员信息以及学员学习成果会被自动上传至示例公司的服务器，在用户使用示例账号时，可以通过示例公司的服务器自动备份和恢复学习成果。\n" +
                "5.6\n" +
                " \n" +
                "用户学员学习成果在与个人隐私信息解除关联的前提下，可能用于个性化内容推荐的优化。\n" +
                "六、知识产权声明\n" +
                "6.1\n" +
                " \n" +
                "示例的应用程序软件由示例公司开发，一切著作权、商标权、专利权、商业秘密等知识产权，以及相关的所有信息内容，包括但不仅限于图标、图表、色彩、界面设计、版面框架、数据、电子文档等均受中华人民共和国著作权法、商标法、专利法、反不正当竞争法和相应的国际条约以及其他知识产权法律法规的保护，示例公司享有上述知识产权。\n" +
                "6.2\n" +
                " \n" +
                "未经示例公司书面同意，用户不得以任何方式侵害示例公司享有的知识产权，否则，用户将承担示例公司因此遭受的一切经济损失，损失范围包括但不限于:律师费、诉讼费、保全费、公证费、鉴定费、交通费等。\n" +
                " \n" +
                "6.3\n" +
                " \n" +
                "经由示例的应用程序传送的视频、音频、多媒体资料、图片、文字或其他任何形式的内容，受到中华人民共和国著作权法、商标法、专利法、反不正当竞争法和相应的国际条约以及其他知识产权法律法规的保护，未经示例公司书面同意/授权，用户不得自行或许可第三方对上述内容采用任何方式进行转载、传播、编辑、修改、出租、出售或衍生创作。\n" +
                "七、法律责任与免责申明\n" +
                "7.1\n" +
                " \n" +
                "示例公司将会尽其商业上的合理努力以保护用户的设备资源及通讯的隐私性和完整性，但是，用户知晓并同意示例公司不能就此事提供任何保证。\n" +
                "\u2028\n" +
                "7.2\n" +
                "示例公司有权根据用户的使用状态和行为，逐步改进示例的应用程序的功能、用户体验和服务，开发或调整软件功能。\n" +
                "\u2028\n" +
                "7.3\n" +
                "为保障业务发展和调整的自主权，示例公司可以自行修改程序，若示例公司因此暂时中断软件服务，用户同意无需另行通知。\n" +
                "\u2028\n" +
                "7.4\n" +
                "在任何情况下用户因使用或不能使用本示例的应用程序所产生的直接、间接、偶然、特殊及后续的损害及风险，示例公司及合作方不承担任何责任。\n" +
                "\u2028\n" +
                "7.5\n" +
                "因技术故障等事件影响到服务的正常运行的，示例公司及合作方承诺在第一时间内与相关单位配合，及时处理进行修复，但用户因此而遭受的一切损失，示例公司及合作方不承担责任。\n" +
                " \n" +
                "7.6\n" +
                "用户通过示例的应用程序与其他用户联系，因受误导或欺骗而导致或可能导致的任何心理、生理上的伤害以及经济上的损失，由过错方依法承担所有责任，一概与示例公司及合作方无关。\n" +
                " \u2028\n" +
                "感谢本App中使用到的字体的作者\n" +
                "@示例作者\n" +
                "\u2028\n" +
                "公司：示例公司\n" +
                "联系地址：示例市示例区示例路1号");

        agree_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                // cancel also dismisses the dialog; the flag and icon are updated afterwards in
                // the same click.
                dialog.cancel();
                isAgree = true;
                img_agreeProtocol.setImageResource(R.mipmap.ic_selecetd);
            }
        });

        dialog = new Dialog(LoginRegisterActivity.this);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//背景透明
        FullScreenUtil.fullScreenImmersive(dialog);
        dialog.setContentView(dialog_view_user_protocol);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    LinearLayout wx;
    LinearLayout sj;
    Button pop_login_back;
    View mPopView;

    /**
     * Builds the visitor dialog on each call, with no check for an already showing dialog. It
     * offers phone registration, visitor login through the presenter, and a back button, each of
     * which closes the dialog; the WeChat row is hidden.
     */
    private void showTouristDialog() {
        mPopView = getLayoutInflater().inflate(R.layout.pop_login, null);
        wx = (LinearLayout) mPopView.findViewById(R.id.login_poplayout_wx);
        sj = (LinearLayout) mPopView.findViewById(R.id.login_poplayout_sj);
        pop_login_back = (Button) mPopView.findViewById(R.id.pop_login_back);

        // The WeChat row is hidden, so its listener below only runs if the layout is made visible
        // again.
        wx.setVisibility(View.GONE);

        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playSound(R.raw.sound_click);
                Toast.makeText(LoginRegisterActivity.this, "微信注册", Toast.LENGTH_SHORT).show();
            }
        });

        sj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playSound(R.raw.sound_click);
                // Registration opens first and the dialog is closed after.
                startActivity(new Intent(mContext, RegisterActivity.class).putExtra("data", false));
                dialog.cancel();
            }
        });
        pop_login_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playSound(R.raw.sound_click);
                dialog.cancel();
            }
        });

        mPopView.findViewById(R.id.btn_goto_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                // Visitor login goes straight to the presenter and skips the phone, password and
                // consent checks in checkLogin.
                mPresenter.tourist();
                dialog.cancel();
            }
        });

        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        FullScreenUtil.fullScreenImmersive(dialog);
        dialog.setContentView(mPopView);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Unlike the agreement dialogs, only the width is fixed, to the 312dp dimension converted
        // to pixels; the height is left as the window sets it.
        float width = getResources().getDimension(R.dimen.dimen_312dp);
        lp.width = (int) width;
        dialog.getWindow().setAttributes(lp);
    }

    boolean lookPsw = false;        //眼睛是否显示密码
    boolean isPswLogin = true;      //是否是密码登录
    /**
     * Sent with every sendCode request; nothing in this class changes it.
     */
    private String type = "1";
    /**
     * True until the phone guide step is finished; it gates the password guide page in firstRun.
     */
    boolean editdPhone = true;


    /**
     * Returns the input unchanged when CheckUtils accepts it as a phone number; otherwise it puts
     * a format error on the phone field and returns null.
     */
    public String checkPhone(String p) {
        if (CheckUtils.isPhone(p))
            return p;
        else edit_phone.setError("格式错误");
        return null;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure: phone present, then
     * password or code, then the user agreement, privacy and children's-privacy consents. Only
     * when all pass does it call the presenter login, with the password in the third argument or
     * the code in the second and null in the other.
     */
    public void checkLogin() {
        String phone = edit_phone.getText().toString();
        // Only emptiness is checked here; the phone format rule in checkPhone applies only to code
        // sending.
        if (TextUtils.isEmpty(phone)) {
            XToastUtil.showToast("请输入用户名");
            return;
        }
        String key = edit_psw.getText().toString();
        if (isPswLogin) {
            if (key == null || key.isEmpty()) {
                // An empty error text still marks the field, without a message.
                edit_psw.setError("");
                return;
            } else {
                // The whole password must be 6 to 20 word characters (letters, digits or
                // underscore): "abc12" fails with 5 characters, "abc_123" passes, and "abc 123"
                // fails on the space.
                if (!key.matches("\\w{6,20}")) {
                    edit_psw.setError("格式错误");
                    return;
                }
            }
        } else if (TextUtils.isEmpty(key)) {
            XToastUtil.showToast("请输入验证码");
            return;
        }

        // The user agreement flag is a boolean field, while the two privacy consents below are
        // read from view selected states.
        if (!isAgree) {
            XToastUtil.showToast("请仔细阅读用户协议，并同意");
            return;
        }

        if (!mLoginYsCheck.isSelected()) {
            XToastUtil.showToast("请仔细隐私政策，并同意");
            return;
        }

        if (!mLoginEtYsCheck.isSelected()) {
            XToastUtil.showToast("请仔细意儿童隐私政策，并同意");
            return;
        }

        if (isPswLogin)
            mPresenter.login(phone, null, key, "android");
        else
            mPresenter.login(phone, key, null, "android");
    }

    /**
     * Switches between password and SMS-code login. Each switch clears the shared input field,
     * swaps its left icon and hint, and shows either the eye toggle or layout, the row shown only
     * in code mode.
     */
    public void changeLoginMode() {

        isPswLogin = !isPswLogin;
        if (isPswLogin) {
            // Resets the eye flag so the next eye tap starts from the shown-text state.
            lookPsw = false;
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_mm);
            edit_psw.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            edit_psw.setHint("密码");
            // Clearing stops text typed in one mode from being submitted as the credential of the
            // other.
            edit_psw.setText("");
            img_eye.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            text_pswOrMsg.setText("使用短信验证码登录");
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_yzm);
            edit_psw.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            edit_psw.setHint("验证码");
            edit_psw.setText("");
            layout.setVisibility(View.VISIBLE);
            img_eye.setVisibility(View.GONE);
            text_pswOrMsg.setText("使用密码登录");
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so the isRegistered check keeps
        // a repeated onCreate call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//加上判断
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to text_getYzm after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RegistEvent event) {

    }


    /**
     * Counts down 60 seconds in 1-second steps; created with the activity but started only by
     * cbCode, and a later start restarts it from 60 seconds.
     */
    CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            text_getYzm.setEnabled(false);
            // Integer division drops the fraction: 42300 ms left shows "42s".
            text_getYzm.setText(String.format("%ds", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Re-enables the get-code text, which each tick disabled, and restores its label.
            text_getYzm.setEnabled(true);
            text_getYzm.setText("获取验证码");
        }
    };

    @Override
    public void cbCode() {
        timer.start();
    }

    @Override
    public boolean isPswLogin() {
        return isPswLogin;
    }

    @Override
    public SharedPreferences getPreShare() {
        return preferences;
    }
}
