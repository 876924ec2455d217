/*
 * Result of FileUploadUtils: one entry per file given, in the same order, holding the file's cloud
 * URL, or "" for a file that could not be uploaded.
 */
package com.msdy.base.utils.cloudFile;

import java.util.List;

public interface FileUploadCallBack {
    void callBack(List<String> list);
}
