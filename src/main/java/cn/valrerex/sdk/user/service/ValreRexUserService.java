/*
 * Exposes the user calls of the SDK: a browser-based authorization reported through AuthHandler,
 * and six signed HTTP calls (cmwap login, device login, sending an SMS code, SMS-code login,
 * logout and token refresh). Each HTTP method stores its callback in a field, builds a JSON body
 * with a millisecond timestamp, adds a traceid header plus clientId and sign parameters, and
 * starts an async POST on the shared client. Private response classes, one of them shared by both
 * user logins, turn the server JSON into beans and call the stored callback. Authorization needs
 * authorize first, then authorizeCallBack with the activity result.
 */
package cn.valrerex.sdk.user.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.valrerex.sdk.common.component.ValreRexBrowser;
import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ActivityCode;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.SdkUtil;
import cn.valrerex.sdk.common.util.SignUtil;
import cn.valrerex.sdk.user.auth.AuthHandler;
import cn.valrerex.sdk.user.bean.LoginSession;
import cn.valrerex.sdk.user.bean.MiguLoginInfo;
import cn.valrerex.sdk.user.bean.UserToken;
import cn.valrerex.sdk.user.constants.OauthCode;
import cn.valrerex.sdk.user.handler.DeviceLoginHandler;
import cn.valrerex.sdk.user.handler.LoginoutHandler;
import cn.valrerex.sdk.user.handler.RefreshTokenHandler;
import cn.valrerex.sdk.user.handler.SendSmscodeHandler;
import cn.valrerex.sdk.user.handler.UserLoginHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * ValreRexUserService 授权及登录登出接口
 *
 */
public class ValreRexUserService {

    public ValreRexUserService() {
        super();
    }

    //授权回调
    private AuthHandler authHandler;

    //网络请求客户端
    private MGHttpClient client = new MGHttpClient();

    //设备登录回调
    private DeviceLoginHandler deviceLoginHandler;

    //登出回调
    private LoginoutHandler loginoutHandler;

    //刷新用户Token回调
    private RefreshTokenHandler refreshTokenHandler;

    //发送短息验证码回调
    private SendSmscodeHandler sendSmscodeHandler;

    // 用户登录回调
    private UserLoginHandler loginHandler;

    /**
     * 接口名: cmwap 用户登录接口(免密登录)。
     *
     * @param context
     * @param handler
     * @throws Exception
     */
    public void loginByCmwap(Context context, UserLoginHandler handler) throws Exception {

        // The field is read when LoginServerHandler is constructed below, so it must be set first;
        // each response class copies its callback then, and a later call replacing the field does
        // not redirect a request already sent.
        this.loginHandler = handler;

        Map<String, Object> body = new HashMap<String, Object>();
        // Milliseconds since the epoch as a string, new for each request and part of the signed
        // body.
        body.put("timestamp", String.valueOf(System.currentTimeMillis()));
        body.put("deviceId", MetaData.getValue(context, "VALREREX_DEVICE_ID"));

        // The same string is both signed and sent as the body, so any change to the body has to
        // happen before this line.
        String content = JSON.toJSONString(body);

        Map<String, String> headerMap = new HashMap<String, String>();

        // Each request gets its own trace id, carried only in the header and not in the signed
        // body.
        String traceId = SdkUtil.generateTraceID();
        headerMap.put("traceid", traceId);
        MGHeader header = new MGHeader("application/json", headerMap);

        Map<String, String> params = new HashMap<String, String>();
        String clientId = MetaData.getValue(context, "VALREREX_CLIENT_ID");
        // clientId and the sign computed by SignUtil from content travel as request parameters
        // beside the JSON body; headers such as traceid are not passed to the signing call.
        params.put("clientId", clientId);

        //签名
        params.put("sign", SignUtil.sign(context, content));

        String url = Resource.getLoginCmwap();
        // Body, header and parameters are combined into one POST for the cmwap login URL taken
        // from Resource.
        MGHttpRequest request = new MGHttpRequest(url, MGRequestMethod.POST, header, params, content);

        // Returns at once; the outcome arrives later through LoginServerHandler, the same class
        // loginBySmscode uses, so both report via UserLoginHandler.
        client.startAsyncHttpRequest(context, request, new LoginServerHandler());

    }

