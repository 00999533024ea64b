package cn.valrerex.sdk.service.auth.handler;

import cn.valrerex.sdk.service.auth.bean.AuthInfo;
import cn.valrerex.sdk.service.auth.bean.PlayExtResponse;

/**
 * 服务鉴权调用返回结果的回调
 */
public abstract class ServiceAuthHandler {

    /**
     * 服务调用结果的回调函数
     *
     * @param resultCode 结果代码
     * @param resultDesc 结果描述
     * @param authInfo   鉴权结果
     * @param response   建议播放参数
     */
    public abstract void onResult(
            String resultCode, String resultDesc, AuthInfo authInfo, PlayExtResponse response
    );
}
