/*
 * Provides one shared entry point that forwards user, payment, sales, service-auth, program and
 * account requests to the matching SDK objects it holds. init builds the single instance on its
 * first call and then, on every call, runs anonymousLogin and queryChargePoint, which report back
 * separately through initCallback and finishQueryChargePoint. Login state lives in
 * SharedPreferences under userId, userToken, expiredOn and loginType, so it survives restarts. A
 * MOBILE_BOSS subscription stores its request in instance fields that the bind callbacks read
 * later, so only the latest such request is kept. release drops the instance so a later init
 * repeats the setup.
 */
package cn.valrerex.sdk.core.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.valrerex.sdk.ValreRexSdk;
import cn.valrerex.sdk.account.ValreRexAccountSdk;
import cn.valrerex.sdk.account.handler.BindHandler;
import cn.valrerex.sdk.account.handler.QueryBindHandler;
import cn.valrerex.sdk.bean.ClientInfo;
import cn.valrerex.sdk.common.ValreRexApplication;
import cn.valrerex.sdk.common.config.ExpireClock;
import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ActivityCode;
import cn.valrerex.sdk.common.constants.NetworkType;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.log.LogFormat;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.util.DateUtil;
import cn.valrerex.sdk.common.util.NetUtil;
import cn.valrerex.sdk.common.util.SharedPreferUtil;
import cn.valrerex.sdk.core.ValreRexCoreSdk;
import cn.valrerex.sdk.core.handler.ValreRexCoreHandler;
import cn.valrerex.sdk.handler.LaunchHandler;
import cn.valrerex.sdk.pay.ValreRexPaySdk;
import cn.valrerex.sdk.pay.ValreRexSalesSdk;
import cn.valrerex.sdk.pay.bean.Goods;
import cn.valrerex.sdk.pay.bean.PayInfo;
import cn.valrerex.sdk.pay.bean.QueryChargePointResp;
import cn.valrerex.sdk.pay.bean.SubscribeInfo;
import cn.valrerex.sdk.pay.bean.sales.GoodsService;
import cn.valrerex.sdk.pay.bean.sales.Payment;
import cn.valrerex.sdk.pay.bean.sales.QueryPriceInfo;
import cn.valrerex.sdk.pay.constants.Sort;
import cn.valrerex.sdk.pay.handler.GetOrderHandler;
import cn.valrerex.sdk.pay.handler.GetUcpmcsHandler;
import cn.valrerex.sdk.pay.handler.QueryOrdersHandler;
import cn.valrerex.sdk.pay.handler.QueryPriceHandler;
import cn.valrerex.sdk.pay.handler.SubscribeHandler;
import cn.valrerex.sdk.program.ValreRexProgramSdk;
import cn.valrerex.sdk.program.bean.MediaPlaybillSearchInfo;
import cn.valrerex.sdk.program.bean.OpenSearchInfo;
import cn.valrerex.sdk.program.handler.MediaPlayBillSearchHandler;
import cn.valrerex.sdk.program.handler.MediaProgramSearchHandler;
import cn.valrerex.sdk.program.handler.OpenSearchHandler;
import cn.valrerex.sdk.service.auth.ValreRexAuthSdk;
import cn.valrerex.sdk.service.auth.bean.Codec;
import cn.valrerex.sdk.service.auth.bean.PlayExtRequest;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;
import cn.valrerex.sdk.user.ValreRexUserSdk;
import cn.valrerex.sdk.user.auth.AuthHandler;
import cn.valrerex.sdk.user.auth.Oauth2AccessToken;
import cn.valrerex.sdk.user.bean.UserToken;
import cn.valrerex.sdk.user.handler.DeviceLoginHandler;
import cn.valrerex.sdk.user.handler.RefreshTokenHandler;

import com.alibaba.fastjson.JSON;
import com.migu.sdk.api.LocalTelCallBack;
import com.migu.sdk.api.MiguSdk;

import java.text.ParseException;
import java.util.UUID;

/**
 * sdk-core的核心服务
 */
public class ValreRexCoreService implements ValreRexCoreSdk {

