package cn.valrerex.sdk.user.handler;

import cn.valrerex.sdk.user.bean.UserProfile;

/**
 * GetUserInfoHandler
 * <p>
 * 获取用户基本信息 回调接口
 */
public abstract class GetUserInfoHandler {

    /**
     * 获取用户信息后的回调，将服务端返回的信息以参数的形式传回
     *
     * @param resultCode  接口返回码
     * @param resultDesc  接口返回信息
     * @param userProfile 用户基本信息
     */
    public abstract void onResult(String resultCode, String resultDesc, UserProfile userProfile);
}
