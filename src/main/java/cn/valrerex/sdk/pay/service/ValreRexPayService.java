/*
 * Client for the payment endpoints. Each public method checks its required arguments first and
 * throws before any network call. It then builds a parameter map and passes it to request, which
 * adds a timestamp, signs the JSON body and starts an asynchronous call. Each method also stores
 * its callback in a field, and a new inner server handler copies that field when it is
 * constructed. A reply therefore reaches the callback that was current when its request began. A
 * subscribe reply carrying pay parameters starts the Alipay flow instead.
 */
package cn.valrerex.sdk.pay.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.common.exception.ParaWrongException;
import cn.valrerex.sdk.common.log.LogFormat;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.SdkUtil;
import cn.valrerex.sdk.common.util.SignUtil;
import cn.valrerex.sdk.pay.bean.GoodsInfo;
import cn.valrerex.sdk.pay.bean.Order;
import cn.valrerex.sdk.pay.bean.StopAutoSubscriptionInfo;
import cn.valrerex.sdk.pay.bean.SubscribeInfo;
import cn.valrerex.sdk.pay.constants.AliPayResultStatus;
import cn.valrerex.sdk.pay.constants.PaymentCode;
import cn.valrerex.sdk.pay.constants.Sort;
import cn.valrerex.sdk.pay.handler.GetOrderHandler;
import cn.valrerex.sdk.pay.handler.QueryOrdersHandler;
import cn.valrerex.sdk.pay.handler.StopAutoSubscriptionHandler;
import cn.valrerex.sdk.pay.handler.SubscribeHandler;
import cn.valrerex.sdk.pay.handler.ValidateHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订购、订单查询、订单验证及取消自动续订
 */
public class ValreRexPayService {

    /**
     * One HTTP client shared by every request made through this instance.
     */
    private MGHttpClient client = new MGHttpClient();

    /**
     * Set only by subscribe; read by SubscribeServerHandler to start Alipay.
     */
    private Context context;

    /**
     * This field and the four below hold the latest callback of each kind. Each is only a hand-off
     * to the server handler built in the same call, which keeps its own copy, so overlapping calls
     * of one kind still reach their own callbacks.
     */
    private SubscribeHandler subscribeHandler;

    private GetOrderHandler getOrderHandler;

    private QueryOrdersHandler queryOrdersHandler;

    private StopAutoSubscriptionHandler stopAutoSubscriptionHandler;

    private ValidateHandler validateHandler;

    /**
     * Shared request path. The headers carry a fresh trace id plus userId and accessToken; the
     * query carries clientId and a signature of the JSON body. POST sends that body as is; GET
     * sends no body and puts the same JSON in a request query parameter.
     */
    private void request(Context context, String url, MGRequestMethod method, String userId, String accessToken,
                         Map<String, Object> paramsMap, MGHttpResponseHandler handler) throws UnsupportedEncodingException {
        Map<String, String> headParams = new HashMap<String, String>();
        headParams.put("traceid", SdkUtil.generateTraceID());
        headParams.put("userId", userId);
        headParams.put("accessToken", accessToken);
        MGHeader header = new MGHeader("application/json", headParams);
        // The timestamp goes into the caller's map before serialising, so it is part of the signed
        // text. Adding it after signing would make the signature cover something other than what
        // is sent. The map must be mutable, as every caller's HashMap is.
        paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String requestBody = JSON.toJSONString(paramsMap);
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
        params.put("sign", SignUtil.sign(context, requestBody));
        MGHttpRequest request;
        if (MGRequestMethod.POST == method) {
            request = new MGHttpRequest(url, method, header, params, requestBody);
        } else {
            params.put("request", requestBody);
            request = new MGHttpRequest(url, method, header, params, null);
        }
        // Returns at once; the handler's onSuccess or onFailure runs later.
        client.startAsyncHttpRequest(context, request, handler);
    }

