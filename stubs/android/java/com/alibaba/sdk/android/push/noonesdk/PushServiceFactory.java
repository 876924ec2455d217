/*
 * Stand-in for the Alibaba Cloud push SDK's PushServiceFactory, written for this project: init
 * prepares the one CloudPushService of the process with the app's context, and
 * getCloudPushService returns it.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService service = new CloudPushService();

    public static void init(Context context) {
        service.attach(context);
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
