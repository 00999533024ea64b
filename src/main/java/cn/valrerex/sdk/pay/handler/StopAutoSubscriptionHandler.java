/*
 * Callback that receives a result code, a message and the affected Order.
 */
package cn.valrerex.sdk.pay.handler;

import cn.valrerex.sdk.pay.bean.Order;

public abstract class StopAutoSubscriptionHandler {
	public StopAutoSubscriptionHandler() {
	}
    public abstract void onResult(String code,String msg, Order order);
}
