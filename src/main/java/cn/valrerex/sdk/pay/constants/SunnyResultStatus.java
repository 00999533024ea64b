/*
 * Names the Sunny result codes 1, 2 and 3 and maps each to its constant's name in resultMap, which
 * is filled at class load. Unknown codes return null.
 */
package cn.valrerex.sdk.pay.constants;

import java.util.HashMap;
import java.util.Map;

public class SunnyResultStatus {

	public final static String PAY_SUCCESS = "1";// 支付成功
	public final static String PAY_FAILURE = "2";// 支付失败
	public final static String PAY_CANCEL = "3";// 支付取消

	public static final Map<String, String> resultMap = new HashMap<>();
	static {
		resultMap.put(PAY_SUCCESS, "PAY_SUCCESS");
		resultMap.put(PAY_FAILURE, "PAY_FAILURE");
		resultMap.put(PAY_CANCEL, "PAY_CANCEL");
	}
}
