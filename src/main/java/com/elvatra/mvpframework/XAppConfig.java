/*
 * Facts about the installed app read once from the package manager: its version code.
 */
package com.elvatra.mvpframework;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class XAppConfig {
    private long versionCode;

    public XAppConfig(Application application) {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            // On API 28 and up the long version code is read, which also carries the major part;
            // older releases only have the int field.
            versionCode = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, versionCode keeps its default of 0, and getVersionCode
            // then returns 0.
            e.printStackTrace();
        }
    }

    public long getVersionCode() {
        return versionCode;
    }
}
