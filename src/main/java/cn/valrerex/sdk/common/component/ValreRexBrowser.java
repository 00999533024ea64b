/*
 * Full-screen WebView activity that serves two flows, chosen by the type intent extra. For AUTH it
 * opens a signed OAuth2 authorize URL; when the page redirects to REDIRECT_URL with state AUTH and
 * a code other than -1, it trades the code for an access token with a POST and returns userId,
 * accessToken, tokenExpirein and usernum in the result intent. For BIND it opens a signed bind
 * page and finishes with SUCCESS_RESULT as soon as the redirect with state BIND appears. onCreate
 * sets the type, key, secret and user id fields, and the later callbacks read them.
 */
package cn.valrerex.sdk.common.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ActivityResult;
import cn.valrerex.sdk.common.log.LogFormat;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.SignUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class ValreRexBrowser extends Activity {

    public static final String BIND = "BIND";

    public static final String AUTH = "AUTH";

    /**
     * Redirect target that both flows pass to the server; shouldOverrideUrlLoading treats URLs
     * that start with it as the end of a flow.
     */
    private static final String REDIRECT_URL = "https://api.video-service.example/oauth2/default.jsp";

    private WebView browserView;

    /**
     * Read from the intent for both types but used only by the AUTH URL and the token exchange.
     */
    private String appKey;

    private String appSecret;

    /**
     * AUTH or BIND; with any other value onCreate leaves the URL empty.
     */
    private String type;

    private String userId;

    /**
     * Called only from the AUTH redirect; it signs a JSON body holding just the current timestamp,
     * sends it as the POST body, and puts key, secret, code, redirect URI and signature in params.
     * GetAccessTokenServerHandler receives the reply and finishes the activity.
     */
    private void getAccessToken(String code) {
        MGHttpClient httpClient = new MGHttpClient();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("timestamps", String.valueOf(System.currentTimeMillis()));
        String request = JSON.toJSONString(paramsMap);
        Map<String, String> params = new HashMap<String, String>();
        params.put("appKey", appKey);
        params.put("appSecret", appSecret);
        params.put("code", code);
        params.put("redirectUri", REDIRECT_URL);
        params.put("sign", SignUtil.sign(this, request));
        params.put("signType", "RSA");
        params.put("clientId", MetaData.getValue(this, "VALREREX_CLIENT_ID"));
        MGHeader header = new MGHeader("application/json", null);
        MGHttpRequest mgRequest = new MGHttpRequest(Resource.getOauth2AccessToken(), MGRequestMethod.POST, header,
                params, request);
        try {
            httpClient.startAsyncHttpRequest(this, mgRequest, new GetAccessTokenServerHandler());
        } catch (UnsupportedEncodingException e) {
            Logg.e(LogFormat.format("oauth2",e.getMessage()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        browserView = new WebView(this);
        // The WebView fills a RelativeLayout built in code, so no layout resource is involved.
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        browserView.setLayoutParams(lp);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.addView(browserView);
        setContentView(relativeLayout);

        String url = "";
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        appKey = intent.getStringExtra("appKey");
        if (AUTH.equals(type)) {
            appSecret = intent.getStringExtra("appSecret");
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("timestamps", String.valueOf(System.currentTimeMillis()));
            String request = JSON.toJSONString(paramsMap);
            // The redirect URI, JSON request and signature are URI-encoded because they hold
            // characters such as slashes, colons, quotes and braces, while appKey and clientId go
            // in as they are; state=AUTH is later compared with type to recognise this flow's
            // redirect.
            url = String.format(
                    "%s?appKey=%s&redirectUri=%s&display=mobile&responseType=code&state=%s&request=%s&sign=%s&signType=RSA&clientId=%s",
                    Resource.getOauth2Authorize(), appKey, Uri.encode(REDIRECT_URL), AUTH, Uri.encode(request), Uri.encode(SignUtil.sign(this, request)),
                    MetaData.getValue(this, "VALREREX_CLIENT_ID"));
        } else if (BIND.equals(type)) {
            userId = intent.getStringExtra("userId");
            // Unlike AUTH, the user id, redirect URI and state go inside the signed JSON instead
            // of separate query parameters, so the signature covers them.
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("userId", userId);
            paramsMap.put("redirectUri", REDIRECT_URL);
            paramsMap.put("state", BIND);
            paramsMap.put("timestamps", String.valueOf(System.currentTimeMillis()));
            String request = JSON.toJSONString(paramsMap);
            url = String.format("%s?clientId=%s&request=%s&sign=%s", Resource.getPaymentBind(),
                    MetaData.getValue(this, "VALREREX_CLIENT_ID"), Uri.encode(request),
                    Uri.encode(SignUtil.sign(this, request)));
        }
        Logg.d(LogFormat.format("oauth2",url));
        browserView.getSettings().setJavaScriptEnabled(true);
        browserView.loadUrl(url);
        browserView.setWebViewClient(new BrowserWebViewClient());
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        browserView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private class BrowserWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the load, so a page that fails the check is not
            // shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logg.d(LogFormat.format("oauth2",url));
            // indexOf(...) == 0 means the URL begins with REDIRECT_URL: the redirect address
            // followed by ?state=BIND matches, while the same address appearing later in a URL
            // does not.
            if (url.indexOf(REDIRECT_URL) == 0) {
                Uri uri = Uri.parse(url);
                String state = uri.getQueryParameter("state");
                // A redirect whose state differs from this activity's type is ignored, and loading
                // goes on.
                if (type.equals(state)) {
                    if (AUTH.equals(type)) {
                        String code = uri.getQueryParameter("code");
                        // "-1" means the user did not authorize
                        if (!"-1".equals(code)) {
                            getAccessToken(code);
                        } else {
                            setResult(ActivityResult.INVALID_RESULT);
                            ValreRexBrowser.this.finish();
                        }
                    } else if (BIND.equals(type)) {
                        setResult(ActivityResult.SUCCESS_RESULT);
                        ValreRexBrowser.this.finish();
                    }
                }
            }
            // Returns false in every case, so the WebView goes on to load the URL itself, the
            // redirect page included, even when the activity is finishing.
            return false;
        }
    }

    /**
     * Both outcomes set a result and finish, so the caller's onActivityResult sees either
     * SUCCESS_RESULT with the token data or FAILURE_RESULT with no data.
     */
    class GetAccessTokenServerHandler extends MGHttpResponseHandler {

        @Override
        public void onSuccess(JSONObject result) {
            // A missing key gives a null extra; the response's userNum value is stored under the
            // lowercase key usernum.
            String userId = result.getString("userId");
            String accessToken = result.getString("accessToken");
            String tokenExpirein = result.getString("tokenExpirein");
            String usernum = result.getString("userNum");
            Intent intent = new Intent();
            intent.putExtra("userId", userId);
            intent.putExtra("accessToken", accessToken);
            intent.putExtra("tokenExpirein", tokenExpirein);
            intent.putExtra("usernum", usernum);
            ValreRexBrowser.this.setResult(ActivityResult.SUCCESS_RESULT, intent);
            ValreRexBrowser.this.finish();
        }

        @Override
        public void onFailure(String resultCode, String resultDesc) {
            setResult(ActivityResult.FAILURE_RESULT);
            ValreRexBrowser.this.finish();
        }
    }
}
