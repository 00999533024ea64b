/*
 * Builds the platform endpoint URLs. Each public getter appends a fixed path to the base returned
 * by url. The base is read from the system property valrerex.url on every call and falls back to
 * HOST, so setting the property redirects all later requests without a restart.
 */
package cn.valrerex.sdk.common.net;

/**
 * 平台接口地址，根地址可通过系统属性 valrerex.url 设置
 */
public class Resource {

    /**
     * Default base address, used only when the valrerex.url property is unset.
     */
    private static final String HOST = "https://api.video-service.example";

    /**
     * Plain string concatenation, and every path already starts with a slash, so a property value
     * ending in a slash would give a double slash.
     */
    private static String url(String path) {
        return System.getProperty("valrerex.url", HOST) + path;
    }

    public static String getSdkLaunch() {
        return url("/sdk/launch");
    }

    public static String getLoginCmwap() {
        return url("/login/cmwap");
    }

    public static String getLoginDevice() {
        return url("/login/device");
    }

    public static String getLoginSendSmsCode() {
        return url("/login/smscode");
    }

    public static String getLoginBySmscode() {
        return url("/login/sms");
    }

    public static String getLoginLoginout() {
        return url("/login/logout");
    }

    public static String getLoginTokenRefresh() {
        return url("/login/token/refresh");
    }

    public static String getOauth2Authorize() {
        return url("/oauth2/authorize");
    }

    public static String getOauth2AccessToken() {
        return url("/oauth2/accessToken");
    }

    public static String getPaymentBind() {
        return url("/payment/bind");
    }

    public static String getPaymentQueryBind() {
        return url("/payment/queryBind");
    }

    public static String getPaymentSubscribe() {
        return url("/payment/subscribe");
    }

    public static String getPaymentOrder() {
        return url("/payment/order");
    }

    public static String getPaymentOrders() {
        return url("/payment/orders");
    }

    public static String getPaymentValidate() {
        return url("/payment/validate");
    }

    public static String getPaymentStopAutoSubscription() {
        return url("/payment/stopAutoSubscription");
    }

    public static String getSalesPrice() {
        return url("/sales/price");
    }

    public static String getUcpmcs() {
        return url("/ucpmcs");
    }

    public static String getServiceAuth() {
        return url("/service/auth");
    }

    public static String getPlaybillSearch() {
        return url("/program/playbill/search");
    }

    public static String getProgramSearch() {
        return url("/program/search");
    }

    public static String getOpenSearch() {
        return url("/program/openSearch");
    }

    /**
     * SendService appends its clientId, instanceId and fileName query string to this URL.
     */
    public static String getLogUpload() {
        return url("/log/upload");
    }
}