    /**
     * The single instance, null until init runs and again after release; anonymousLogin
     * dereferences it directly, so it must not be called before init.
     */
    private static ValreRexCoreService coreService = null;
    /**
     * 销售
     */
    ValreRexSalesSdk salesSdk = new ValreRexSalesSdk();
    /**
     * 用户
     */
    private ValreRexUserSdk userSdk = new ValreRexUserSdk();
    /**
     * 支付
     */
    private ValreRexPaySdk paySdk = new ValreRexPaySdk();
    /**
     * 鉴权
     */
    private ValreRexAuthSdk authSdk = new ValreRexAuthSdk();

    /**
     * queryChargePoint starts the phone number lookup only while this is empty; the looked-up
     * number is cached in SharedPreferences under myPhoneNumber, not here.
     */
    private static String phoneNumber = "";
    /**
     * 账户
     */
    private ValreRexAccountSdk accountSdk = null;
    /**
     * 节目
     */
    private ValreRexProgramSdk programSdk = new ValreRexProgramSdk();
    /**
     * userId and context are stored by the MOBILE_BOSS branch of subscribe so the bind callbacks
     * can continue the same request.
     */
    private String userId;
    private Context context;
    /**
     * Message codes for the queryChargePoint state machine: start lookup, number found, charge
     * point found, number lookup failed, charge point query failed.
     */
    private final int SDK_HANDLER_START_GET_NUMBER = 0;
    private final int SDK_HANDLER_FINISH_GET_NUMBER = 1;
    private final int SDK_HANDLER_FINISH_QUERY = 2;
    private final int SDK_HANDLER_GET_NUMBER_FAIL = 3;
    private final int SDK_HANDLER_QUERY_FAIL = 4;
    /**
     * The pending MOBILE_BOSS request and the caller's handler that receives its final result; a
     * later subscribe call replaces both.
     */
    private SubscribeInfo subscribeInfo;
    private SubscribeHandler subscribeHandler;

    /**
     * Private so instances come only from init, which keeps the single shared instance.
     */
    private ValreRexCoreService() {

    }


    /**
     * pace is the time in milliseconds until the stored token expires and picks one of three
     * paths: expired leads to device login, expiring within the ExpireClock refresh window leads
     * to a token refresh, otherwise the cached token is reused. For example, with expiredOn 60000
     * ms ahead and a refresh window larger than that, the refresh path runs. A stored expiredOn
     * that is not a number makes Long.parseLong throw.
     */
    public static void anonymousLogin(final Context context, final ValreRexCoreHandler handler) {
        String expiredOn = SharedPreferUtil.read(context, "expiredOn");
        if (TextUtils.isEmpty(expiredOn)) {
            // With no stored expiry, the token is treated as having expired one second ago, so
            // pace comes out negative and the device login path runs.
            expiredOn = String.valueOf(System.currentTimeMillis() - (long) 1000);
        }

        long pace = Long.parseLong(expiredOn) - System.currentTimeMillis();

        // Device login: on success the new token's fields are persisted and the shared instance is
        // handed to initCallback.
        if (pace < 0) {//重新登录
            coreService.loginByDevice(context, new DeviceLoginHandler() {
                @Override
                public void onResult(String code, String msg, UserToken userToken) {
                    // userId and userToken are written before expiredOn is parsed, so if
                    // DateUtil.parse throws they stay saved while expiredOn and loginType keep
                    // their old values and ERR_INIT is reported.
                    if (null != userToken) {
                        try {
                            SharedPreferUtil.write(context, "userId", userToken.getUserProfile().getUserId());
                            SharedPreferUtil.write(context, "userToken", userToken.getToken());
                            SharedPreferUtil.write(context, "expiredOn", String.valueOf(DateUtil.parse(userToken.getExpiredOn()).getTime()));
                            SharedPreferUtil.write(context, "loginType", userToken.getLoginType());
                            handler.initCallback(ResultCode.SUCCESS.name(), "", coreService);
                        } catch (ParseException e) {
                            Logg.e(LogFormat.format("login", e.getMessage()));
                            handler.initCallback(ResultCode.ERR_INIT.name(), e.getMessage(), null);
                        }

                    } else {
                        Logg.w(LogFormat.format("login", "device login can not get userToken!"));
                        handler.initCallback(ResultCode.ERR_INIT.name(), "device login can not get userToken", null);
                    }
                }
            });

        } else if (pace > 0 && pace < ExpireClock.getReFreshTokenTime()) {

            // Refresh path, taken only while pace is strictly positive and below the refresh
            // window; it sends the stored userId and token and persists the result the same way as
            // device login.
            String userId = SharedPreferUtil.read(context, "userId");
            String userToken = SharedPreferUtil.read(context, "userToken");
            coreService.refreshToken(context, userId, userToken, new RefreshTokenHandler() {
                @Override
                public void onResult(String code, String msg, UserToken userToken) {
                    if (null != userToken) {
                        try {
                            SharedPreferUtil.write(context, "userId", userToken.getUserProfile().getUserId());
                            SharedPreferUtil.write(context, "userToken", userToken.getToken());
                            SharedPreferUtil.write(context, "expiredOn", String.valueOf(DateUtil.parse(userToken.getExpiredOn()).getTime()));
                            SharedPreferUtil.write(context, "loginType", userToken.getLoginType());
                            handler.initCallback(ResultCode.SUCCESS.name(), "", coreService);
                        } catch (ParseException e) {
                            Logg.e(LogFormat.format("login", e.getMessage()));
                            handler.initCallback(ResultCode.ERR_INIT.name(), e.getMessage(), null);
                        }

                    } else {
                        Logg.w(LogFormat.format("login", "refresh token can not get userToken!"));
                        handler.initCallback(ResultCode.ERR_INIT.name(), "refresh token can not get userToken", null);
                    }
                }
            });
        } else {
            // Reached when the token is still valid beyond the refresh window, or when pace is
            // exactly 0; success is reported with no network call.
            handler.initCallback(ResultCode.SUCCESS.name(), "", coreService);
        }
    }

