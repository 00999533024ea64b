/*
 * Callback that receives a result code, a message, a confirmation URL, an Order and two moto
 * strings.
 */
package cn.valrerex.sdk.pay.handler;

import cn.valrerex.sdk.pay.bean.Order;

public abstract class SubscribeHandler {
	public SubscribeHandler() {
	}
    public abstract void onResult(String code,String msg,String confirmPayUrl, Order order,String motoUrl,String motoBody);
}
