/*
 * Configures app WebViews. setUpWeb enables JavaScript, DOM storage and overview layout, chooses
 * the cache mode from current connectivity, and routes every in-page navigation through openLink.
 * openLink keeps URLs under GameConfig.BASE_URL in the WebView and sends all others to an
 * ACTION_VIEW intent.
 */
package com.bw.uefa.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bw.uefa.config.GameConfig;

/**
 * 页面中WebView的统一设置
 */
public class WebUtil {

    /**
     * 打开JS与本地存储，页面内的链接按 openLink 打开；没有网络时优先使用缓存
     */
    public static void setUpWeb(Context context, WebView webView) {
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setBuiltInZoomControls(false);
        // The cache mode is chosen once, at setup; a WebView set up offline keeps preferring its
        // cache after the network returns.
        setting.setCacheMode(NetWorkConnectedUtil.isNetworkConnected(context)
                ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openLink(view, url);
                // Returning true stops the WebView from loading the URL itself, since openLink has
                // already handled it.
                return true;
            }
        });
    }

    /**
     * 本站页面在当前WebView中打开；站外链接交给浏览器，不在带有本地接口（JSInterface）的页面中打开
     */
    public static void openLink(WebView view, String url) {
        // A plain string-prefix test, so BASE_URL must match exactly how the site's URLs begin.
        if (url.startsWith(GameConfig.BASE_URL)) {
            view.loadUrl(url);
        } else {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
