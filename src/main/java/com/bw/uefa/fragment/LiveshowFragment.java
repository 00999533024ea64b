/*
 * Hosts a web page in a WebView, loads the address in GameConfig.VIDEO_URI and keeps links inside
 * the same view. Page script can call startVideo through the object registered as JSInterface.
 * That call opens PlayerPagerActivity only when the last page that started loading is on the host
 * of VIDEO_URI. A full-screen view requested by the page goes into videoView while the WebView is
 * hidden, and the WebView is shown again when the page leaves full screen.
 */
package com.bw.uefa.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bw.uefa.activity.PlayerPagerActivity;
import com.bw.uefa.config.GameConfig;

@SuppressLint("SetJavaScriptEnabled")
public class LiveshowFragment extends AppBaseFragment {

    private static final String TAG = "LiveshowFragment";

    private View mView;
    private WebView webView;
    private FrameLayout videoView;
    private View mCustomView;
    /**
     * onPageStarted writes this on the UI thread, and it is read from the thread that runs
     * JavaScript interface calls, hence volatile.
     */
    private volatile String mPageUrl;

    @Override
    public int loadLayout() {
        return 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        return mView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        videoView = null;
        webView = null;

        WebSettings webSettings = webView.getSettings();
        // Zoom is turned on here and off again below, so the last call wins and the built-in zoom
        // controls end up off.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        // Page script reaches startVideo as JSInterface.startVideo(address).
        webView.addJavascriptInterface(new mJSInterface(), "JSInterface");
        webView.setWebChromeClient(mClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url in this view and returning true keeps navigation inside the
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded so that startVideo can check which page is calling it.
                mPageUrl = url;
            }
        });

        webView.loadUrl(GameConfig.VIDEO_URI);


    }

    private WebChromeClient mClient = new WebChromeClient() {

        // Kept so that onHideCustomView can tell the WebView the full-screen view is gone.
        WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(this);
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(webView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            webView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            // Only one full-screen view is shown at a time, and a second request is declined at
            // once through its callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
            } else {
                videoView.addView(view);
                mCustomView = view;
                customViewCallback = callback;
                videoView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideCustomView() {
            // A hide with nothing shown is ignored; otherwise the view is removed and mCustomView
            // cleared so the next show is accepted, then the callback is notified and the WebView
            // shown again.
            if (mCustomView != null) {
                mCustomView.setVisibility(View.GONE);
                videoView.removeView(mCustomView);
                mCustomView = null;
                videoView.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();
                webView.setVisibility(View.VISIBLE);
            }
        }
    };

    private boolean isVideoPage(String url) {
        if (url == null) {
            return false;
        }
        // Compares hosts only, ignoring letter case, scheme and path, and a null host in VIDEO_URI
        // makes every page fail the check.
        String homeHost = Uri.parse(GameConfig.VIDEO_URI).getHost();
        return homeHost != null && homeHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the WebView resumes or pauses its own processing along with the fragment,
        // and the null check covers a WebView that was never set.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    public class mJSInterface {

        /**
         * Called from page script on a thread other than the UI thread, and a call from a page on
         * another host is logged and dropped.
         */
        @JavascriptInterface
        public void startVideo(String videoAddress) {
            Log.i(TAG, "startVideo videoAddress:" + videoAddress);
            if (!isVideoPage(mPageUrl)) {
                Log.w(TAG, "startVideo ignored for page:" + mPageUrl);
                return;
            }
            Intent itemIntent = new Intent(getActivity(), PlayerPagerActivity.class);
            itemIntent.putExtra("videourl", videoAddress);
            getActivity().startActivity(itemIntent);
        }
    }
}
