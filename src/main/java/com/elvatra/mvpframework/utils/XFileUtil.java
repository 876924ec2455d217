/*
 * File helpers: the cache directory, new output paths for recordings and videos inside the app's
 * own storage, existence checks and unpacking of zip archives.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.elvatra.mvpframework.X;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class XFileUtil {

    /**
     * Whether shared external storage is mounted and writable.
     */
    public static boolean isCanUseSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's external cache directory when storage is available, else its internal one.
     */
    public static File getCacheDir(Context context) {
        File dir = null;
        if (isCanUseSD()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * Path for a new video file (.mp4) in the app's own storage; the file itself is not created.
     */
    public static String createMP4FileInBox() {
        return newFileInBox("video", ".mp4");
    }

    /**
     * Path for a new audio recording (.aac) in the app's own storage; the file itself is not
     * created.
     */
    public static String createRecorderFileInBox() {
        return newFileInBox("record", ".aac");
    }

    public static boolean fileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Extracts every entry of a zip archive into outDir, creating directories as needed and
     * overwriting existing files. Entries that would land outside outDir are rejected.
     */
    public static void unZip(File zipFile, String outDir) throws IOException {
        File target = new File(outDir);
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("cannot create " + outDir);
        }
        String root = target.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    File parent = out.getParentFile();
                    if (parent != null && !parent.isDirectory()) {
                        parent.mkdirs();
                    }
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os, buffer);
                    }
                }
                in.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static String newFileInBox(String folder, String suffix) {
        Context context = X.app();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, folder);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        String name = System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8) + suffix;
        return new File(dir, name).getAbsolutePath();
    }
}
