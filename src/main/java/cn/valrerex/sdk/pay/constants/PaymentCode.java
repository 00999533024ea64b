/*
 * Holds the payment code strings and checks a given code against them by list membership or by
 * prefix, suffix and substring tests.
 */
package cn.valrerex.sdk.pay.constants;

import java.util.Arrays;
import java.util.List;

/**
 * 支付方式
 * <p>
 * ALI_PAY - 支付宝
 * <p>
 * MOBILE_BOSS - 计费
 * <p>
 * WEIXIN_PAY - 微信
 */
public class PaymentCode {

	public static final String ALIPAY = "ALI_PAY";
	public static final String WEIXIN = "WEIXIN_PAY";
	public static final String MOBILE_BOSS = "MOBILE_BOSS";
	private static final String SUNNY_MOBILE_BOSS = "SUNNY_MOBILE_BOSS";
	private static final List<String> VALID_PAY_CODES = Arrays.asList(new String[]{PaymentCode.ALIPAY,
        PaymentCode.MOBILE_BOSS, PaymentCode.SUNNY_MOBILE_BOSS});

	public static boolean is_InVALID_PAY_CODES(String payCode) {
		// The && binds tighter than ||, so a code passes if it is listed, or if it both starts
		// with SUNNY_ and ends with _MOBILE_BOSS. WEIXIN_PAY is not listed and fails. A null code
		// throws at startsWith.
		return VALID_PAY_CODES.contains(payCode) || payCode.startsWith("SUNNY_")
            && payCode.endsWith("_MOBILE_BOSS");
	}

	public static boolean is_SUNNY_MOBILE_BOSS(String payCode) {
		return payCode.startsWith("SUNNY_")
            && payCode.endsWith("_MOBILE_BOSS");
	}

	public static boolean is_SUNNY_V6_MOBILE_BOSS(String payCode) {
		// Checks only for _V6_ anywhere in the code, without testing the prefix or suffix.
		return payCode.contains("_V6_");
	}
}
