/*
 * Facade over ValreRexPayService that turns the service's checked exceptions into handler
 * callbacks, so callers get these failures through the handler rather than as a throw. Each public
 * method passes its arguments unchanged to the matching service method. Encoding, package-lookup
 * and other failures are reported as ERR_SDK, and parameter exceptions as
 * ERR_NOT_VALID_PARAMETERS. Except in queryOrders, every data slot of the callback is null on
 * failure.
 */
package cn.valrerex.sdk.pay;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.common.exception.ParaWrongException;
import cn.valrerex.sdk.pay.bean.StopAutoSubscriptionInfo;
import cn.valrerex.sdk.pay.bean.SubscribeInfo;
import cn.valrerex.sdk.pay.constants.Sort;
import cn.valrerex.sdk.pay.handler.GetOrderHandler;
import cn.valrerex.sdk.pay.handler.QueryOrdersHandler;
import cn.valrerex.sdk.pay.handler.StopAutoSubscriptionHandler;
import cn.valrerex.sdk.pay.handler.SubscribeHandler;
import cn.valrerex.sdk.pay.handler.ValidateHandler;
import cn.valrerex.sdk.pay.service.ValreRexPayService;

import java.io.UnsupportedEncodingException;

public class ValreRexPaySdk {
    
    /**
     * One service instance per facade object, shared by all five methods; the facade keeps no
     * other state.
     */
    private ValreRexPayService service = new ValreRexPayService();
    
    /**
     * 获取订单信息
     */
    public void getOrder(Context context, String userId, String contentId, String orderId, String accessToken, GetOrderHandler handler) {
        try {
            service.getOrder(context, userId, contentId, orderId, accessToken, handler);
        } catch (UnsupportedEncodingException e) {
            // Encoding failures pass the exception's getMessage(), while the parameter failure
            // below passes the exception's msg field instead.
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
        } catch (MissParameterException e) {
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null);
        }
    }
    
    /**
     * Only UnsupportedEncodingException is caught here, so this method never maps a parameter
     * problem to ERR_NOT_VALID_PARAMETERS itself.
     */
    public void queryOrders(Context context, String userId, String contentId, String accessToken, String orderId, Sort sort, int pageIndex,
    int pageSize,String[] status,String subPaymentCode,QueryOrdersHandler handler) {
        try {
            service.queryOrders(context, userId, contentId, accessToken, orderId,sort,pageIndex,pageSize,status, subPaymentCode, handler);
        } catch (UnsupportedEncodingException e) {
            // The two int slots get the fixed values 0 and 1 rather than null, since primitive
            // parameters cannot hold null.
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(),0,1,null);
        }
    }
    
    public void stopAutoSubscription(Context context, StopAutoSubscriptionInfo requestInfo,StopAutoSubscriptionHandler handler) {
        try {
            service.stopAutoSubscription(context, requestInfo, handler);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
        } catch (MissParameterException e) {
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(),e.msg,null);
        }
    }
    
    /**
     * Two failure groups map to two codes: encoding and package-name lookup failures become
     * ERR_SDK, and missing or wrong parameters become ERR_NOT_VALID_PARAMETERS. All four leave the
     * handler's four data slots null.
     */
    public void subscribe(Context context, SubscribeInfo subscribeInfo, SubscribeHandler handler) {
        try {
            service.subscribe(context, subscribeInfo, handler);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null, null, null,null);
        } catch (MissParameterException e) {
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(),e.msg, null, null, null,null);
        } catch (PackageManager.NameNotFoundException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null, null, null,null);
        } catch (ParaWrongException e) {
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(),e.msg, null, null, null,null);
        }
    }
    
    public void validate(Context context, String userId, String contentId, String orderId, String accessToken, ValidateHandler handler) {
        try {
            service.validate(context, userId, contentId, orderId, accessToken, handler);
        } catch (MissParameterException e) {
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(),e.msg, null, null); 
        } catch (Exception e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null, null); 
        }
    }
    
    
    
}
