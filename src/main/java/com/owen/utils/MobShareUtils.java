/*
 * Shares a link to a social app. The platform code picks the target: 0 QQ, 1 QQ空间, 2 微信好友,
 * 3 朋友圈. The title, text and link go out as a plain-text share intent (the image address is
 * appended when there is one) addressed to that app; when the app is not installed the system
 * share chooser is offered instead, so the user can still pick another app.
 */
package com.owen.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class MobShareUtils {
    private static final int QQ = 0;
    private static final int QZONE = 1;
    private static final int WECHAT = 2;
    private static final int WECHAT_MOMENTS = 3;

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QZONE_PACKAGE = "com.qzone";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /**
     * WeChat's own share screens: one sends to a friend, the other posts to Moments.
     */
    private static final String WECHAT_FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_MOMENTS_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public static void share(Context context, int platform, String title, String url, String imageUrl, String text) {
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            body.append(title);
        }
        if (!TextUtils.isEmpty(text)) {
            if (body.length() > 0) body.append('\n');
            body.append(text);
        }
        if (!TextUtils.isEmpty(url)) {
            if (body.length() > 0) body.append('\n');
            body.append(url);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            if (body.length() > 0) body.append('\n');
            body.append(imageUrl);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        switch (platform) {
            case QQ:
                intent.setPackage(QQ_PACKAGE);
                break;
            case QZONE:
                intent.setPackage(QZONE_PACKAGE);
                break;
            case WECHAT:
                intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_FRIEND_UI));
                break;
            case WECHAT_MOMENTS:
                intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_MOMENTS_UI));
                break;
        }
        PackageManager pm = context.getPackageManager();
        Intent target = intent;
        if (intent.resolveActivity(pm) == null) {
            intent.setPackage(null);
            intent.setComponent(null);
            target = Intent.createChooser(intent, title);
        }
        if (!(context instanceof android.app.Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
    }
}
