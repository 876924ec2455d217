/*
 * Sets up a WebView for the app's pages: JavaScript and DOM storage on, pages fitted to the view
 * width without zoom controls, UTF-8 text, mixed http/https content allowed, and navigation kept
 * inside the WebView. With setActivityOpen(true) web links open in an outside app (the browser)
 * instead. Links with other schemes (tel:, mailto:, ...) always go to the app that handles them.
 * Call the setters before initWeb.
 */
package com.msdy.base.utils.webView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewUtils {
    private final Context context;
    private final WebView webView;
    private boolean activityOpen;

    public MyWebViewUtils(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setActivityOpen(boolean activityOpen) {
        this.activityOpen = activityOpen;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWeb() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl());
            }
        });
    }

    /**
     * Runs the script in the current page; a leading "javascript:" is accepted.
     */
    public void evaluateJavascript(String js) {
        if (js == null) {
            return;
        }
        webView.evaluateJavascript(js, null);
    }

    /**
     * Returns true when the link was handed to another app, false to let the WebView load it.
     */
    private boolean handleUrl(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        String scheme = uri.getScheme().toLowerCase();
        boolean web = scheme.equals("http") || scheme.equals("https");
        if (web && !activityOpen) {
            return false;
        }
        if (scheme.equals("file") || scheme.equals("about") || scheme.equals("data")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Nothing can open it: a web link then still loads in place, anything else is dropped.
            return !web;
        }
    }
}
