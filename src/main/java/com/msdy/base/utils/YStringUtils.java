/*
 * Text helpers for server data: defaults for missing values, plain text out of an HTML fragment,
 * and absolute resource URLs for paths that the "java" server returns relative to its base
 * address (BaseApi.LOCAL_SERVER_URL_JAVA).
 */
package com.msdy.base.utils;

import android.text.Html;

import com.elvatra.mvpframework.http.BaseApi;
import com.msdy.base.utils.cloudFile.FileDownUtils;

public class YStringUtils {

    /**
     * Returns the fallback for null, empty or literal "null" text, otherwise the text itself.
     */
    public static String getReplaceNullStr(String str, String fallback) {
        if (str == null || str.isEmpty() || "null".equals(str)) {
            return fallback;
        }
        return str;
    }

    /**
     * The readable text of an HTML fragment: tags are removed, entities decoded, block ends become
     * line breaks, and image placeholders are dropped. Null gives "".
     */
    public static String getHtmlString(String html) {
        if (html == null || html.isEmpty()) {
            return "";
        }
        String text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        return text.replace("\uFFFC", "").trim();
    }

    /**
     * An http(s) URL is kept; anything else is taken as a path on the java server and prefixed with
     * its base address. Null or empty input is returned unchanged.
     */
    public static String getNewUrlJava(String url) {
        if (url == null || url.isEmpty() || FileDownUtils.isHttp(url)) {
            return url;
        }
        String base = BaseApi.LOCAL_SERVER_URL_JAVA;
        if (base == null) {
            return url;
        }
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }

    /**
     * Image addresses resolve the same way as other java-server resources.
     */
    public static String getNewImgUrlJava(String url) {
        return getNewUrlJava(url);
    }
}
