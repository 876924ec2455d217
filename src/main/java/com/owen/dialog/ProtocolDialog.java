/*
 * Shows a consent dialog that the user cannot dismiss with back. Its agree button closes it and
 * then calls the listener set through setOnOkListener with BUTTON_POSITIVE. Its refuse button
 * cancels it. Three tappable titles in the consent text open a second full-screen dialog: one
 * shows terms text held in code, and the other two fetch policy HTML from the server through
 * agreementWeb and render it in a WebView. Both kinds of second dialog use the single dialog
 * field, so only one can be open at a time. Their return buttons clear that field, and their
 * refuse buttons also cancel this dialog.
 */
package com.owen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.msdy.base.utils.webView.MyWebViewUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.model.AgreeBean;
import com.owen.utils.FullScreenUtil;
import com.owen.utils.audio.SoundPlayer;

/**
 * The agree callback is read only when the agree button is clicked, so callers may register it
 * before or after show.
 */
public class ProtocolDialog extends Dialog {
    /**
     * Holds the second dialog that is currently shown, or null when none is open. Both show
     * methods return early while it is set, so a second tap on a title is ignored until a return
     * button clears it.
     */
    private Dialog dialog;

    public ProtocolDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up after setContentView, because findViewById finds nothing until the
        // layout is inflated.
        setContentView(R.layout.pop_user_all_protocol);
        TextView agreeBack = findViewById(R.id.agree_back);
        {
            findViewById(R.id.refuse_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refusing cancels instead of dismissing, so a cancel listener registered by
                    // the caller can tell refusal apart from agreement; the ok listener is not
                    // called on this path.
                    cancel();
                }
            });
            // Builds the TextView text from five segments. Each of the three bracketed titles gets
            // a click span in the same color that opens its document, and create() applies the
            // result to the view.
            SpanUtils.with(findViewById(R.id.tv_protocol))
                    .append("我们非常重视您的个人信息和隐私，为了更好的保障你们的权益，在您使用我们的产品前请务必仔细阅读")
                    .append("《用户使用条款》").setClickSpan(0xff00bfff, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showUserProtocolDialog();
                        }
                    }).append("《隐私政策》").setClickSpan(0xff00bfff, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Type "2" requests the privacy policy and "1" the children's privacy
                            // policy, matching the title choice in showYsProtocolDialog.
                            agreementWeb("2");
                        }
                    }).append("《儿童隐私政策》").setClickSpan(0xff00bfff, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            agreementWeb("1");
                        }
                    }).append("内的所有条款，同意并接受全部条款后即可开始使用我们的产品和服务").create();
            agreeBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playSound(R.raw.sound_click);
                    // The dialog is dismissed before the listener runs, so the callback receives
                    // this instance as the DialogInterface while it is already closing.
                    dismiss();
                    if (onOkListener != null) {
                        onOkListener.onClick(ProtocolDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        }
        // With cancelable off, neither back presses nor outside touches close the dialog, so the
        // user has to choose agree or refuse.
        setCancelable(false);
        // The window background is made transparent so only the layout's own background is
        // visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        FullScreenUtil.fullScreenImmersive(this);
    }

    /**
     * When null, agreeing only dismisses the dialog; when set, it is called once per agree click.
     */
    private OnClickListener onOkListener;

    public void setOnOkListener(OnClickListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    /**
     * Builds the terms dialog from text held in code. The view is inflated with a null parent
     * because it is later handed to a new Dialog as its content.
     */
    private void showUserProtocolDialog() {
        if (dialog != null) return;
        View view = getLayoutInflater().inflate(R.layout.pop_user_protocol, null);
        TextView readView = view.findViewById(R.id.read_view);
        View agreeBack = view.findViewById(R.id.agree_back);
        {
            readView.setText("一、用户协议的接受与更新\n" +
                    "请您（以下亦称“用户”）在认真阅读并充分理解之后选择接受或不接受本《协议》（未成年人应在法定监护人陪同下阅读）。用户的安装、使用、账号获取和/或登录星河的软件（以下亦称“本软件”）等行为均被视为接受本《协议》，并同意接受各项条款的约束。" +
                    "本《协议》可由星河文化科技有限公司（以下简称“星河”）随时更新，用户可随时查阅最新版协议条款。更新后的协议条款一经公布，即时代替原来的协议条款。\n" +
                    "二、账号使用需知\n" +
                    "2.1\n" +
                    " \n" +
                    "星河账号的所有权归星河公司，用户使用星河账号及密码登录。用户承担账号与密码的保管责任，并对其账号及密码下的一切活动负全部责任。\n" +
                    "2.2\n" +
                    " \n" +
                    "用户的星河账号在丢失或遗忘密码后，可以通过绑定过星河家校通账号的预留手机号进行登录密码找回或重置。星河公司只负责核对验证信息是否与账号相关信息一致，而不对信息提供者身份进行证实，不对冒名验证行为承担任何责任。同时，星河公司不承诺通过账号相关的个人信息进行验证一定能找回账号。\n" +
                    "2.3\n" +
                    " \n" +
                    "用户不得实施包括但仅不限于下列行为：\n" +
                    "通过非星河公司开发、授权或认可的软件、插件、外挂等登录来使用星河软件和服务\n" +
                    "去除星河中的版权信息；\n" +
                    "对星河的应用程序进行反向工程、反向汇编、反向编译等；\n" +
                    "使用本软件发表、传播、储存违反国家法律、危害国家安全、祖国统一、社会稳定、公序良俗的内容，或任何不当的、侮辱诽谤的、淫秽的、暴力的及任何违反国家法律法规政策的内容；\n" +
                    "使用星河的应用程序批量发表、传送、传播广告信息及垃圾信息；\n" +
                    "以任何不合法的方式、为任何不合法的目的、或以任何与本协议不一致的方式使用本软件和星河公司提供的其它服务。\n" +
                    " \n" +
                    "2.4\n" +
                    " \n" +
                    "用户若违反上述规定，星河公司有权在不事先通知用户的情况下终止用户账号的在线功能。\n" +
                    "2.5\n" +
                    " \n" +
                    "使用星河的应用程序必须遵守国家有关法律和政策并遵守本《协议》。对于用户违法或违反本《协议》的使用而引起的一切责任，由用户负全部责任，一概与星河公司及合作方无关，导致星河公司及合作方损失的，星河公司及合作方有权要求用户赔偿，并有权保留相关记录。\n" +
                    "2.6\n" +
                    " \n" +
                    "用户若通过非app store，非星河公司官方网站，非星河公司授权网站而下载了星河的应用程序，将可能导致不可预知的风险，由此产生的一切法律责任与纠纷一概与星河公司无关。\n" +
                    " \n" +
                    "三、积分使用须知\n" +
                    "3.1\n" +
                    "星河的应用程序中积分称“太空币” ，用户可以用获得的积分来兑换软件中所提供的商品及服务。该商品及服务均由星河公司提供。\n" +
                    "3.2\n" +
                    " \n" +
                    "用户使用积分兑换商品及服务后，积分一旦消耗，概不退还。\n" +
                    "3.3\n" +
                    " \n" +
                    "如果用户对累计积分数量有异议，可自发现之日起30天以内以书面形式向星河公司提出更正请求及理由，星河公司在60日内对用户的请求进行审查，若星河公司对客户的请求确认成立，则自用户提出请求之日起90天以内予以更正。\n" +
                    "3.4\n" +
                    " \n" +
                    "如果用户采用擅自更改星河的软件程序或通过刷机刷量等技术手段邀请虚假用户或在没有充分告知其他潜在用户的情况下使得该潜在用户虽然安装了“星河的应用程序但没有正常使用行为的或使用黑客手段星河在线服务器等不正当手段来获取积分，星河公司视为用户作弊行为而有权取消该用户资格并删除该用户所有积分， 星河公司保留对攻击星河在线服务器等黑客行为追究法律责任的权力。\n" +
                    "四、课程购买须知\n" +
                    "4.1\n" +
                    "用户必须在完全同意本协议的前提下，才能进行充值课程。用户在享受本网站收费服务时必须完全、严格遵守本协议条款。\n" +
                    " \n" +
                    "4.2\n" +
                    "对于收费的课程，星河会在用户使用之前给予用户明确的提示，只有用户根据提示确认其愿意支付相关费用，用户才能付费观看课程。如用户拒绝支付相关费用，则星河有权不向用户提供该等收费服务。\n" +
                    " \n" +
                    "4.3\n" +
                    "用户同意本协议，即视为用户认可收费课程标明的价格；用户购买成功后，该项服务即时生效，无论用户通过任何支付方式完成的支付，用户在充值成功后，均不得以任何理由申请退款。\n" +
                    " \n" +
                    "五、隐私保护\n" +
                    "5.1\n" +
                    " \n" +
                    "个人隐私信息指可以用于对用户进行个人辨识或涉及个人通信的信息，包括：IP地址，电子邮件地址，以及用户在参与星河公司及合作方发起的特定活动时填写的姓名、身份证号、手机号码、联系地址。非个人隐私信息指用户在使用星河的应用程序时的操作状态、设备信息以及使用习惯等明确客观记录在星河公司服务器端的基本记录信息，和其他一切个人隐私信息范围外的普通信息。\n" +
                    "5.2\n" +
                    " \n" +
                    "用户若参与星河公司及合作方发起的特定活动，需要向星河公司及合作方提供特定的个人隐私信息，星河公司及合作方不得向任何其它组织、单位和个人公开、透露相关信息。\n" +
                    " \n" +
                    "5.3\n" +
                    " \n" +
                    "星河公司会采取合理的措施保护用户的个人隐私信息，除法律或有法律赋予权限的政府部门要求或用户同意等原因外，星河公司未经用户同意不向除合作方以外的第三方公开、透露用户个人隐私信息。\n" +
                    " \n" +
                    "5.4\n" +
                    " \n" +
                    "为了改善星河公司的技术和服务，我们将可能会收集、使用用户的非个人隐私信息，以提供更好的用户体验和服务质量。\n" +
                    "5.5\n" +
                    " \n" +
                    "用户和学员信息以及学员学习成果会被自动上传至星河公司的服务器，在用户使用星河账号时，可以通过星河公司的服务器自动备份和恢复学习成果。\n" +
                    "5.6\n" +
                    " \n" +
                    "用户学员学习成果在与个人隐私信息解除关联的前提下，可能用于个性化内容推荐的优化。\n" +
                    "六、知识产权声明\n" +
                    "6.1\n" +
                    " \n" +
                    "星河的应用程序软件由星河公司开发，一切著作权、商标权、专利权、商业秘密等知识产权，以及相关的所有信息内容，包括但不仅限于图标、图表、色彩、界面设计、版面框架、数据、电子文档等均受中华人民共和国著作权法、商标法、专利法、反不正当竞争法和相应的国际条约以及其他知识产权法律法规的保护，星河公司享有上述知识产权。\n" +
                    "6.2\n" +
                    " \n" +
                    "未经星河公司书面同意，用户不得以任何方式侵害星河公司享有的知识产权，否则，用户将承担星河公司因此遭受的一切经济损失，损失范围包括但不限于:律师费、诉讼费、保全费、公证费、鉴定费、交通费等。\n" +
                    " \n" +
                    "6.3\n" +
                    " \n" +
                    "经由星河的应用程序传送的视频、音频、多媒体资料、图片、文字或其他任何形式的内容，受到中华人民共和国著作权法、商标法、专利法、反不正当竞争法和相应的国际条约以及其他知识产权法律法规的保护，未经星河公司书面同意/授权，用户不得自行或许可第三方对上述内容采用任何方式进行转载、传播、编辑、修改、出租、出售或衍生创作。\n" +
                    "七、法律责任与免责申明\n" +
                    "7.1\n" +
                    " \n" +
                    "星河公司将会尽其商业上的合理努力以保护用户的设备资源及通讯的隐私性和完整性，但是，用户知晓并同意星河公司不能就此事提供任何保证。\n" +
                    "\u2028\n" +
                    "7.2\n" +
                    "星河公司有权根据用户的使用状态和行为，逐步改进星河的应用程序的功能、用户体验和服务，开发或调整软件功能。\n" +
                    "\u2028\n" +
                    "7.3\n" +
                    "为保障业务发展和调整的自主权，星河公司可以自行修改程序，若星河公司因此暂时中断软件服务，用户同意无需另行通知。\n" +
                    "\u2028\n" +
                    "7.4\n" +
                    "在任何情况下用户因使用或不能使用本星河的应用程序所产生的直接、间接、偶然、特殊及后续的损害及风险，星河公司及合作方不承担任何责任。\n" +
                    "\u2028\n" +
                    "7.5\n" +
                    "因技术故障等事件影响到服务的正常运行的，星河公司及合作方承诺在第一时间内与相关单位配合，及时处理进行修复，但用户因此而遭受的一切损失，星河公司及合作方不承担责任。\n" +
                    " \n" +
                    "7.6\n" +
                    "用户通过星河的应用程序与其他用户联系，因受误导或欺骗而导致或可能导致的任何心理、生理上的伤害以及经济上的损失，由过错方依法承担所有责任，一概与星河公司及合作方无关。\n" +
                    " \u2028\n" +
                    "感谢本App中使用到的字体的作者\n" +
                    "@示例字体作者\n" +
                    "\u2028\n" +
                    "公司：星河文化科技有限公司\n" +
                    "联系地址：示例市示例区示例大道100号示例商业街1-101");
            view.findViewById(R.id.refuse_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the terms dialog and then cancels the consent dialog, so refusing
                    // here has the same effect as refusing on the main screen.
                    dialog.dismiss();
                    cancel();
                }
            });
            agreeBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playSound(R.raw.sound_click);
                    // Clearing the field after dismissing lets a later tap on a title open a new
                    // dialog. Without this, the guard at the top of both show methods would block
                    // every later tap.
                    dialog.dismiss();
                    dialog = null;
                }
            });
        }
        // The click handlers above read the field only when clicked, so assigning it after wiring
        // them still gives them this dialog.
        dialog = new Dialog(getContext());
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        FullScreenUtil.fullScreenImmersive(dialog);
        // show runs before setContentView and before the layout params change, so the window
        // already exists when its width and height are forced to MATCH_PARENT to fill the screen.
        dialog.show();
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 获取隐私协议
     *
     * @param type 协议类型，1儿童隐私政策，2隐私政策
     */
    public void agreementWeb(String type) {
        // Sends the request through BaseApi. Only when the returned entity reports success is its
        // content passed to setWebData; otherwise nothing is shown.
        Api api = BaseApi.createApiJava(Api.class);
        BaseApi.request(api.agreementWeb(type), new ObserverPack<CommonEntity<AgreeBean>>() {
            @Override
            public void onNext(CommonEntity<AgreeBean> entity) {
                super.onNext(entity);
                if (entity.isSuccess()) {
                    setWebData(type, entity.getData().getContent());
                }
            }
        });
    }

    /**
     * Forwards to the web dialog and keeps the type, which decides the title.
     */
    private void setWebData(String type, String webData) {
        showYsProtocolDialog(type, webData);
    }

    private void showYsProtocolDialog(String type, String webData) {
        // Uses the same single-dialog guard as the terms dialog: if another dialog is already
        // open, the fetched content is dropped without being shown.
        if (dialog != null) return;
        View view = getLayoutInflater().inflate(R.layout.pop_user_web_protocol, null);
        WebView webView = view.findViewById(R.id.webView);
        TextView agreeBack = view.findViewById(R.id.agree_back);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        view.findViewById(R.id.refuse_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playSound(R.raw.sound_click);
                dialog.dismiss();
                cancel();
            }
        });
        // Any type other than "2" gets the children's title, so an unexpected type still shows
        // that heading.
        if ("2".equals(type)) {
            tvTitle.setText("隐私政策");
        } else {
            tvTitle.setText("儿童隐私政策");
        }
        // The agree button is relabelled as a return button here, because it only closes this
        // dialog.
        agreeBack.setText("返回");
        // The helper is built from the Activity found through this dialog's context, then
        // configured and initialized before any content is loaded into the WebView.
        MyWebViewUtils webViewUtils = new MyWebViewUtils(ActivityUtils.getActivityByContext(getContext()), webView);
        webViewUtils.setActivityOpen(true);
        webViewUtils.initWeb();

        // Wrap an HTML fragment in a full page unless the content already is one
        String html = "<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "<meta charset=utf-8>" +
                "<meta name=viewport content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no,minimal-ui,viewport-fit=cover\">" +
                "<meta name=screen-orientation content=portrait>" +
                "<meta name=apple-mobile-web-app-capable content=yes>" +
                "<meta name=format-detection content=\"telephone=no\">" +
                "<meta charset=utf-8>" +
                "<style type=\"text/css\"> img {width:100%;height:auto;}" +
                "body {word-wrap:break-word;}" +
                "</style>" +
                "</head>" +
                "<body>" +
                webData +
                "</body></html>";
        // The check is a literal, case-sensitive substring match. Content containing
        // "<html><header>" is loaded exactly as received. Anything else, for example
        // "<p>text</p>", goes into the body of the page built above. Both branches load against
        // XUriUtil.getBaseUrl(), so relative image and link paths resolve against that base.
        if (webData.contains("<html><header>")){
            webView.loadDataWithBaseURL(XUriUtil.getBaseUrl(), webData, "text/html", "utf-8", null);
        }else {
            webView.loadDataWithBaseURL(XUriUtil.getBaseUrl(), html, "text/html", "utf-8", null);
        }

        agreeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                // As in the terms dialog, clearing the field is what lets another policy or terms
                // dialog open later.
                dialog.dismiss();
                dialog = null;
            }
        });
        // Set up the same way as the terms dialog: not cancelable, transparent background,
        // full-screen immersive, and shown before its content and size are applied.
        dialog = new Dialog(getContext());
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        FullScreenUtil.fullScreenImmersive(dialog);
        dialog.show();
        dialog.setContentView(view);
        // The width and height are set after show so that the window exists and the dialog covers
        // the whole screen.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
    }

}
