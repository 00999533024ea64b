package cn.valrerex.sdk.user.handler;

import cn.valrerex.sdk.user.bean.UserToken;

/**
 * DeviceLoginHandler
 * <p>
 * 设备登录 回调接口
 */
public abstract class DeviceLoginHandler {

    /**
     * 调用登录后的回调，将服务端返回的信息以参数的形式传回
     *
     * @param resultCode 接口返回码
     * @param resultDesc 接口返回信息
     * @param userToken  用户Token
     */
    public abstract void onResult(String resultCode, String resultDesc, UserToken userToken);
}
