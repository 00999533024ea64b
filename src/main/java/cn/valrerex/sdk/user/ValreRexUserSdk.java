package cn.valrerex.sdk.user;

import android.content.Context;
import android.content.Intent;

import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.user.auth.AuthHandler;
import cn.valrerex.sdk.user.handler.DeviceLoginHandler;
import cn.valrerex.sdk.user.handler.RefreshTokenHandler;
import cn.valrerex.sdk.user.service.ValreRexUserService;

import java.io.UnsupportedEncodingException;

/**
 * 用于登录流程调用方法的类
 */
public class ValreRexUserSdk {

    /**
     * One service per SDK object, shared by all calls on it.
     */
    private ValreRexUserService service = new ValreRexUserService();

    /**
     * 发起授权
     *
     * @param context 上下文
     * @param appKey 申请的AppKey
     * @param appSecret 申请的AppSecret
     * @param handler 授权结果回调
     */
    public void authorize(Context context, String appKey, String appSecret, AuthHandler handler) {

        // Nothing is caught here. Outcomes arrive through the AuthHandler.
        service.authorize(context, appKey, appSecret, handler);
    }

    /**
     * 授权页面返回结果后的回调处理
     *
     * @param requestCode    requestCode
     * @param resultCode     resultCode
     * @param data           data
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Takes the arguments of the host's onActivityResult once the authorization page returns.
        service.authorizeCallBack(requestCode, resultCode, data);
    }

    /**
     * 设备登录
     *
     * @param context context
     * @param handler handler
     */
    public void loginByDevice(Context context, final DeviceLoginHandler handler) {
        // Only UnsupportedEncodingException is turned into ERR_SDK. Other exceptions reach the
        // caller.
        try {
            service.loginByDevice(context, handler);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
        }
    }

    /**
     * 刷新token接口
     *
     * @param context context
     * @param userId userId
     * @param userToken userToken
     * @param handler handler
     */
    public void refreshToken(Context context, String userId, String userToken,
                             final RefreshTokenHandler handler) {
        // Unlike loginByDevice, any Exception, runtime ones included, is reported as ERR_SDK with
        // a null result.
        try {
            service.refreshToken(context, userId, userToken, handler);
        } catch (Exception e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
        }
    }
}
