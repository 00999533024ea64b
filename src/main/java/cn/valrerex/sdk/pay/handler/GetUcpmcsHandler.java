/*
 * Callback that ValreRexSalesService.postXML calls on its worker thread, with the parsed reply or
 * with null on failure.
 */
package cn.valrerex.sdk.pay.handler;

import cn.valrerex.sdk.pay.bean.QueryChargePointResp;

public abstract class GetUcpmcsHandler {
	public GetUcpmcsHandler() {
	}
    public abstract void onResult(String code, String msg, QueryChargePointResp queryChargePointResp);
}
