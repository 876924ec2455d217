/*
 * Shows an about page in a WebView: every resume asks AboutPresenter for an AboutEntity, and the
 * presenter hands it back through setData, which either renders the entity's HTML or opens its
 * link. The WebView is found and prepared in initView, so it exists before any response can
 * arrive.
 */
package com.owen.ui.about;

import android.text.TextUtils;
import android.webkit.WebView;

import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.webView.MyWebViewUtils;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.model.AboutEntity;

@YContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity<AboutPresenter> implements AboutView {

    /**
     * Assigned in initView and used by setData, which relies on initView having run first.
     */
    protected WebView mWebview;

    @Override
    protected AboutPresenter createPresenter() {
        return new AboutPresenter();
    }

    @Override
    protected void initView() {
        mWebview = (WebView) findViewById(R.id.webView);
        // The WebView is set up by MyWebViewUtils before any content is loaded into it.
        MyWebViewUtils myWebViewUtils = new MyWebViewUtils(mContext, mWebview);
        myWebViewUtils.initWeb();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void setData(AboutEntity data) {
        // A null entity, an empty mode or a mode other than html or link leaves the page
        // unchanged; lowercasing lets "HTML" or "Link" match too.
        if (data != null) {
            String mode = data.getMode();
            if (!TextUtils.isEmpty(mode)) {
                mode = mode.toLowerCase();
                if (TextUtils.equals(mode, "html")) {
                    String html = data.getHtml() == null ? "" : data.getHtml();
                    // Wraps the fragment in a full page whose viewport locks the scale to the
                    // device width and whose CSS stretches images to full width and breaks long
                    // words, so the content fits narrow screens.
                    String data1 = "<!DOCTYPE html>" +
                            "<html>" +
                            "<head>" +
                            "<meta charset=utf-8>" +
                            "<meta name=viewport" +
                            " content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no,minimal-ui,viewport-fit=cover\">" +
                            "<meta name=screen-orientation content=portrait>" +
                            "<meta name=apple-mobile-web-app-capable content=yes>" +
                            "<meta name=format-detection content=\"telephone=no\">" +
                            "<meta charset=utf-8>" +
                            "<style type=\"text/css\">" +
                            " img {" +
                            "width:100%;" +
                            "height:auto;" +
                            "}" +
                            "body {" +
                            "word-wrap:break-word;" +
                            "}" +
                            "</style>" +
                            "</head>" +
                            "<body>" + html + "</body>" +
                            "</html>";
                    // Content that already contains "<html><header>" is loaded as it is; anything
                    // else gets the wrapper above. The base URL lets relative links and images
                    // resolve.
                    if (!html.contains("<html><header>")) {
                        mWebview.loadDataWithBaseURL(XUriUtil.getBaseUrl(), data1, "text/html", "utf-8", null);
                    } else {
                        mWebview.loadDataWithBaseURL(XUriUtil.getBaseUrl(), html, "text/html", "utf-8", null);
                    }

                } else if (TextUtils.equals(mode, "link")) {
                    mWebview.loadUrl(data.getLink());
                }
            }

        }
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in initData reloads the content every time the screen returns
        // to the front.
        super.onResume();
        mPresenter.getData();
    }
}
