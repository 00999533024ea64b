/*
 * Names the Alipay result status codes and maps each code string to the name of its constant in
 * resultMap, which is filled once when the class loads. Looking up a code that is not listed
 * returns null, as HashMap does for absent keys.
 */
package cn.valrerex.sdk.pay.constants;

import java.util.HashMap;
import java.util.Map;

public class AliPayResultStatus {

    public final static String PAY_SUCCESS = "9000";// 支付成功
    public final static String PAY_PROCESS = "8000";// 支付结果确认中
    public final static String PAY_FAILURE = "4000";// 支付失败
    public final static String PAY_CANCEL = "6001";// 支付取消
    public final static String NETWORK_ERR = "6002";// 支付宝内部错误或网络连接出错

    public static final Map<String, String> resultMap = new HashMap<>();

    static {
        resultMap.put(PAY_SUCCESS, "PAY_SUCCESS");
        resultMap.put(PAY_PROCESS, "PAY_PROCESS");
        resultMap.put(PAY_FAILURE, "PAY_FAILURE");
        resultMap.put(PAY_CANCEL, "PAY_CANCEL");
        resultMap.put(NETWORK_ERR, "NETWORK_ERR");
    }
}
