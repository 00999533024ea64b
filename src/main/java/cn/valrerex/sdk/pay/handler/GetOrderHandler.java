/*
 * Callback that receives a result code, a message and an Order.
 */
package cn.valrerex.sdk.pay.handler;

import cn.valrerex.sdk.pay.bean.Order;

public abstract class GetOrderHandler {
	public GetOrderHandler() {
	}
    public abstract void onResult(String code,String msg, Order order);
}
