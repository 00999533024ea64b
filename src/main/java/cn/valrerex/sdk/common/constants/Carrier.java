/*
 * Mobile operators the SDK distinguishes; anything else maps to UNKNOWN.
 */
package cn.valrerex.sdk.common.constants;

public enum Carrier {
    CHINA_MOBILE,
	CHINA_UNICOM, CHINA_TELECOM,
   /**
     * 无法确定运营商
     */
    UNKNOWN
}