    /**
     * 接口名: 设备登录接口
     *
     * @param context
     * @param handler
     * @throws UnsupportedEncodingException
     */
    public void loginByDevice(Context context, DeviceLoginHandler handler) throws UnsupportedEncodingException {
        // Stored before DeviceLoginServerHandler is built at the end, since that class copies the
        // field at construction.
        this.deviceLoginHandler = handler;
        //Bean转为json字符串
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("deviceId", MetaData.getValue(context, "VALREREX_DEVICE_ID"));
        // Unlike the other calls, this body also carries deviceType, read through MetaData under
        // VALREREX_DEVICE_TYPE.
        body.put("deviceType", MetaData.getValue(context, "VALREREX_DEVICE_TYPE"));
        body.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String content = JSON.toJSONString(body);

        Map<String, String> headerMap = new HashMap<String, String>();

        String traceId = SdkUtil.generateTraceID();
        headerMap.put("traceid", traceId);
        MGHeader header = new MGHeader("application/json", headerMap);

        Map<String, String> params = new HashMap<String, String>();
        String clientId = MetaData.getValue(context, "VALREREX_CLIENT_ID");
        params.put("clientId", clientId);

        //签名
        params.put("sign", SignUtil.sign(context, content));

        String url = Resource.getLoginDevice();
        MGHttpRequest request = new MGHttpRequest(url, MGRequestMethod.POST, header, params, content);
        // DeviceLoginServerHandler treats LOGIN_SUCCESS, not ACCEPTED, as the success code.
        client.startAsyncHttpRequest(context, request, new DeviceLoginServerHandler());

    }

    /**
     * 接口名: 发送短信验证码
     *
     * @param context
     * @param phoneNum
     * @param handler
     * @throws Exception
     */
    public void sendSmscode(Context context, String phoneNum, SendSmscodeHandler handler) throws Exception {

        // Only emptiness is checked, not the number's format. A null or empty value throws before
        // any field changes, so the previous sendSmscodeHandler stays in place.
        if (TextUtils.isEmpty(phoneNum)) {
            throw new MissParameterException("miss info [phoneNum]");
        }
        this.sendSmscodeHandler = handler;
        //Bean转为json字符串
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The number travels in the signed body under the key mobile.
        body.put("mobile", phoneNum);
        String content = JSON.toJSONString(body);

        Map<String, String> headerMap = new HashMap<String, String>();

        String traceId = SdkUtil.generateTraceID();
        headerMap.put("traceid", traceId);
        MGHeader header = new MGHeader("application/json", headerMap);

        Map<String, String> params = new HashMap<String, String>();
        String clientId = MetaData.getValue(context, "VALREREX_CLIENT_ID");
        params.put("clientId", clientId);

        //签名
        params.put("sign", SignUtil.sign(context, content));

        String url = Resource.getLoginSendSmsCode();
        MGHttpRequest request = new MGHttpRequest(url, MGRequestMethod.POST, header, params, content);
        // On ACCEPTED the callback gets a LoginSession whose loginSessionId is the value
        // loginBySmscode sends with the code.
        client.startAsyncHttpRequest(context, request, new SendSmscodeServerHandler());

    }

    /**
     * @param context
     * @param phoneNum
     * @param loginSessionId
     * @param smsCode
     * @param handler
     * @description: 短信验证码登录
     */
    public void loginBySmscode(Context context, String phoneNum, String loginSessionId, String smsCode, UserLoginHandler handler) throws Exception {

        // phoneNum and smsCode must be non-empty or MissParameterException is thrown before
        // loginHandler is replaced; loginSessionId is not checked.
        if (TextUtils.isEmpty(phoneNum)) {
            throw new MissParameterException("miss info [phoneNum]");
        }
        if (TextUtils.isEmpty(smsCode)) {
            throw new MissParameterException("miss info [validateCode]");
        }
        this.loginHandler = handler;
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("mobile", phoneNum);
        // A null loginSessionId is dropped from the JSON, since fastjson leaves out null map
        // values unless told otherwise.
        body.put("loginSessionId", loginSessionId);
        body.put("validateCode", smsCode);
        body.put("deviceId", MetaData.getValue(context, "VALREREX_DEVICE_ID"));
        body.put("timestamp", String.valueOf(System.currentTimeMillis()));

        String content = JSON.toJSONString(body);

        Map<String, String> headerMap = new HashMap<String, String>();
        String traceId = SdkUtil.generateTraceID();
        headerMap.put("traceid", traceId);
        MGHeader header = new MGHeader("application/json", headerMap);

        Map<String, String> params = new HashMap<String, String>();
        String clientId = MetaData.getValue(context, "VALREREX_CLIENT_ID");
        params.put("clientId", clientId);
        // The URL is fetched before signing here, unlike the other calls; the order has no effect
        // because the sign depends only on context and content.
        String url = Resource.getLoginBySmscode();
        //签名
        params.put("sign", SignUtil.sign(context, content));

        // Replies go through LoginServerHandler, shared with loginByCmwap, which parses a
        // loginSession only when the reply has that key.
        MGHttpRequest request = new MGHttpRequest(url, MGRequestMethod.POST, header, params, content);
        //发送异步请求
        client.startAsyncHttpRequest(context, request, new LoginServerHandler());
    }


