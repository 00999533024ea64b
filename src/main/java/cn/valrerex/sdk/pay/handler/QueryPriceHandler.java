/*
 * Callback for ValreRexSalesService.queryPrice; the list is null on failures and on non-ACCEPTED
 * replies.
 */
package cn.valrerex.sdk.pay.handler;

import cn.valrerex.sdk.pay.bean.sales.GoodsService;

import java.util.List;

public abstract class QueryPriceHandler {
	public QueryPriceHandler() {
	}
    public abstract void onResult(String code,String msg, List<GoodsService> goodsServices);
}
