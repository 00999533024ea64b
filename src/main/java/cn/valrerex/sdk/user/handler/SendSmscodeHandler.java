package cn.valrerex.sdk.user.handler;

import cn.valrerex.sdk.user.bean.LoginSession;

/**
 * SendSmscodeHandler
 * <p>
 * 发送短信验证码 回调接口
 */
public abstract class SendSmscodeHandler {

    /**
     * 发送短信验证码后的回调，将服务端返回的信息以参数的形式传回
     *
     * @param resultCode   接口返回码
     * @param resultDesc   接口返回信息
     * @param loginSession 登录会话信息
     */
    public abstract void onResult(String resultCode, String resultDesc, LoginSession loginSession);
}
