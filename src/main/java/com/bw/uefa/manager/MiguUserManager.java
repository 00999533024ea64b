/*
 * Holds the SDK instance and the user's OAuth token, stores the token in private preferences, and
 * runs user authorization and service authentication through the SDK. saveAccessToken writes four
 * string fields that initAccessToken reads back under the same keys, so a token saved in one run
 * can be restored in the next. authorize and serviceAuth take the SDK as a parameter; when it is
 * null they report a failure code to the handler instead of calling the SDK.
 */
package com.bw.uefa.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.valrerex.sdk.common.constants.ResourceType;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.core.ValreRexCoreSdk;
import cn.valrerex.sdk.service.auth.bean.Codec;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;
import cn.valrerex.sdk.user.auth.AuthHandler;
import cn.valrerex.sdk.user.auth.Oauth2AccessToken;
import cn.valrerex.sdk.user.constants.OauthCode;

/**
 * 咪咕用户管理：保存授权令牌，持有初始化后的sdk，授权及鉴权
 */
public class MiguUserManager {

    private static final String PREFERENCES_NAME = "migu_access_token";

    private static final String APP_KEY = "YOUR_APP_KEY";

    private static final String APP_SECRET = "YOUR_APP_SECRET";

    private ValreRexCoreSdk sdk; // 初始化成功后的sdk

    private Oauth2AccessToken accessToken; // 用户授权令牌

    public ValreRexCoreSdk getSdk() {
        return sdk;
    }

    public void setSdk(ValreRexCoreSdk sdk) {
        this.sdk = sdk;
    }

    public Oauth2AccessToken getAccessToken() {
        return accessToken;
    }

    /**
     * 从本地读取保存的令牌
     */
    public Oauth2AccessToken initAccessToken(Context context) {
        // Missing keys default to null, so on first launch every field passed to parseAccessToken
        // is null.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Bundle values = new Bundle();
        values.putString("userId", sp.getString("userId", null));
        values.putString("accessToken", sp.getString("accessToken", null));
        values.putString("expirein", sp.getString("expirein", null));
        values.putString("usernum", sp.getString("usernum", null));
        this.accessToken = Oauth2AccessToken.parseAccessToken(values);
        return this.accessToken;
    }

    /**
     * 保存授权成功后的令牌
     */
    public void saveAccessToken(Context context, Oauth2AccessToken token) {
        this.accessToken = token;
        // commit writes synchronously, so the values are stored before this returns; the keys must
        // match the ones read in initAccessToken.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("userId", token.getUserId())
                .putString("accessToken", token.getToken())
                .putString("expirein", token.getExpirein())
                .putString("usernum", token.getUsernum())
                .commit();
    }

    /**
     * 用户授权（打开授权页面），结果经 Activity 的 onActivityResult -> sdk.onActivityCallBack 返回
     */
    public void authorize(ValreRexCoreSdk sdk, Activity activity, AuthHandler handler) {
        if (sdk == null) {
            Bundle values = new Bundle();
            // With no SDK the handler still gets a result, carrying the enum name of
            // ERR_CLIENT_INFO under "code", and no authorization page opens.
            values.putString("code", OauthCode.ERR_CLIENT_INFO.name());
            handler.onComplete(values);
            return;
        }
        sdk.authorize(activity, APP_KEY, APP_SECRET, handler);
    }

    /**
     * 服务鉴权，未授权时使用设备登录的用户
     */
    public void serviceAuth(Context context, ValreRexCoreSdk sdk, String resourceId, ServiceAuthHandler handler) {
        if (sdk == null) {
            handler.onResult(ResultCode.ERR_INIT.name(), "sdk not init", null, null);
            return;
        }
        String userId = null;
        String token = null;
        // The user id and token are passed only for a token that is present and reports a valid
        // session; otherwise both stay null.
        if (accessToken != null && accessToken.isSessionValid()) {
            userId = accessToken.getUserId();
            token = accessToken.getToken();
        }
        // The resource id is always sent as a program id and requested with the normal codec.
        sdk.serviceAuth(context, userId, token, resourceId, ResourceType.POMS_PROGRAM_ID, Codec.normal, handler);
    }
}
