/*
 * Copies the manufacturer, brand, product and API level from android.os.Build into a new string
 * map. SDK_INT is stored as decimal text.
 */
package cn.valrerex.sdk.common.util;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class DeviceHelper {

    /**
     * 设备的硬件信息
     */
    public static Map<String, String> getDeviceInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("MANUFACTURER", Build.MANUFACTURER);
        map.put("BRAND", Build.BRAND);
        map.put("PRODUCT", Build.PRODUCT);
        map.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
        return map;
    }
}
