/*
 * Connection kinds the SDK tells apart: Wi-Fi or a mobile carrier network.
 */
package cn.valrerex.sdk.common.constants;

public enum NetworkType {
    WIFI,
	CARRIER_NETWORK,
    /**
     * 网络模块无法决定网络类型
     */
    UNKNOWN
}
