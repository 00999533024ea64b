package cn.valrerex.sdk.common.constants;

/**
 * 异常错误码，主要用于错误回传结果处理
 *
 */
public enum ErrCode { // 结果代码
    /**
     * These are error-callback kinds, a separate type from ResultCode, despite the shared
     * ERR_UNKNOWN name.
     */
    ERR_SDK, // sdk相关错误
    ERR_HTTP, // 网络相关错误
    ERR_NOT_VALID_PARAMETERS, // 验证订单有效性网络请求中的参数无效
    ERR_UNKNOWN, // 未知错误
}
