package cn.valrerex.sdk.common.constants;

/**
 * 响应结果,用于接口返回值
 * 
 */
public enum ResultCode {
    /**
     * These are return values of interface calls; error callbacks use ErrCode instead.
     */
    ACCEPTED, // 终端接受成功代码
    SUCCESS, // 系统调用成功标志
    AUTH_FAILED, // 系统验证失败标志
    LOGIN_SUCCESS, // 登录成功
    NEED_VALIDATE_ORDER, // 需要验证订单
    ERR_INIT, // SDK没被初始化
    ERR_UNKNOWN, // 未知错误
    ERR_USER_NOT_VALID, // 用户无效

    REFRESH_TOKEN_SUCCESS, // 刷新token成功
    FAILED, // 失败
}
