/*
 * Clears cached files. With no folder given it empties the app's internal and external cache
 * directories (image cache, downloads kept there, temporary files); the directories themselves
 * stay. It returns how many bytes the deleted files held. Runs on the caller's thread, so call it
 * off the main thread.
 */
package com.msdy.base.utils;

import android.content.Context;

import java.io.File;

public class ClearCacheUtils {

    /**
     * dirPath: a folder to empty instead of the app's cache directories, or null for those.
     */
    public static long deleteCacheDirectory(Context context, String dirPath) {
        long freed = 0;
        if (dirPath != null) {
            freed += deleteContents(new File(dirPath));
        } else {
            freed += deleteContents(context.getCacheDir());
            freed += deleteContents(context.getExternalCacheDir());
        }
        return freed;
    }

    /**
     * Deletes everything inside dir and returns the size of the files that were removed.
     */
    private static long deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return 0;
        }
        long freed = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    freed += deleteContents(child);
                    child.delete();
                } else {
                    long size = child.length();
                    if (child.delete()) {
                        freed += size;
                    }
                }
            }
        }
        return freed;
    }
}
