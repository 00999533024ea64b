/*
 * Shows one of two fixed live-channel web pages full screen inside an HTML5WebView, chosen by the
 * contentId extra. onCreate hides the window chrome and action bar, picks the page address from
 * contentId, loads it, and installs a client that shows a blocking progress dialog while a page
 * loads and sends the user to NoNetActivity on a timeout. The lifecycle methods stop loading on
 * stop, save the web view's state and destroy it on destroy. The back key first closes any custom
 * view that the web view is showing.
 */
package com.bw.uefa.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bw.uefa.utils.ToastKit;
import com.bw.ui.view.HTML5WebView;

public class MainPlayerWebViewActivity extends AppCompatActivity {

    private String contentId;

    /**
     * These are the only content ids that map to a page; any other contentId leaves the address
     * empty.
     */
    public static final String CCTV5 = "601417670";
    public static final String CCTV5PLUS = "618742059";
    private int status;
    private boolean showWeb;
    private ActionBar actionBar;
    private HTML5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is not cancellable, so the user cannot dismiss it with back or outside taps;
        // it is dismissed only in onPageFinished.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("加载中......");
        pd.setCancelable(false);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        initData();

        // The address starts empty, so if contentId matches neither constant, including when the
        // extra is missing, the web view is asked to load an empty address.
        String url = "";

        if (CCTV5.equals(contentId)) {
            url = "http://sports.cctv.com/H5/CCTV5/index.shtml";
        }

        if (CCTV5PLUS.equals(contentId)) {
            url = "http://sports.cctv.com/H5/CCTV5plus/index.shtml";

        }

        webView = new HTML5WebView(this);
        webView.loadUrl(url);

        // The content view is the layout returned by the web view, not the web view itself, so the
        // web view sits inside that container.
        setContentView(webView.getLayout());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app has handled the link, and since nothing
                // loads it here, links tapped inside the page do not navigate.
                return true;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only a timeout is acted on, by showing a message and leaving for the no-network
                // screen; every other error gets the default handling alone.
                switch (errorCode) {
                    case WebViewClient.ERROR_TIMEOUT:
                        ToastKit.show(MainPlayerWebViewActivity.this, "连接超时，请刷新重试");
                        noNetGo(MainPlayerWebViewActivity.this);
                    default:
                        break;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pd.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pd.dismiss();
            }

        });


    }

    private void initData() {
        Intent intent = getIntent();
        contentId = intent.getStringExtra("contentId");
        // status and showWeb default to -1 and false when their extras are absent.
        status = intent.getIntExtra("status", -1);
        showWeb = intent.getBooleanExtra("showWeb", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the web view's history into the same bundle as the activity state.
        webView.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // We have to stop any JavaScript that is playing.
        webView.stopLoading();
        webView.removeAllViews();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes a custom view shown by the page and consumes the key; the default
            // back handling runs only when none is showing.
            if (webView.inCustomView()) {
                webView.hideCustomView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the no-network screen and finishes the given activity, so back does not return to the
     * failed page; the toast uses that activity as its context.
     */
    private static void noNetGo(Activity activity) {
        activity.startActivity(new Intent(activity, NoNetActivity.class));
        activity.finish();
        ToastKit.show(activity, "请检查网络链接");
    }
}
