/*
 * A WebView that wraps itself in a two-layer FrameLayout: a content layer holding the page, and a
 * full-size layer for HTML5 full-screen video that starts hidden. When the page asks for full
 * screen, the chrome client hides the page layer and puts the given view in the video layer.
 * hideCustomView reverses that and tells the page through the saved callback. Callers put
 * getLayout() on screen rather than the WebView, which already sits inside that layout.
 */
package com.bw.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 支持HTML5视频全屏的WebView：getLayout()为页面的根布局，
 * 页面中的视频全屏时显示在自定义视图层，退出全屏后回到网页
 */
public class HTML5WebView extends WebView {

    private FrameLayout mLayout;
    private FrameLayout mContentView;
    /**
     * Added after mContentView, so when it is visible it is drawn above the page.
     */
    private FrameLayout mCustomViewContainer;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    public HTML5WebView(Context context) {
        super(context);
        mLayout = new FrameLayout(context);
        mContentView = new FrameLayout(context);
        mCustomViewContainer = new FrameLayout(context);
        mCustomViewContainer.setVisibility(View.GONE);
        mLayout.addView(mContentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLayout.addView(mCustomViewContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This gives the WebView its parent here, so adding the WebView itself to another view
        // group would throw.
        mContentView.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Media in the page may start playing without a user gesture.
        settings.setMediaPlaybackRequiresUserGesture(false);
        setWebChromeClient(new ChromeClient());
    }

    /**
     * The root to put on screen; it holds the WebView, so showing the WebView alone would leave
     * out the video layer.
     */
    public FrameLayout getLayout() {
        return mLayout;
    }

    /**
     * True from an accepted onShowCustomView until the next hideCustomView.
     */
    public boolean inCustomView() {
        return mCustomView != null;
    }

    public void hideCustomView() {
        if (mCustomView == null) {
            return;
        }
        // The view is removed and the field cleared before the callback runs, so inCustomView is
        // already false and a nested onHideCustomView returns at once.
        mCustomView.setVisibility(View.GONE);
        mCustomViewContainer.removeView(mCustomView);
        mCustomView = null;
        mCustomViewContainer.setVisibility(View.GONE);
        mCustomViewCallback.onCustomViewHidden();
        mContentView.setVisibility(View.VISIBLE);
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one full-screen view is shown at a time: a second request is declined at once
            // through its own callback, and the current view stays.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mContentView.setVisibility(View.GONE);
            mCustomViewContainer.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;
            mCustomViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }
    }
}
