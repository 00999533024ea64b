/*
 * Facade over ValreRexSalesService for charge-point and price queries. The price query converts
 * the service's checked exceptions into a QueryPriceHandler callback, while the charge-point query
 * is forwarded with no error mapping.
 */
package cn.valrerex.sdk.pay;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.pay.bean.sales.QueryPriceInfo;
import cn.valrerex.sdk.pay.handler.GetUcpmcsHandler;
import cn.valrerex.sdk.pay.handler.QueryPriceHandler;
import cn.valrerex.sdk.pay.service.ValreRexSalesService;

import java.io.UnsupportedEncodingException;

public class ValreRexSalesSdk {
	
	private ValreRexSalesService salesService = new ValreRexSalesService();

	/**
	 * No try block here, so nothing is converted into a handler result by this method.
	 */
	public void queryChargePoint(Context context, String productId, String subPublisher, GetUcpmcsHandler handler) {
		salesService.queryChargePoint(context, productId, subPublisher, handler);
	}
	
	public void querySalesPrice(Context context, QueryPriceInfo priceInfo, QueryPriceHandler handler) {
		try {
			salesService.queryPrice(context, priceInfo, handler);
		} catch (UnsupportedEncodingException e) {
			handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
		} catch (PackageManager.NameNotFoundException e) {
			handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
		} catch (MissParameterException e) {
			handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null);
		}
	}
}