    /**
     * 订购
     */
    public void subscribe(Context context, SubscribeInfo subscribeInfo, SubscribeHandler handler)
            throws UnsupportedEncodingException, MissParameterException, PackageManager.NameNotFoundException, ParaWrongException {
        // Checks run in order: info present, then userId and accessToken, then goods and payInfo,
        // then the payment code. The first failure throws, and nothing is stored or sent.
        if (subscribeInfo == null) {
            throw new MissParameterException("miss info [subscribeInfo]");
        }
        if (TextUtils.isEmpty(subscribeInfo.getUserId()) || TextUtils.isEmpty(subscribeInfo.getAccessToken())) {
            throw new MissParameterException("miss info [userId] or [accessToken]");
        }
        if (subscribeInfo.getGoods() == null || subscribeInfo.getPayInfo() == null) {
            throw new MissParameterException("miss info [goods] or [payInfo]");
        }
        String paymentCode = subscribeInfo.getPayInfo().getPaymentCode();
        // Throws ParaWrongException when the code is empty or PaymentCode.is_InVALID_PAY_CODES
        // returns false for it.
        if (TextUtils.isEmpty(paymentCode) || !PaymentCode.is_InVALID_PAY_CODES(paymentCode)) {
            throw new ParaWrongException("wrong info [payInfo.paymentCode]");
        }
        // Stored only after validation passes and before the server handler is created below,
        // because that handler copies both fields when it is constructed.
        this.context = context;
        this.subscribeHandler = handler;

        // Optional values that are unset go in as null entries, which fastjson's default
        // serialisation leaves out of the body.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("usernum", subscribeInfo.getUsernum());
        paramsMap.put("goodsInfo", GoodsInfo.buildGoodsInfo(subscribeInfo.getGoods()));
        paramsMap.put("serviceInfo", subscribeInfo.getServiceInfo());
        paramsMap.put("payInfo", subscribeInfo.getPayInfo());
        paramsMap.put("mainDeliveryItem", subscribeInfo.getMainDeliveryItem());
        paramsMap.put("extDeliveryItems", subscribeInfo.getExtDeliveryItems());
        paramsMap.put("autoSubscription", subscribeInfo.isAutoSubscription());
        paramsMap.put("prolongAuthSupport", subscribeInfo.isProlongAuthSupport());
        paramsMap.put("externalOrderId", subscribeInfo.getExternalOrderId());
        paramsMap.put("extInfo", subscribeInfo.getExtInfo());
        request(context, Resource.getPaymentSubscribe(), MGRequestMethod.POST, subscribeInfo.getUserId(),
                subscribeInfo.getAccessToken(), paramsMap, new SubscribeServerHandler());
    }

    /**
     * 获取订单信息
     */
    public void getOrder(Context context, String userId, String contentId, String orderId, String accessToken,
                         GetOrderHandler handler) throws UnsupportedEncodingException, MissParameterException {
        // Only orderId is required; userId, contentId and accessToken are sent as given, even if
        // empty or null.
        if (TextUtils.isEmpty(orderId)) {
            throw new MissParameterException("miss info [orderId]");
        }
        this.getOrderHandler = handler;
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("contentId", contentId);
        paramsMap.put("orderId", orderId);
        request(context, Resource.getPaymentOrder(), MGRequestMethod.GET, userId, accessToken, paramsMap,
                new GetOrderServerHandler());
    }

    /**
     * 分页查询订单
     */
    public void queryOrders(Context context, String userId, String contentId, String accessToken, String orderId,
                            Sort sort, int pageIndex, int pageSize, String[] status, String subPaymentCode,
                            QueryOrdersHandler handler) throws UnsupportedEncodingException {
        // No argument is checked. A null sort or status becomes a null entry, and pageIndex and
        // pageSize are sent unchanged with no range check.
        this.queryOrdersHandler = handler;
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("contentId", contentId);
        paramsMap.put("orderId", orderId);
        paramsMap.put("sort", sort == null ? null : sort.name());
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("status", status == null ? null : Arrays.asList(status));
        paramsMap.put("subPaymentCode", subPaymentCode);
        request(context, Resource.getPaymentOrders(), MGRequestMethod.GET, userId, accessToken, paramsMap,
                new QueryOrdersServerHandler());
    }

