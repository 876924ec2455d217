/*
 * One row of the file cache: the caller's key, the path of the cached copy and when it was stored
 * (milliseconds since the epoch).
 */
package com.msdy.base.utils.dbCache;

public class DBFileCacheEntity {
    private String key;
    private String filePath;
    private long time;

    public DBFileCacheEntity(String key, String filePath, long time) {
        this.key = key;
        this.filePath = filePath;
        this.time = time;
    }

    public String getFilePath() {
        return filePath;
    }
}
