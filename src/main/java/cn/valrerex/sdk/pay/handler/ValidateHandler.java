/*
 * Callback that receives a result code, a message, an isBuy flag and an Order.
 */
package cn.valrerex.sdk.pay.handler;

import cn.valrerex.sdk.pay.bean.Order;

public abstract class ValidateHandler {
	public ValidateHandler() {
	}
    public abstract void onResult(String code,String msg,String isBuy, Order order);
}