    /**
     * 取消自动续订
     */
    public void stopAutoSubscription(Context context, StopAutoSubscriptionInfo requestInfo,
                                     StopAutoSubscriptionHandler handler) throws UnsupportedEncodingException, MissParameterException {
        // A null requestInfo and a missing orderId throw the same exception; userId and
        // accessToken are not checked.
        if (requestInfo == null || TextUtils.isEmpty(requestInfo.getOrderId())) {
            throw new MissParameterException("miss info [orderId]");
        }
        this.stopAutoSubscriptionHandler = handler;
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("orderId", requestInfo.getOrderId());
        request(context, Resource.getPaymentStopAutoSubscription(), MGRequestMethod.POST, requestInfo.getUserId(),
                requestInfo.getAccessToken(), paramsMap, new StopAutoSubscriptionServerHandler());
    }

    /**
     * 验证用户是否已订购该内容
     */
    public void validate(Context context, String userId, String contentId, String orderId, String accessToken,
                         ValidateHandler handler) throws MissParameterException, UnsupportedEncodingException {
        // Either contentId or orderId is enough; the call throws only when both are empty.
        if (TextUtils.isEmpty(contentId) && TextUtils.isEmpty(orderId)) {
            throw new MissParameterException("miss info [contentId] or [orderId]");
        }
        this.validateHandler = handler;
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("contentId", contentId);
        paramsMap.put("orderId", orderId);
        request(context, Resource.getPaymentValidate(), MGRequestMethod.GET, userId, accessToken, paramsMap,
                new ValidateServerHandler());
    }

    /**
     * Field initialisers run when subscribe constructs this handler. It therefore keeps the
     * context and callback of its own request even if subscribe is called again before the reply
     * arrives.
     */
    private class SubscribeServerHandler extends MGHttpResponseHandler {
        private final Context context = ValreRexPayService.this.context;
        private final SubscribeHandler subscribeHandler = ValreRexPayService.this.subscribeHandler;

        @Override
        public void onFailure(String resultCode, String resultDesc) {
            // A failed request reports no pay URL, order, valid id or captcha.
            subscribeHandler.onResult(resultCode, resultDesc, null, null, null, null);
        }

