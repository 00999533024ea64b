/*
 * Declares the operations an initialized core SDK offers: user authorization, ordering and
 * subscribing, sales price and order queries, program and playbill search, and service
 * authentication. Every method except onActivityCallBack takes a Context. Every method except
 * onActivityCallBack and release takes a handler that receives the outcome. authorize and
 * onActivityCallBack therefore work as a pair.
 */
package cn.valrerex.sdk.core;

import android.content.Context;
import android.content.Intent;

import cn.valrerex.sdk.pay.bean.Goods;
import cn.valrerex.sdk.pay.bean.sales.GoodsService;
import cn.valrerex.sdk.pay.bean.sales.Payment;
import cn.valrerex.sdk.pay.bean.sales.QueryPriceInfo;
import cn.valrerex.sdk.pay.constants.Sort;
import cn.valrerex.sdk.pay.handler.GetOrderHandler;
import cn.valrerex.sdk.pay.handler.QueryOrdersHandler;
import cn.valrerex.sdk.pay.handler.QueryPriceHandler;
import cn.valrerex.sdk.pay.handler.SubscribeHandler;
import cn.valrerex.sdk.program.bean.MediaPlaybillSearchInfo;
import cn.valrerex.sdk.program.bean.OpenSearchInfo;
import cn.valrerex.sdk.program.handler.MediaPlayBillSearchHandler;
import cn.valrerex.sdk.program.handler.MediaProgramSearchHandler;
import cn.valrerex.sdk.program.handler.OpenSearchHandler;
import cn.valrerex.sdk.service.auth.bean.Codec;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;
import cn.valrerex.sdk.user.auth.AuthHandler;
import cn.valrerex.sdk.user.auth.Oauth2AccessToken;

/**
 * sdk-core 对外提供的能力，初始化成功后由 ValreRexCoreHandler.initCallback 回传
 */
public interface ValreRexCoreSdk {

    /**
     * 用户授权，授权结果在 onActivityCallBack 之后通过 handler 返回
     */
    void authorize(Context context, String appKey, String appSecret, AuthHandler handler);

    /**
     * Identifies the goods by code and name under a plain access token string, and passes the
     * amount as text rather than a number.
     */
    void getOrder(Context context, String accessToken, String goodsCode, String goodsName, String amount,
                  GetOrderHandler handler);

    void mediaPlaybillSearch(Context context, MediaPlaybillSearchInfo mediaPlaybillSearchInfo,
                             MediaPlayBillSearchHandler handler);

    /**
     * Takes a single asset id, unlike the other two searches, which take a request object.
     */
    void mediaProgramSearch(Context context, String assetId, MediaProgramSearchHandler handler);

    /**
     * 须在调用方 Activity 的 onActivityResult 中调用
     */
    void onActivityCallBack(int requestCode, int resultCode, Intent data);

    void openSearch(Context context, OpenSearchInfo openSearchInfo, OpenSearchHandler handler);

    /**
     * Pages with pageNo and pageSize and orders by sort. orderStatus can filter on several
     * statuses at once.
     */
    void queryOrders(Context context, String accessToken, String contentid, String contentName, String contentInfoType,
                     Sort sort, int pageNo, int pageSize, String[] orderStatus, String scenario, QueryOrdersHandler handler);

    void querySalesPrice(Context context, QueryPriceInfo queryPriceInfo, QueryPriceHandler handler);

    /**
     * release returns nothing and takes no handler, so callers get no signal that it has finished.
     */
    void release(Context context);

    /**
     * 服务鉴权
     *
     * @param userId       用户ID，为空时使用设备登录的用户ID
     * @param accessToken  授权令牌，为空时使用设备登录的userToken
     * @param resourceId   资源ID
     * @param resourceType 资源类型 {@link cn.valrerex.sdk.common.constants.ResourceType}
     */
    void serviceAuth(Context context, String userId, String accessToken, String resourceId, String resourceType,
                     Codec codec, ServiceAuthHandler handler);

    /**
     * Takes the chosen service, payment and goods together with an Oauth2AccessToken object,
     * rather than the token string used by getOrder and queryOrders.
     */
    void subscribe(Context context, GoodsService goodsService, Payment payment, Oauth2AccessToken token, Goods goods,
                   SubscribeHandler handler);
}
