/*
 * Keyed file cache backed by SQLite. insert copies the given file into the app's own folder
 * (files/YDBFileCache) and records key, copy path and time in a table, so the entry survives
 * later writes to the original path. getExistDBFileCacheEntity returns the entry only while its
 * copy still exists on disk, and drops rows whose file is gone. init must run first, with any
 * Context of the app.
 */
package com.msdy.base.utils.dbCache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.msdy.base.utils.MyString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class YDBFileCacheUtils {
    private static final String DB_NAME = "y_db_file_cache.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "file_cache";
    private static final String COL_KEY = "cache_key";
    private static final String COL_PATH = "file_path";
    private static final String COL_TIME = "cache_time";

    private static Helper helper;
    private static File cacheDir;

    public static synchronized void init(Context context) {
        if (helper == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            helper = new Helper(app);
            cacheDir = new File(app.getFilesDir(), "YDBFileCache");
        }
        cacheDir.mkdirs();
    }

    /**
     * Copies the file into the cache folder and stores it under key, replacing an older entry with
     * the same key. Returns false when not initialised or the file cannot be copied.
     */
    public static synchronized boolean insert(String key, String filePath) {
        if (helper == null || key == null || filePath == null) {
            return false;
        }
        File source = new File(filePath);
        if (!source.isFile()) {
            return false;
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File copy = new File(cacheDir, MyString.MD5Encode(key) + (dot > 0 ? name.substring(dot) : ""));
        try {
            if (!copy.getCanonicalPath().equals(source.getCanonicalPath())) {
                cacheDir.mkdirs();
                copyFile(source, copy);
            }
        } catch (IOException e) {
            e.printStackTrace();
            copy.delete();
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(COL_KEY, key);
        values.put(COL_PATH, copy.getAbsolutePath());
        values.put(COL_TIME, System.currentTimeMillis());
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * The entry for key whose file still exists, or null (also when not initialised).
     */
    public static synchronized DBFileCacheEntity getExistDBFileCacheEntity(String key) {
        if (helper == null || key == null) {
            return null;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        DBFileCacheEntity entity = null;
        try (Cursor cursor = db.query(TABLE, new String[]{COL_KEY, COL_PATH, COL_TIME},
                COL_KEY + " = ?", new String[]{key}, null, null, null)) {
            if (cursor.moveToFirst()) {
                entity = new DBFileCacheEntity(cursor.getString(0), cursor.getString(1), cursor.getLong(2));
            }
        }
        if (entity != null && (entity.getFilePath() == null || !new File(entity.getFilePath()).isFile())) {
            db.delete(TABLE, COL_KEY + " = ?", new String[]{key});
            entity = null;
        }
        return entity;
    }

    private static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                    + COL_KEY + " TEXT PRIMARY KEY, "
                    + COL_PATH + " TEXT NOT NULL, "
                    + COL_TIME + " INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