    /**
     * 注册并且初始化
     *
     * @param context
     */
    public static void init(final Context context, final String nationCode, final ValreRexCoreHandler handler) {
        // One-time setup. The context must be an Activity whose application is a
        // ValreRexApplication, otherwise the casts below throw. The encrypt handler is set to the
        // same handler that later receives the init and charge point callbacks.
        if (coreService == null) {
            Logg.i(LogFormat.format("core", "sdk start init"));
            MiguSdk.initializeApp((Activity) context, null);//sdk初始化
            ((ValreRexApplication) context.getApplicationContext()).setEncryptHandler(handler);
            // An instance id from the manifest metadata is only logged. Without one, launch is
            // run: on success it stores the returned instanceId and, if present, channelId. On
            // failure a random UUID is stored as instanceId, so a value is saved either way.
            String instanceId = MetaData.getValue(context, "VALREREX_INSTANCE_ID");
            if (TextUtils.isEmpty(instanceId)) {
                ValreRexSdk valreRexSdk = new ValreRexSdk();
                valreRexSdk.launch(context, new LaunchHandler() {
                    @Override
                    public void onResult(String code, String msg, String instanceId, ClientInfo clientInfo) {
                        if (ResultCode.SUCCESS.name().equals(code)) {
                            SharedPreferUtil.write(context, "instanceId", instanceId);
                            if (clientInfo == null || clientInfo.getSdkInfo() == null || TextUtils.isEmpty(clientInfo.getSdkInfo().get("channelId"))) {
                                Logg.w(LogFormat.format("launch", "Can't get [clientInfo.sdkInfo.channelId]"));
                            } else {
                                SharedPreferUtil.write(context, "channelId", clientInfo.getSdkInfo().get("channelId"));
                            }
                        } else {
                            Logg.w(LogFormat.format("launch", code, msg));
                            // 启动失败时使用随机的instanceId
                            SharedPreferUtil.write(context, "instanceId", UUID.randomUUID().toString());
                        }

                    }
                });
            } else {
                Log.i("ValreRexCoreService", "instanceId=" + instanceId);
            }
            // The instance is created regardless of the launch outcome, so the calls below never
            // see a null instance.
            coreService = new ValreRexCoreService();
        }
        // These two run on every init call, including repeat calls after the instance exists, so
        // each init repeats the login check and the charge point query.
        anonymousLogin(context, handler);
        coreService.queryChargePoint(context, nationCode, handler);


    }

