/*
 * Uploads a list of local files one after another through the cloud storage the framework holds
 * (X.cloudFile(), by CloudFileTask.upload), with a dialog showing which file is going and its
 * percentage. A dialog that is a cloud-file ProgressDialog (as DialogUtils.getUpload's is) is also
 * handed to each task, so the storage back end drives it too. The callback then gets, on the main
 * thread, a list of the same length and order: the cloud URL of each file, an http(s) entry kept
 * as it is (already remote), and "" for a missing file or a failed upload. The dialog is dismissed
 * before the callback. Nothing is reported when the screen was destroyed meanwhile.
 */
package com.msdy.base.utils.cloudFile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.cloudFile.CloudFileTask;
import com.elvatra.mvpframework.cloudFile.CompletedCallback;
import com.elvatra.mvpframework.cloudFile.ProgressCallback;
import com.elvatra.mvpframework.cloudFile.ProgressDialog;
import com.msdy.base.utils.ActivityUtils;
import com.msdy.base.utils.AppThreadUtils;
import com.msdy.base.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileUploadUtils {

    public static void upLoadImgList(Context context, Dialog dialog, List<String> paths, FileUploadCallBack callBack) {
        new Upload(context, dialog, paths, callBack, "图片上传中", false).start();
    }

    /**
     * closeDialogEachFile is passed to every task (CloudFileTask.setCloseDialogUpload): true lets
     * the back end close the dialog after each file (it shows it again for the next one), false
     * keeps it up for the whole list.
     */
    public static void upLoadVideoList(Context context, Dialog dialog, List<String> paths, FileUploadCallBack callBack,
                                       boolean closeDialogEachFile) {
        new Upload(context, dialog, paths, callBack, "视频上传中", closeDialogEachFile).start();
    }

    /**
     * State of one upLoad*List call; every step runs on the main thread.
     */
    private static class Upload {
        private final Context context;
        private final Dialog dialog;
        private final List<String> paths;
        private final FileUploadCallBack callBack;
        private final String label;
        private final boolean closeDialogEachFile;
        private final List<String> results = new ArrayList<>();

        Upload(Context context, Dialog dialog, List<String> paths, FileUploadCallBack callBack, String label,
               boolean closeDialogEachFile) {
            this.context = context;
            this.dialog = dialog;
            this.paths = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
            this.callBack = callBack;
            this.label = label;
            this.closeDialogEachFile = closeDialogEachFile;
        }

        void start() {
            for (int i = 0; i < paths.size(); i++) {
                results.add("");
            }
            if (dialog != null && !isGone()) {
                dialog.show();
            }
            AppThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    next(0);
                }
            });
        }

        private void next(final int index) {
            if (index >= paths.size()) {
                finish();
                return;
            }
            String path = paths.get(index);
            if (FileDownUtils.isHttp(path)) {
                results.set(index, path);
                next(index + 1);
                return;
            }
            if (TextUtils.isEmpty(path) || !new File(path).isFile() || X.cloudFile() == null) {
                next(index + 1);
                return;
            }
            if (dialog instanceof DialogUtils.LoadingDialog) {
                ((DialogUtils.LoadingDialog) dialog).setMessage(label + " " + (index + 1) + "/" + paths.size());
            }
            setProgress(0);
            final AtomicBoolean done = new AtomicBoolean(false);
            CloudFileTask task = new CloudFileTask().setLocalPath(path);
            if (dialog instanceof ProgressDialog) {
                task.setProgressDialog((ProgressDialog) dialog);
            }
            task.setCloseDialogUpload(closeDialogEachFile);
            task.addProgressCallback(new ProgressCallback() {
                @Override
                public void onProgress(CloudFileTask t, long currentSize, long totalSize) {
                    if (totalSize > 0 && !done.get()) {
                        setProgress((int) (currentSize * 100 / totalSize));
                    }
                }
            });
            task.addCompletedCallback(new CompletedCallback() {
                @Override
                public void onCompleted(final CloudFileTask t, final boolean success) {
                    // The back end reports once; a repeated report is ignored.
                    if (done.getAndSet(true)) {
                        return;
                    }
                    AppThreadUtils.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success && !TextUtils.isEmpty(t.getUrl())) {
                                results.set(index, t.getUrl());
                            }
                            next(index + 1);
                        }
                    });
                }
            });
            try {
                task.upload();
            } catch (Exception e) {
                e.printStackTrace();
                if (!done.getAndSet(true)) {
                    next(index + 1);
                }
            }
        }

        /**
         * Safe from any thread: the dialog posts the update to the main thread.
         */
        private void setProgress(int percent) {
            if (dialog instanceof ProgressDialog) {
                ((ProgressDialog) dialog).setProgress(percent);
            }
        }

        private void finish() {
            if (isGone()) {
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (callBack != null) {
                callBack.callBack(results);
            }
        }

        private boolean isGone() {
            Activity activity = ActivityUtils.asActivity(context);
            return activity != null && (activity.isFinishing() || activity.isDestroyed());
        }
    }
}