        @Override
        public void onSuccess(JSONObject result) {
            String resultCode = result.getString("resultCode");
            String resultDesc = result.getString("resultDesc");
            // Final so that the Alipay callback below can report the same order after payment
            // finishes.
            final Order order = result.getObject("order", Order.class);
            String payParams = result.getString("payParams");
            // Alipay is started only for an ACCEPTED reply with non-empty payParams. Any other
            // reply, including ACCEPTED without payParams, goes straight to the callback together
            // with confirmPayUrl, validId and imgCaptcha.
            if (ResultCode.ACCEPTED.name().equals(resultCode) && !TextUtils.isEmpty(payParams)) {
                // 支付宝支付：调起支付宝，以支付结果回调
                new AliPayService().invoke(context, payParams, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        String status = aliPayStatus((String) msg.obj);
                        Logg.i(LogFormat.format("alipay", status, (String) msg.obj));
                        // Only PAY_SUCCESS maps to ACCEPTED; every other status, including the
                        // empty one from an unparseable result, maps to FAILED.
                        String code = AliPayResultStatus.PAY_SUCCESS.equals(status) ? ResultCode.ACCEPTED.name() : ResultCode.FAILED.name();
                        // When resultMap has no entry for the status, the raw status is used as
                        // the description.
                        String desc = AliPayResultStatus.resultMap.get(status);
                        subscribeHandler.onResult(code, desc == null ? status : desc, null, order, null, null);
                    }
                });
                // Returning here keeps the callback from also firing with the server's own result.
                return;
            }
            subscribeHandler.onResult(resultCode, resultDesc, result.getString("confirmPayUrl"), order,
                    result.getString("validId"), result.getString("imgCaptcha"));
        }
    }

    // 支付宝结果形如 resultStatus={9000};memo={};result={...}
    private static String aliPayStatus(String result) {
        // Takes the first ;-separated part that starts with resultStatus= and strips every brace
        // from its value: resultStatus={123};memo={} gives {123}, then 123. A null result, or one
        // with no such part, gives the empty string.
        if (result != null) {
            for (String part : result.split(";")) {
                if (part.startsWith("resultStatus=")) {
                    return part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
                }
            }
        }
        return "";
    }

    private class GetOrderServerHandler extends MGHttpResponseHandler {
        /**
         * Copied when getOrder constructs the handler, like the snapshot in
         * SubscribeServerHandler.
         */
        private final GetOrderHandler getOrderHandler = ValreRexPayService.this.getOrderHandler;

        @Override
        public void onFailure(String resultCode, String resultDesc) {
            getOrderHandler.onResult(resultCode, resultDesc, null);
        }

        @Override
        public void onSuccess(JSONObject result) {
            getOrderHandler.onResult(result.getString("resultCode"), result.getString("resultDesc"),
                    result.getObject("order", Order.class));
        }
    }

    private class QueryOrdersServerHandler extends MGHttpResponseHandler {
        private final QueryOrdersHandler queryOrdersHandler = ValreRexPayService.this.queryOrdersHandler;

        @Override
        public void onFailure(String resultCode, String resultDesc) {
            // A failure reports zero pages, zero records and a null list.
            queryOrdersHandler.onResult(resultCode, resultDesc, 0, 0, null);
        }

        @Override
        public void onSuccess(JSONObject result) {
            List<Order> orders = null;
            // orders stays null when the key is absent, so the callback receives null rather than
            // an empty list. The array is re-serialised and parsed into Order objects.
            if (result.containsKey("orders")) {
                orders = JSON.parseArray(result.getJSONArray("orders").toJSONString(), Order.class);
            }
            // getIntValue gives 0 for a missing count.
            queryOrdersHandler.onResult(result.getString("resultCode"), result.getString("resultDesc"),
                    result.getIntValue("totalPageCount"), result.getIntValue("totalRecord"), orders);
        }
    }

    private class StopAutoSubscriptionServerHandler extends MGHttpResponseHandler {
        /**
         * Snapshot of the callback taken when stopAutoSubscription builds this handler.
         */
        private final StopAutoSubscriptionHandler stopAutoSubscriptionHandler = ValreRexPayService.this.stopAutoSubscriptionHandler;

        @Override
        public void onFailure(String resultCode, String resultDesc) {
            stopAutoSubscriptionHandler.onResult(resultCode, resultDesc, null);
        }

        @Override
        public void onSuccess(JSONObject result) {
            stopAutoSubscriptionHandler.onResult(result.getString("resultCode"), result.getString("resultDesc"),
                    result.getObject("order", Order.class));
        }
    }

    private class ValidateServerHandler extends MGHttpResponseHandler {
        /**
         * Snapshot of the callback taken when validate builds this handler.
         */
        private final ValidateHandler validateHandler = ValreRexPayService.this.validateHandler;

        @Override
        public void onFailure(String resultCode, String resultDesc) {
            validateHandler.onResult(resultCode, resultDesc, null, null);
        }

        @Override
        public void onSuccess(JSONObject result) {
            // isBuy is passed on as the raw string from the reply, not as a boolean.
            validateHandler.onResult(result.getString("resultCode"), result.getString("resultDesc"),
                    result.getString("isBuy"), result.getObject("order", Order.class));
        }
    }
}
