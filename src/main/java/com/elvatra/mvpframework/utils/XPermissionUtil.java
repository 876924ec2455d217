/*
 * Actions that need a runtime permission, built on a context: XPermissionUtil.build(ctx).callPhone(n).
 */
package com.elvatra.mvpframework.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class XPermissionUtil {
    public static final int REQUEST_CALL_PHONE = 0x5101;

    private final Context context;

    private XPermissionUtil(Context context) {
        this.context = context;
    }

    public static XPermissionUtil build(Context context) {
        return new XPermissionUtil(context);
    }

    /**
     * Calls the number directly when CALL_PHONE is granted. Otherwise asks for the permission (when
     * built on an activity) and opens the dialer with the number filled in, which needs none.
     */
    public void callPhone(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        Uri uri = Uri.parse("tel:" + tel.trim());
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, uri);
        if (!granted && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
