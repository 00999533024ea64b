/*
 * Callback for a paged order query: result code, message, page and record totals, and the order
 * list.
 */
package cn.valrerex.sdk.pay.handler;

import cn.valrerex.sdk.pay.bean.Order;

import java.util.List;

public abstract class QueryOrdersHandler {
	public QueryOrdersHandler() {
	}
    public abstract void onResult(String code, String msg, int totalPageCount,int totalRecord, List<Order> orders);
}