    /**
     * 登出
     *
     * @param context
     */
    public void loginout(Context context, String userId, String userToken, LoginoutHandler handler) throws Exception {

        // Only userToken is required; userId goes into the header as given, even if null or empty.
        if (TextUtils.isEmpty(userToken)) {
            throw new MissParameterException("miss info [userToken]");
        }
        this.loginoutHandler = handler;
        //Bean转为json字符串
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The body holds just the timestamp; identity travels in the userId and userToken headers,
        // which are not passed to SignUtil.sign.
        String content = JSON.toJSONString(body);

        Map<String, String> headerMap = new HashMap<String, String>();

        String traceId = SdkUtil.generateTraceID();
        headerMap.put("traceid", traceId);
        headerMap.put("userId", userId);
        headerMap.put("userToken", userToken);
        MGHeader header = new MGHeader("application/json", headerMap);

        Map<String, String> params = new HashMap<String, String>();
        String clientId = MetaData.getValue(context, "VALREREX_CLIENT_ID");
        params.put("clientId", clientId);

        //签名
        params.put("sign", SignUtil.sign(context, content));

        String url = Resource.getLoginLoginout();
        MGHttpRequest request = new MGHttpRequest(url, MGRequestMethod.POST, header, params, content);
        // LoginoutServerHandler reports only the code and description; no bean is parsed on
        // logout.
        client.startAsyncHttpRequest(context, request, new LoginoutServerHandler());

    }

    /**
     * 刷新用户Token
     *
     * @param context
     */
    public void refreshToken(Context context, String userId, String userToken, RefreshTokenHandler handler) throws Exception {

        // Both userId and userToken must be non-empty; either one missing throws before
        // refreshTokenHandler is replaced, so an earlier callback is kept.
        if (TextUtils.isEmpty(userToken) || TextUtils.isEmpty(userId)) {
            throw new MissParameterException("miss info [userId] or [userToken]");
        }
        this.refreshTokenHandler = handler;
        //Bean转为json字符串
        Map<String, Object> body = new HashMap<String, Object>();
        // deviceId goes in the signed body while the credentials go in headers, the same split as
        // loginout.
        body.put("deviceId", MetaData.getValue(context, "VALREREX_DEVICE_ID"));
        body.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String content = JSON.toJSONString(body);

        Map<String, String> headerMap = new HashMap<String, String>();

        String traceId = SdkUtil.generateTraceID();
        headerMap.put("traceid", traceId);
        headerMap.put("userId", userId);
        headerMap.put("userToken", userToken);
        MGHeader header = new MGHeader("application/json", headerMap);

        Map<String, String> params = new HashMap<String, String>();
        String clientId = MetaData.getValue(context, "VALREREX_CLIENT_ID");
        params.put("clientId", clientId);

        //签名
        params.put("sign", SignUtil.sign(context, content));

        String url = Resource.getLoginTokenRefresh();
        MGHttpRequest request = new MGHttpRequest(url, MGRequestMethod.POST, header, params, content);
        // RefreshTokenServerHandler accepts both ACCEPTED and REFRESH_TOKEN_SUCCESS as success.
        client.startAsyncHttpRequest(context, request, new RefreshTokenServerHandler());

    }

