/*
 * Gates actions behind an Android runtime permission. Each public entry names one permission and a
 * message, then checkPermission reports true at once if the permission is already granted, or
 * shows a privacy dialog. In the dialog, refusing reports false. Agreeing either opens the app's
 * permission settings or triggers the system request, and the consumer is not called on either of
 * those paths.
 */
package com.owen.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.elvatra.mvpframework.utils.PermissionPageUtils;
import com.owen.R;
import com.owen.dialog.BaseDialog;
import com.owen.utils.audio.SoundPlayer;

import java.util.function.Consumer;

public class PermissionUtil {

    /**
     * Runs runnable only when the write-storage permission is already granted; a refusal or a
     * pending request leaves it unrun.
     */
    public static void store(Activity activity, Runnable runnable) {
        checkPermission(activity,
                "在您使用本APP的图片上传功能时，我们需要获取访问相册权限，用于选择相册中的图片上传。",
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                res -> {
                    if (res) {
                        runnable.run();
                    }
                });
    }

    public static void camera(Activity activity, String message, Runnable runnable) {
        checkPermission(activity,
                message,
                Manifest.permission.CAMERA,
                res -> {
                    if (res) {
                        runnable.run();
                    }
                });
    }

    /**
     * Unlike store and camera, this hands the raw true or false to the caller, so the caller also
     * sees the dialog's refusal.
     */
    public static void recordAudio(Activity activity, Consumer<Boolean> consumer) {
        checkPermission(activity,
                "互动视频功能需要访问您的设备录音权限，用于语音测评，请授权",
                Manifest.permission.RECORD_AUDIO,
                consumer);
    }

    private static void checkPermission(Activity activity, String message,
                                        String permission, Consumer<Boolean> consumer) {
        int perMission = ActivityCompat.checkSelfPermission(activity, permission);
        if (perMission == PackageManager.PERMISSION_GRANTED) {
            consumer.accept(true);
            return;
        }
        showDialog(activity, message, permission, consumer);
    }

    private static void showDialog(Activity activity, String message,
                                   String permission, Consumer<Boolean> consumer) {
        BaseDialog dialog = new BaseDialog(activity);
        // The first listener belongs to the refusal button and reports false; the second starts
        // the grant path.
        dialog.tipsTile("隐私权限申请", message, "拒绝", "去授权", v -> {
            consumer.accept(false);
        }, v -> {
            SoundPlayer.playSound(R.raw.sound_click);
            dialog.dismiss();
            requestOrOpenSettings(activity, permission);
        });
        dialog.show();
    }

    /**
     * After an earlier denial or an earlier system request, the user goes to the settings page
     * instead of asking the system again; otherwise the system is asked with code 12, whose answer
     * reaches the activity's onRequestPermissionsResult.
     */
    public static void requestOrOpenSettings(Activity activity, String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                permission) || wasRequested(activity, permission)) {
            // 跳转到应用设置界面
            new PermissionPageUtils(activity).jumpPermissionPage();
        } else {
            // 申请使用权限
            markRequested(activity, permission);
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 12);
        }
    }

    private static final String REQUESTED_PREFS = "permission_requests";

    private static boolean wasRequested(Activity activity, String permission) {
        return activity.getSharedPreferences(REQUESTED_PREFS, Activity.MODE_PRIVATE)
                .getBoolean(permission, false);
    }

    private static void markRequested(Activity activity, String permission) {
        activity.getSharedPreferences(REQUESTED_PREFS, Activity.MODE_PRIVATE).edit()
                .putBoolean(permission, true).apply();
    }

}
