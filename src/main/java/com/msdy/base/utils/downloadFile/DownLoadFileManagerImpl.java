/*
 * Shared download queue. init picks the folder (downLoadFile in the app's cache directory, external
 * when available); addTask saves each URL to a file named by the URL's MD5 plus the task's suffix.
 * A file already complete from an earlier run is reported as downloaded without a request. Other
 * tasks run on a small thread pool through FileDownUtils, which writes to a temporary file that is
 * renamed when complete; progress, success and failure reach the listeners on the main thread.
 */
package com.msdy.base.utils.downloadFile;

import android.content.Context;

import com.elvatra.mvpframework.X;
import com.msdy.base.utils.AppThreadUtils;
import com.msdy.base.utils.MyString;
import com.msdy.base.utils.cloudFile.FileDownUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DownLoadFileManagerImpl {
    private static final int THREADS = 3;
    private static volatile DownLoadFileManagerImpl instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Daemon threads, so pending downloads never keep the process alive on their own.
            Thread thread = new Thread(runnable, "DownLoadFile");
            thread.setDaemon(true);
            return thread;
        }
    });
    private File saveDir;

    private DownLoadFileManagerImpl() {
    }

    public static DownLoadFileManagerImpl getInstance() {
        if (instance == null) {
            synchronized (DownLoadFileManagerImpl.class) {
                if (instance == null) {
                    instance = new DownLoadFileManagerImpl();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        saveDir = new File(base, "downLoadFile");
        saveDir.mkdirs();
    }

    /**
     * Queues the task; a task without an http(s) URL fails at once (on the main thread).
     */
    public void addTask(final DownLoadFileTask task) {
        if (task == null) {
            return;
        }
        File dir = getSaveDir();
        if (dir == null || !FileDownUtils.isHttp(task.getUrl())) {
            notifyError(task);
            return;
        }
        final File target = new File(dir, MyString.MD5Encode(task.getUrl().trim()) + task.getSuffix());
        task.setSavePath(target.getAbsolutePath());
        task.setDown(false);
        if (target.isFile()) {
            task.setDown(true);
            notifySuccess(task);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (download(task, target)) {
                    task.setDown(true);
                    notifySuccess(task);
                } else {
                    notifyError(task);
                }
            }
        });
    }

    private synchronized File getSaveDir() {
        if (saveDir == null) {
            // Not initialised yet: fall back to the application held by the framework, if any.
            try {
                init(X.app());
            } catch (Exception e) {
                return null;
            }
        }
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return saveDir;
    }

    private boolean download(final DownLoadFileTask task, File target) {
        return FileDownUtils.downloadFile(task.getUrl(), target.getAbsolutePath(), new FileDownUtils.Progress() {
            private int lastPercent = -1;

            @Override
            public void onBytes(long received, long total) {
                if (total > 0) {
                    // Reported once per whole percent, so the main thread is not flooded.
                    int percent = (int) (received * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyProgress(task, received, total);
                    }
                }
            }
        });
    }

    private void notifyProgress(final DownLoadFileTask task, long received, long total) {
        final int progress = (int) Math.min(received, Integer.MAX_VALUE);
        final int max = (int) Math.min(total, Integer.MAX_VALUE);
        AppThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownLoadListener listener : task.getListeners()) {
                    listener.onProgress(progress, max);
                }
            }
        });
    }

    private void notifySuccess(final DownLoadFileTask task) {
        post(new Runnable() {
            @Override
            public void run() {
                for (DownLoadListener listener : task.getListeners()) {
                    listener.downSuccess(task);
                }
            }
        });
    }

    private void notifyError(final DownLoadFileTask task) {
        post(new Runnable() {
            @Override
            public void run() {
                for (DownLoadListener listener : task.getListeners()) {
                    listener.downError(task);
                }
            }
        });
    }

    /**
     * Results are always posted, never run inside addTask, so callers finish their own setup
     * before any callback arrives.
     */
    private void post(Runnable runnable) {
        AppThreadUtils.getInstance().runOnUiThread(runnable, 0);
    }
}
