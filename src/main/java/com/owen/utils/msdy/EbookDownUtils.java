/*
 * Downloads an e-book archive with a progress dialog and unzips it on a worker thread. It then
 * locates the first .html file in the extracted folder and delivers a "file:" path to the listener
 * on the UI thread. down() builds the dialog, registers the download callbacks and queues the task
 * with the shared download manager. The success callback first checks that the progress dialog is
 * still showing, then hands the saved file to getUnZipPath.
 */
package com.owen.utils.msdy;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.AppThreadUtils;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.downloadFile.DownLoadFileManagerImpl;
import com.msdy.base.utils.downloadFile.DownLoadFileTask;
import com.msdy.base.utils.downloadFile.DownLoadListener;
import com.msdy.base.utils.listener.RunnablePack;
import com.owen.R;
import com.owen.dialog.DownLoadDialog;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 电子书下载工具类
 */

public class EbookDownUtils {
    private Context mContext;
    DownLoadDialog dialog;
    private String url;
    private String title;

    private Listener listener;

    public EbookDownUtils(Context context, String url, final Listener listener) {
        mContext = context;
        this.url = url;
        this.listener = listener;
    }

    /**
     * The title is optional; without it the dialog keeps the title from its layout.
     */
    public EbookDownUtils(Context context, String url, String title, Listener listener) {
        this(context, url, listener);
        this.title = title;
    }

    /**
     * Each call creates its own dialog and task, so repeated calls run separate downloads.
     */
    public void down() {
        final DownLoadDialog dialog = this.dialog = new DownLoadDialog(mContext);
        dialog.setCancelable(false);
        TextView txtTitle = dialog.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }
        dialog.show();
        final DownLoadFileTask task = new DownLoadFileTask();
        task.addListener(new DownLoadListener() {
            @Override
            public void downSuccess(DownLoadFileTask t) {
                // If the progress dialog is no longer showing, the finished download is ignored
                // and nothing is unzipped.
                if (!dialog.isShowing()) return;
                dialog.dismiss();
                if (t.isDown()) {
                    File root = new File(t.getSavePath());
                    // The wait dialog can be cancelled, but the unzip thread keeps running and
                    // still posts its result.
                    final Dialog wait = DialogUtils.getWait(mContext);
                    wait.setCancelable(true);
                    wait.show();
                    new Thread() {
                        @Override
                        public void run() {
                            // Unzipping and file listing happen off the UI thread; the result is
                            // then posted back with AppThreadUtils.
                            final String res = getUnZipPath(root);
                            AppThreadUtils.getInstance().runOnUiThread(new RunnablePack() {
                                @Override
                                public void work() {
                                    wait.dismiss();
                                    if (TextUtils.isEmpty(res)) {
                                        XToastUtil.showToast("未找到资源信息");
                                        return;
                                    }
                                    if (listener != null) {
                                        listener.OnDownSuccess(res);
                                    }
                                }
                            });
                        }
                    }.start();
                }
            }

            @Override
            public void downError(DownLoadFileTask t) {
                dialog.dismiss();
                XToastUtil.showToast("下载失败");
            }

            @Override
            public void onProgress(int downloadBytes, int totalBytes) {
                // The percentage is computed in double before truncation. For example, 512 of 2048
                // bytes gives 25.
                dialog.setVaul((int) ((double) downloadBytes / totalBytes * 100));
            }
        });
        task.setUrl(url);
        DownLoadFileManagerImpl.getInstance().addTask(task);
    }

    private String getUnZipPath(File file) {
        // The folder name is the file path with "zip" appended and no separator; for example,
        // /data/book becomes /data/bookzip.
        String savePath = file.getAbsolutePath() + "zip";
        try {
            XFileUtil.unZip(file.getAbsoluteFile(), savePath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        File savePathFile = new File(savePath);
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (TextUtils.isEmpty(name)) return false;
                // The match is case-insensitive and covers only ".html", not ".htm".
                if (name.toLowerCase().endsWith(".html")) {
                    return true;
                }
                return false;
            }
        };
        // Only the top level of the extracted folder is searched. File.listFiles does not promise
        // any order, so "first" means first as listed.
        File[] files = savePathFile.listFiles(filter);
        if (!EmptyUtils.isEmpty(files)) {
            // For example, the result might be "file:/data/bookzip/index.html". The toast
            // "未找到资源信息" is shown when this method returns null.
            return "file:" + files[0].getAbsolutePath();
        } else {
            return null;
        }
    }


    public interface Listener {
        void OnDownSuccess(String path);
    }
}
