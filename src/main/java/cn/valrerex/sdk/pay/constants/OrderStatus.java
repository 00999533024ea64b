package cn.valrerex.sdk.pay.constants;

/**
 * 订单状态
 */
public enum OrderStatus {

    /**
     * 完成
     */
    SUCCESS,
    /**
     * 未交付
     */
    WAIT2DELIVER,
    /**
     * 未支付
     */
    WAIT2PAY,
    /**
     * 初始化
     */
    INITIAL,
    /**
     * 回滚完成
     */
    ROLLBACK_SUCCESS,
    /**
     * 退款中
     */
    ROLLBACK_REFUNDING,
    /**
     * 撤销中
     */
    ROLLBACK_REVOKING,
    /**
     * 已撤销
     */
    CALCELED,
    /**
     * 退订中
     */
    UNSUBSCRIBING,
    /**
     * 已退订
     */
    UNSUBSCRIBED,

    /**
     * 交易号重复
     */
    ERR_DULIPLICATE_EXT_ID,
    /**
     * BID定价失败
     */
    ERR_PRICING_BID,
    /**
     * 交付定价失败
     */
    ERR_PRICING_DELIVERY,
    /**
     * 特价失败
     */
    ERR_PRICING_PROMOTION,
    /**
     * 重复授权
     */
    ERR_AUTH_DULPLICATE,
    /**
     * 支付失败
     */
    ERR_PAY_PRE_AUTH,
    /**
     * 支付失败
     */
    ERR_PAY_INSUFFCIENT_BALANCE,
    /**
     * 支付失败
     */
    ERR_PAY_TIMEOUT,
    /**
     * 订单超时
     */
    ERR_ORDER_TIMEOUT,
    /**
     * 回滚失败
     */
    ERR_ROLLBACK_REFUND_FAIL,
    /**
     * 回滚撤销失败
     */
    ERR_ROLLBACK_REVOKE_FAIL,
    /**
     * 交付失败
     */
    ERR_DELIVER_FAIL,
    /**
     * 未知
     */
    ERR_UNKNOWN;

}
