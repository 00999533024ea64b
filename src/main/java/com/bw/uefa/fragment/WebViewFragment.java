/*
 * Shows a web page in a WebView and lets the page's scripts call back into the app through a
 * bridge object registered as "JSInterface". The URL travels through the fragment arguments:
 * newInstance stores it, onCreate reads it and onCreateView loads it. The bridge can open login,
 * business and video screens, or ask WatchVideoManager for a game's stream and start a player that
 * fits the result. One ProgressDialog is shared: reload shows it and the WebViewClient dismisses
 * it when a page finishes. setWebVisibility and the lifecycle forwards use mWebView directly, so
 * they rely on onCreateView having run first.
 */
package com.bw.uefa.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.activity.BusinessActivity;
import com.bw.uefa.activity.LoginPage;
import com.bw.uefa.activity.MainPlayerActivity;
import com.bw.uefa.activity.PlayerLiveActivity;
import com.bw.uefa.activity.ShowGirlActivity;
import com.bw.uefa.manager.WatchVideoManager;
import com.bw.uefa.server.UserService;
import com.bw.uefa.utils.ToastKit;
import com.bw.uefa.utils.WebUtil;

import java.util.HashMap;

public class WebViewFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the URL and onCreate reads it back.
     */
    private static final String webURL = "weburl";
    /**
     * URL loaded in onCreateView; stays null when the fragment was created without arguments.
     */
    private String weburl;
    private WebView mWebView;
    private ProgressDialog progressDialog;

    /**
     * Keeping the URL in the arguments rather than in a field lets it survive when the framework
     * re-creates the fragment.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(webURL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs an empty public constructor to re-create the fragment, so all input must
     * come through newInstance's arguments.
     */
    public WebViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            weburl = getArguments().getString(webURL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        mWebView = (WebView) view.findViewById(R.id.webView);
        WebUtil.setUpWeb(getActivity(), mWebView);
        // Page scripts reach the bridge as JSInterface.startLogin() and so on; only methods
        // annotated @JavascriptInterface are callable from JavaScript.
        mWebView.addJavascriptInterface(new mJSInterface(), "JSInterface");
        mWebView.loadUrl(weburl);
        // The dialog is only created here, after loadUrl, and is not shown for this first load;
        // reload shows it.
        progressDialog = new ProgressDialog(getActivity());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog that reload showed; for the first load it was never shown, so
                // this has no effect.
                progressDialog.dismiss();
            }
        });
        return view;
    }

    private void flashWebList() {
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE and passes it straight to the WebView.
     */
    public void setWebVisibility(int visible) {
        mWebView.setVisibility(visible);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView resumes the processing it stopped in onPause.
        mWebView.onResume();
        flashWebList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView while the fragment is not in the foreground.
        mWebView.onPause();
    }

    /**
     * 重新加载web页面方法
     */
    public void reload() {
        // Before onCreateView has run there is no WebView, so the call does nothing.
        if (null != mWebView) {
            progressDialog.setMessage("正在加载...");
            progressDialog.show();
            // Clears the back/forward list, so after the reload the user cannot go back to pages
            // from before it.
            mWebView.clearHistory();
            mWebView.reload();
        }
    }

    /**
     * Methods of this object are called by the WebView on its own background thread, not on the UI
     * thread.
     */
    public class mJSInterface {
        @JavascriptInterface
        public void startLogin() {
            Intent intent = new Intent(WebViewFragment.this.getActivity(), LoginPage.class);
            WebViewFragment.this.startActivity(intent);
        }

        @JavascriptInterface
        public void startVideo(final String gameid, final String gamename,
                               final String collect) {
            // Stays null for a user who is not logged in, and is passed to getVideoUrl that way.
            Integer userid = null;
            if (GamecombApp.getInstance().getUserManager().isAlreadyLogin()) {
                userid = GamecombApp.getInstance().getUserManager().getUser()
                        .getId();
            }
            // gameid arrives from the page as a String; Integer.valueOf throws
            // NumberFormatException if it is not a number. The result arrives later through
            // notifyResult.
            GamecombApp.getInstance().getWatchVideoManager()
                    .getVideoUrl(WebViewFragment.this.getActivity(), Integer.valueOf(gameid), userid, 1, new WatchVideoManager.WatchVideoNotifyResult() {
                        @Override
                        public void notifyResult(String code, HashMap<String, String> data) {
                            // Code "0" means the stream lookup succeeded; any other code only
                            // shows a failure toast.
                            if (code.equals("0")) {
                                Intent intent = null;
                                // islive chooses the player: "1" opens MainPlayerActivity, "2"
                                // opens PlayerLiveActivity with the user id and collect extras,
                                // and any other number falls back to MainPlayerActivity. A missing
                                // or non-numeric islive makes Integer.valueOf throw.
                                switch (Integer.valueOf(data.get("islive"))) {
                                    case 1:
                                        intent = new Intent(WebViewFragment.this.getActivity(), MainPlayerActivity.class);
                                        break;
                                    case 2:
                                        intent = new Intent(WebViewFragment.this.getActivity(), PlayerLiveActivity.class);
                                        intent.putExtra("userid", UserService.getUserId(getActivity()));
                                        intent.putExtra("collect", collect);
                                        break;
                                    default:
                                        intent = new Intent(WebViewFragment.this.getActivity(), MainPlayerActivity.class);
                                }
                                // Extras added in every branch; the fee value from the response
                                // goes out under the key "videofee".
                                intent.putExtra("videourl", data.get("videourl"));
                                intent.putExtra("videofee", data.get("fee"));
                                intent.putExtra("islive", data.get("islive"));
                                intent.putExtra("sharetitle", data.get("sharetitle"));
                                intent.putExtra("shareDsc", data.get("shareDsc"));
                                intent.putExtra("gameid", gameid);
                                intent.putExtra("gamename", gamename);
                                WebViewFragment.this.getActivity().startActivity(intent);
                            } else {
                                ToastKit.show(WebViewFragment.this.getActivity(), "获取直播地址失败");
                            }
                        }
                    });

        }

        /**
         * Opens BusinessActivity with no url extra.
         */
        @JavascriptInterface
        public void showBusiness() {
            Intent intent = new Intent(WebViewFragment.this.getActivity(),
                    BusinessActivity.class);
            WebViewFragment.this.startActivity(intent);
        }

        /**
         * Despite its name, this also opens BusinessActivity, now with the url extra.
         */
        @JavascriptInterface
        public void showGirlWeb(String url) {
            Intent intent = new Intent(WebViewFragment.this.getActivity(),
                    BusinessActivity.class);
            intent.putExtra("url", url);
            WebViewFragment.this.startActivity(intent);
        }

        @JavascriptInterface
        public void showGirlVideo(String url) {
            Intent intent = new Intent(WebViewFragment.this.getActivity(),
                    ShowGirlActivity.class);
            intent.putExtra("url", url);
            // FLAG_ACTIVITY_NEW_TASK starts the video screen in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WebViewFragment.this.getActivity().startActivity(intent);
        }

        @JavascriptInterface
        public void showGirlVideo(String url, String gameid) {
            Intent intent = new Intent(WebViewFragment.this.getActivity(),
                    ShowGirlActivity.class);
            intent.putExtra("url", url);
            // The game id is stored as a String under the key Integer.class.getName(), so the
            // receiver must read it with getStringExtra and that key.
            intent.putExtra(Integer.class.getName(), gameid);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WebViewFragment.this.getActivity().startActivity(intent);
        }
    }
}