    /**
     * 查询手机号、计费点
     *
     * @param context
     * @param handler
     */
    private void queryChargePoint(final Context context, final String nationCode, final ValreRexCoreHandler handler) {
        // The no-argument Handler binds to the calling thread's Looper, so queryChargePoint must
        // run on a thread that has one; every step posts its next message back to this handler.
        // Flow: start, then number found or number failed; number found leads to charge point
        // found or query failed.
        Handler myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SDK_HANDLER_START_GET_NUMBER: {
                        MiguSdk.queryLocalTel(context, new LocalTelCallBack.ITelCallback() {
                            @Override
                            public void onResult(int result, String msisdn) {
                                // obtainMessage comes from this Handler, so sendToTarget delivers
                                // the message back to handleMessage.
                                Message msgTemp = obtainMessage();
                                // A result of 1 means the lookup succeeded; the number is cached
                                // so later failed lookups can fall back to it.
                                if (result == 1) {
                                    msgTemp.what = SDK_HANDLER_FINISH_GET_NUMBER;
                                    msgTemp.obj = msisdn;
                                    SharedPreferUtil.write(context, "myPhoneNumber", msisdn);
                                    msgTemp.sendToTarget();
                                } else {
                                    // A failed lookup falls back to the cached number, and reports
                                    // failure only when none was ever stored.
                                    String telNumber = SharedPreferUtil.read(context, "myPhoneNumber");
                                    if (!TextUtils.isEmpty(telNumber)) {
                                        msgTemp.what = SDK_HANDLER_FINISH_GET_NUMBER;
                                        msgTemp.obj = telNumber;
                                        msgTemp.sendToTarget();
                                    } else {
                                        msgTemp.what = SDK_HANDLER_GET_NUMBER_FAIL;
                                        msgTemp.sendToTarget();
                                    }
                                }
                            }
                        });
                    }

                    break;

                    case SDK_HANDLER_FINISH_GET_NUMBER: {
                        // msg.obj is the phone number string set by the lookup step.
                        salesSdk.queryChargePoint(context, msg.obj.toString(), nationCode, new GetUcpmcsHandler() {

                            /**
                             * 查询手机号计费点
                             *
                             * @param code ResultCode 返回码
                             * @param msg 错误信息
                             * @param response 返回对象
                             */
                            @Override
                            public void onResult(String code, String msg, QueryChargePointResp response) {
                                Message msgTemp = obtainMessage();
                                if (ResultCode.SUCCESS.name().equals(code)) {
                                    msgTemp.what = SDK_HANDLER_FINISH_QUERY;
                                    // The success code and JSON are set first and overwritten only
                                    // when rspCode is not 0; for example, rspCode 5 sends
                                    // QUERY_FAIL with rspDesc as the text.
                                    msgTemp.obj = JSON.toJSONString(response);
                                    if (response.getRspCode() == 0) {
                                        msgTemp.what = SDK_HANDLER_FINISH_QUERY;
                                    } else {
                                        msgTemp.what = SDK_HANDLER_QUERY_FAIL;
                                        msgTemp.obj = response.getRspDesc();
                                    }

                                } else {
                                    // A non-SUCCESS result from the sales SDK forwards its message
                                    // text as the failure reason.
                                    msgTemp.what = SDK_HANDLER_QUERY_FAIL;
                                    msgTemp.obj = msg;
                                }
                                msgTemp.sendToTarget();
                            }
                        });
                    }
                    break;

                    case SDK_HANDLER_FINISH_QUERY: {
                        // On success the caller receives the whole charge point response
                        // serialized as a JSON string.
                        handler.finishQueryChargePoint(ResultCode.SUCCESS.name(), msg.obj.toString());
                    }
                    break;

                    case SDK_HANDLER_GET_NUMBER_FAIL: {
                        handler.finishQueryChargePoint(ResultCode.ERR_INIT.name(), "获取手机号码失败！");
                    }
                    break;

                    case SDK_HANDLER_QUERY_FAIL: {
                        handler.finishQueryChargePoint(ResultCode.ERR_INIT.name(), msg.obj.toString());
                    }
                    break;
                }
            }
        };

        // The lookup starts 5000 ms after this call. While phoneNumber is non-empty no message is
        // sent and finishQueryChargePoint is never called.
        if (TextUtils.isEmpty(phoneNumber)) {
            Message msgTemp = myHandler.obtainMessage();
            msgTemp.what = SDK_HANDLER_START_GET_NUMBER;
            myHandler.sendMessageDelayed(msgTemp, 5000);
        }
    }

    /**
     * Forwards directly to the user SDK; the calls below that only pass their arguments on work
     * the same way with their own SDK.
     */
    @Override
    public void authorize(Context context, String appKey, String appSecret, AuthHandler handler) {
        userSdk.authorize(context, appKey, appSecret, handler);
    }

    @Override
    public void getOrder(Context context, String accessToken, String goodsCode, String goodsName, String amount,
                         GetOrderHandler handler) {
        paySdk.getOrder(context, accessToken, goodsCode, goodsName, amount, handler);
    }

    /**
     * Used by anonymousLogin for the device login path.
     */
    public void loginByDevice(Context context, DeviceLoginHandler handler) {
        userSdk.loginByDevice(context, handler);
    }

    @Override
    public void mediaPlaybillSearch(Context context, MediaPlaybillSearchInfo mediaPlaybillSearchInfo,
                                    MediaPlayBillSearchHandler handler) {
        programSdk.mediaPlaybillSearch(context, mediaPlaybillSearchInfo, handler);
    }

    @Override
    public void mediaProgramSearch(Context context, String assetId, MediaProgramSearchHandler handler) {
        programSdk.mediaProgramSearch(context, assetId, handler);
    }

    /**
     * Routes browser activity results by request code. BINDBROWSER_CODE uses accountSdk, which is
     * created only by a MOBILE_BOSS subscribe, so that code must not arrive before such a call.
     */
    @Override
    public void onActivityCallBack(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ActivityCode.SDKBROWSER_CODE:
                userSdk.authorizeCallBack(requestCode, resultCode, data);
                break;
            case ActivityCode.BINDBROWSER_CODE:
                accountSdk.bindCallBack(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void openSearch(Context context, OpenSearchInfo openSearchInfo, OpenSearchHandler handler) {
        programSdk.openSearch(context, openSearchInfo, handler);
    }

    @Override
    public void queryOrders(Context context, String accessToken, String contentid, String contentName, String contentInfoType,
                            Sort sort, int pageNo, int pageSize, String[] orderStatus, String scenario, QueryOrdersHandler handler) {
        paySdk.queryOrders(context, accessToken, contentid, contentName, contentInfoType, sort, pageNo, pageSize, orderStatus, scenario, handler);
    }

    @Override
    public void querySalesPrice(Context context, QueryPriceInfo queryPriceInfo, QueryPriceHandler handler) {
        salesSdk.querySalesPrice(context, queryPriceInfo, handler);
    }

    /**
     * Used by anonymousLogin to renew a token that is close to expiry.
     */
    public void refreshToken(Context context, String userId, String token, RefreshTokenHandler handler) {
        userSdk.refreshToken(context, userId, token, handler);
    }

    /**
     * Exits the Migu SDK and clears the shared instance so the next init rebuilds it and reruns
     * launch.
     */
    @Override
    public void release(Context context) {
        MiguSdk.exitApp(context);
        coreService = null;
    }

    /**
     * Builds the playback extension: the network type string becomes WIFI or UNKNOWN only on an
     * exact name match, and anything else, including null, becomes CARRIER_NETWORK. Carrier and
     * preferred codec are added before the request goes to the auth SDK.
     */
    @Override
    public void serviceAuth(Context context, String userId, String serviceId, String debugOnlyResult, String debugOnlyCodeType, Codec codec, ServiceAuthHandler handler) {
        PlayExtRequest ext = new PlayExtRequest();
        String netWorkType = NetUtil.getNetType(context);
        if (NetworkType.WIFI.name().equals(netWorkType)) {
            ext.setNetworkType(NetworkType.WIFI);
        } else if (NetworkType.UNKNOWN.name().equals(netWorkType)) {
            ext.setNetworkType(NetworkType.UNKNOWN);
        } else {
            ext.setNetworkType(NetworkType.CARRIER_NETWORK);
        }
        ext.setCarrier(NetUtil.getCarrier(context));
        ext.setPreferredCodec(codec);
        authSdk.auth(context, userId, serviceId, debugOnlyResult, debugOnlyCodeType, ext, handler);
    }

    /**
     * MOBILE_BOSS payments must have a bound account first, so the request is saved in fields and
     * the bind query runs. Every other payment code subscribes at once.
     */
    public void subscribe(Context context, SubscribeInfo subscribeInfo, SubscribeHandler handler) {
        if ("MOBILE_BOSS".equals(subscribeInfo.getPayInfo().getPaymentCode())) {
            this.context = context;
            this.userId = subscribeInfo.getUserId();
            this.subscribeInfo = subscribeInfo;
            this.subscribeHandler = handler;

            // A new account SDK replaces any earlier one, so onActivityCallBack forwards bind
            // results to the most recent one.
            accountSdk = new ValreRexAccountSdk();
            accountSdk.queryBind(context, subscribeInfo.getUserId(), subscribeInfo.getAccessToken(), queryBindServerhandler);
        } else {
            paySdk.subscribe(context, subscribeInfo, handler);
        }
    }

    /**
     * An ACCEPTED query with an empty access token means no binding exists yet, so binding runs
     * before subscribing. A non-empty token subscribes directly. Any other code goes to the caller
     * unchanged, with null results.
     */
    private QueryBindHandler queryBindServerhandler = new QueryBindHandler() {
        @Override
        public void onResult(String code, String msg, String accessToken) {
            if (ResultCode.ACCEPTED.name().equals(code)) {
                if (TextUtils.isEmpty(accessToken)) {
                    accountSdk.bind(context, userId, bindServerhandler);
                } else {
                    paySdk.subscribe(context, subscribeInfo, subscribeHandler);
                }
            } else {
                subscribeHandler.onResult(code, msg, null, null, null, null);
            }
        }
    };

    /**
     * After binding, ACCEPTED proceeds to the saved subscription. Any other outcome is reported as
     * ERR_UNKNOWN with the bind message kept.
     */
    private BindHandler bindServerhandler = new BindHandler() {
        @Override
        public void onResult(String code, String msg) {
            if (ResultCode.ACCEPTED.name().equals(code)) {
                paySdk.subscribe(context, subscribeInfo, subscribeHandler);
            } else {
                subscribeHandler.onResult(ResultCode.ERR_UNKNOWN.name(), msg, null, null, null, null);
            }
        }
    };

    /**
     * Builds a SubscribeInfo from token, service, payment and goods, then routes it through the
     * other subscribe so the MOBILE_BOSS bind flow still applies. Auto subscription is on only
     * when both the service and the payment support it.
     */
    @Override
    public void subscribe(Context context, GoodsService goodsService, Payment payment, Oauth2AccessToken token, Goods goods, SubscribeHandler handler) {
        SubscribeInfo subscribeInfo = new SubscribeInfo();
        subscribeInfo.setUserId(token.getUserId());
        subscribeInfo.setUsernum(token.getUsernum());
        subscribeInfo.setAccessToken(token.getToken());
        subscribeInfo.setServiceInfo(goodsService.getServiceInfo());
        subscribeInfo.setProlongAuthSupport(goodsService.getServiceInfo().isSupportProlongAuth());
        if (goodsService.getServiceInfo().isAutoSubscriptionSupport() && payment.isAutoSubscriptionSupport()) {
            subscribeInfo.setAutoSubscription(true);
        } else {
            subscribeInfo.setAutoSubscription(false);
        }
        PayInfo payInfo = new PayInfo();
        payInfo.setCharge(payment.getCharge());
        payInfo.setPaymentCode(payment.getCode());
        // An amount of 0 or more is used as given; -1 or below falls back to the service's last
        // price. For example, an amount of -1 with a last price of 500 sends 500.
        if (payment.getAmount() > -1) {
            payInfo.setAmount(payment.getAmount());
        } else {
            payInfo.setAmount(goodsService.getLastPrice());
        }
        subscribeInfo.setPayInfo(payInfo);
        subscribeInfo.setMainDeliveryItem(goodsService.getMainDeliveryItem());
        subscribeInfo.setExtDeliveryItems(goodsService.getExtDeliveryItems());
        // The caller's goods object is changed in place: its name is replaced by the service name.
        goods.setName(goodsService.getServiceInfo().getName());
        subscribeInfo.setGoods(goods);
        subscribe(context, subscribeInfo, handler);

    }
}
