/*
 * Common WebView settings for pages of the app's own content: JavaScript and DOM storage on, local
 * file access for downloaded books, pages scaled to fit the view, and mixed http/https content
 * allowed.
 */
package com.elvatra.mvpframework.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {

    public static void seWebSettingst(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
}
