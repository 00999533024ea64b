package cn.valrerex.sdk.core.handler;

import cn.valrerex.sdk.common.handler.EncryptHandler;
import cn.valrerex.sdk.core.ValreRexCoreSdk;

/**
 * sdk初始化的回调，同时提供RSA加密
 */
public interface ValreRexCoreHandler extends EncryptHandler {

    /**
     * 设备登录（或刷新token）完成
     *
     * @param resultCode ResultCode
     * @param resultDesc 结果描述
     * @param sdk        成功时为可用的sdk，失败时为null
     */
    void initCallback(String resultCode, String resultDesc, ValreRexCoreSdk sdk);

    /**
     * 手机号码及分省计费策略查询完成，成功后才可以批价
     *
     * @param resultCode ResultCode
     * @param resultDesc 结果描述
     */
    void finishQueryChargePoint(String resultCode, String resultDesc);
}