    /**
     * 授权请求回调
     *
     * @param requestCode 请求码
     * @param resultCode  授权结果码
     * @param data        授权返回数据
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {

        // Result codes mapped below: 0 and 2 become error codes in the Bundle and 1 copies the
        // token extras. 0 is also Activity.RESULT_CANCELED, so a cancelled browser reports
        // ERR_CLIENT_INFO.
        final int SUCCESS = 1;
        final int ERROR = 0;
        final int ERROR_TOKEN = 2;

        Bundle values = new Bundle();

        // Results for other request codes are ignored and authHandler is not called, so the host
        // can forward every activity result here.
        if (requestCode == ActivityCode.SDKBROWSER_CODE) {

            // Any other value, such as RESULT_OK (-1), matches no case and leaves the Bundle
            // empty, yet onComplete is still called with it.
            switch (resultCode) {

                case ERROR:
                    // Errors put only the enum name under code, e.g. "ERR_CLIENT_INFO";
                    // parseAccessToken then finds no accessToken and isSessionValid returns false.
                    values.putString("code", OauthCode.ERR_CLIENT_INFO.name());
                    break;
                case ERROR_TOKEN:
                    values.putString("code", OauthCode.ERR_GET_TOKEN.name());
                    break;
                case SUCCESS:

                    // The expiry extra is named tokenExpirein but is stored under expirein, the
                    // key parseAccessToken reads; these four Bundle keys must stay in step with
                    // that method.
                    String userId = data.getStringExtra("userId");
                    String accessToken = data.getStringExtra("accessToken");
                    String expirein = data.getStringExtra("tokenExpirein");
                    String usernum = data.getStringExtra("usernum");

                    values.putString("userId", userId);
                    values.putString("accessToken", accessToken);
                    values.putString("expirein", expirein);
                    values.putString("usernum", usernum);
                    break;
            }

            // authHandler is the one set by the latest authorize call on this instance.
            authHandler.onComplete(values);
        }
    }

    /**
     * 授权
     *
     * @param context
     * @param appKey   申请的AppKey
     * @param appSecret 申请的AppSecret
     * @param handler 授权回调
     */
    public void authorize(Context context, String appKey, String appSecret, AuthHandler handler) {

        // Kept in a field because the result arrives later through authorizeCallBack, not through
        // this method.
        this.authHandler = handler;

        Intent intent = new Intent(context, ValreRexBrowser.class);
        // ValreRexBrowser receives type AUTH, appKey and appSecret as Intent extras; neither key
        // is checked for emptiness here.
        intent.putExtra("type", "AUTH");
        intent.putExtra("appKey", appKey);
        intent.putExtra("appSecret", appSecret);

        // context must be an Activity, or this cast throws ClassCastException; the request code
        // SDKBROWSER_CODE is the one authorizeCallBack filters on.
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, ActivityCode.SDKBROWSER_CODE);
    }

    /**
     * 服务器结果回调处理
     */
    private class LoginServerHandler extends MGHttpResponseHandler {
        /**
         * Copies the outer loginHandler when the instance is created, just before the request
         * starts, so each request answers the callback given to the call that sent it.
         */
        private final UserLoginHandler loginHandler = ValreRexUserService.this.loginHandler;

        /**
         * 失败异常信息
         *
         * @param resultCode 返回码
         * @param resultDesc 返回描述
         */
        @Override
        public void onFailure(String resultCode, String resultDesc) {
            // Failures carry no beans: all three data arguments are null.
            loginHandler.onResult(resultCode, resultDesc, null, null, null);
        }

        /**
         * 成功返回数据信息
         *
         * @param data json数据
         */
        @Override
        public void onSuccess(JSONObject data) {
            String resultCode = data.getString("resultCode");
            String resultDesc = data.getString("resultDesc");
            UserToken userToken = null;
            LoginSession loginSession = null;
            MiguLoginInfo miguLoginInfo = null;
            // Beans are read only when resultCode equals ACCEPTED; any other code gives nulls even
            // if data is present. getObject returns null for a missing key, so userToken or
            // miguLoginInfo can still be null on ACCEPTED.
            if (ResultCode.ACCEPTED.name().equals(resultCode)) {
                miguLoginInfo = data.getObject("miguLoginInfo", MiguLoginInfo.class);
                userToken = data.getObject("userToken", UserToken.class);
                if (data.containsKey("loginSession")) {
                    loginSession = data.getObject("loginSession", LoginSession.class);
                }
            }
            loginHandler.onResult(resultCode, resultDesc, miguLoginInfo, userToken, loginSession);
        }
    }

    /**
     * 服务器结果回调处理
     */
    private class DeviceLoginServerHandler extends MGHttpResponseHandler {
        /**
         * Captured at construction, like the other response classes, so overlapping device logins
         * keep their own callbacks.
         */
        private final DeviceLoginHandler deviceLoginHandler = ValreRexUserService.this.deviceLoginHandler;

        /**
         * 失败异常信息
         *
         * @param resultCode 返回码
         * @param resultDesc 返回描述
         */
        @Override
        public void onFailure(String resultCode, String resultDesc) {

            deviceLoginHandler.onResult(resultCode, resultDesc, null);
        }

        /**
         * 成功返回数据信息
         *
         * @param data json数据
         */
        @Override
        public void onSuccess(JSONObject data) {
            String resultCode = data.getString("resultCode");
            String resultDesc = data.getString("resultDesc");
            UserToken dataBean = null;
            // Success here is LOGIN_SUCCESS, not ACCEPTED; a device reply with resultCode ACCEPTED
            // would pass a null token.
            if (ResultCode.LOGIN_SUCCESS.name().equals(resultCode)) {
                dataBean = data.getObject("userToken", UserToken.class);
            }
            deviceLoginHandler.onResult(resultCode, resultDesc, dataBean);
        }
    }

    /**
     * 服务器结果回调处理
     */
    private class SendSmscodeServerHandler extends MGHttpResponseHandler {
        private final SendSmscodeHandler sendSmscodeHandler = ValreRexUserService.this.sendSmscodeHandler;

        /**
         * 失败异常信息
         *
         * @param resultCode 返回码
         * @param resultDesc 返回描述
         */
        @Override
        public void onFailure(String resultCode, String resultDesc) {

            sendSmscodeHandler.onResult(resultCode, resultDesc, null);
        }

        /**
         * 成功返回数据信息
         *
         * @param data json数据
         */
        @Override
        public void onSuccess(JSONObject data) {
            String resultCode = data.getString("resultCode");
            String resultDesc = data.getString("resultDesc");
            LoginSession dataBean = null;
            // With ACCEPTED the loginSession object, holding the id for loginBySmscode and the
            // optional image bytes, is parsed; otherwise null is passed.
            if (ResultCode.ACCEPTED.name().equals(resultCode)) {
                dataBean = data.getObject("loginSession", LoginSession.class);
            }
            sendSmscodeHandler.onResult(resultCode, resultDesc, dataBean);
        }
    }

    /**
     * 服务器结果回调处理
     */
    private class RefreshTokenServerHandler extends MGHttpResponseHandler {
        private final RefreshTokenHandler refreshTokenHandler = ValreRexUserService.this.refreshTokenHandler;

        /**
         * 失败异常信息
         *
         * @param resultCode 返回码
         * @param resultDesc 返回描述
         */
        @Override
        public void onFailure(String resultCode, String resultDesc) {

            refreshTokenHandler.onResult(resultCode, resultDesc, null);
        }

        /**
         * 成功返回数据信息
         *
         * @param data json数据
         */
        @Override
        public void onSuccess(JSONObject data) {
            String resultCode = data.getString("resultCode");
            String resultDesc = data.getString("resultDesc");
            UserToken dataBean = null;
            // Two codes count as success; e.g. a reply with resultCode REFRESH_TOKEN_SUCCESS and a
            // userToken object yields that token, while any other code yields null.
            if (ResultCode.ACCEPTED.name().equals(resultCode) || ResultCode.REFRESH_TOKEN_SUCCESS.name().equals(resultCode)) {
                dataBean = data.getObject("userToken", UserToken.class);
            }
            refreshTokenHandler.onResult(resultCode, resultDesc, dataBean);
        }
    }

    /**
     * 服务器结果回调处理
     */
    private class LoginoutServerHandler extends MGHttpResponseHandler {
        private final LoginoutHandler loginoutHandler = ValreRexUserService.this.loginoutHandler;

        /**
         * 失败异常信息
         *
         * @param resultCode 返回码
         * @param resultDesc 返回描述
         */
        @Override
        public void onFailure(String resultCode, String resultDesc) {
            loginoutHandler.onResult(resultCode, resultDesc);
        }

        /**
         * 成功返回数据信息
         *
         * @param data json数据
         */
        @Override
        public void onSuccess(JSONObject data) {
            String resultCode = data.getString("resultCode");
            String resultDesc = data.getString("resultDesc");
            // Success and failure reach the callback the same way, so the caller tells them apart
            // only by resultCode.
            loginoutHandler.onResult(resultCode, resultDesc);
        }
    }

}
