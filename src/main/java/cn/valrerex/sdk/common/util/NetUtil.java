/*
 * Queries the connectivity and telephony system services. It classifies the current connection as
 * a NetworkType name and the SIM's operator code as a Carrier constant. Both methods return the
 * UNKNOWN value when the service or its data is missing.
 */
package cn.valrerex.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.valrerex.sdk.common.constants.Carrier;
import cn.valrerex.sdk.common.constants.NetworkType;

public class NetUtil {

    /**
     * 当前网络类型，NetworkType 的名称
     */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network and a network that is not yet connected both report UNKNOWN.
        if (info == null || !info.isConnected()) {
            return NetworkType.UNKNOWN.name();
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI.name();
        }
        // Any connected type other than Wi-Fi, such as mobile or ethernet, counts as a carrier
        // network.
        return NetworkType.CARRIER_NETWORK.name();
    }

    /**
     * 按SIM卡的运营商代码判断运营商
     */
    public static Carrier getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return Carrier.UNKNOWN;
        }
        // Codes are matched by prefix. Each listed code maps to the constant on its branch, and an
        // empty or unlisted code falls through to UNKNOWN.
        if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
            return Carrier.CHINA_MOBILE;
        }
        if (operator.startsWith("46001") || operator.startsWith("46006")) {
            return Carrier.CHINA_UNICOM;
        }
        if (operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011")) {
            return Carrier.CHINA_TELECOM;
        }
        return Carrier.UNKNOWN;
    }
}
