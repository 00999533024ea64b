/*
 * Supplies SDK configuration values by key: getValue compares the key against the public key
 * constants and returns a fixed string for most of them. The device ID is built with a
 * DeviceUuidFactory, and the instance ID is read from SharedPreferences through SharedPreferUtil;
 * both use the given Context. ExpireClock reads the debug flag this way with a null context, and
 * CrashHandler copies several of these values into its crash report.
 */
package cn.valrerex.sdk.common.config;

import android.content.Context;

import cn.valrerex.sdk.common.constants.SharedPrefer;
import cn.valrerex.sdk.common.util.DeviceUuidFactory;
import cn.valrerex.sdk.common.util.SharedPreferUtil;

public class MetaData {
    private static native String getModeFromJNI();

    public static final String VALREREX_CLIENT_ID = "VALREREX_CLIENT_ID";
    public static final String VALREREX_SDK_NAME = "VALREREX_SDK_NAME";
    public static final String VALREREX_SDK_VERSION = "VALREREX_SDK_VERSION";
    public static final String VALREREX_INSTANCE_ID = "VALREREX_INSTANCE_ID";
    public static final String VALREREX_DEVICE_ID = "VALREREX_DEVICE_ID";
    public static final String VALREREX_DEVICE_TYPE = "VALREREX_DEVICE_TYPE";
    public static final String SUNNY_CHANNEL_ID = "SUNNY_CHANNEL_ID";
    public static final String VALREREX_DEBUG_MODE = "VALREREX_DEBUG_MODE";
    public static final String SALES_VERSION = "SALES_VERSION";

    /**
     * Each key is checked in its own if, and only the device ID and instance ID branches touch
     * context, so the fixed-value keys work with a null context.
     */
    public static String getValue(Context context, String key) {
        // An unrecognised key passes every branch unchanged and comes back as this empty string
        // after the trim.
        String value = "";
        if (VALREREX_DEBUG_MODE.equals(key)) {
            value = "false";
        }
        if (VALREREX_CLIENT_ID.equals(key)) {
            value = "YOUR_CLIENT_ID";
        }
        if (SUNNY_CHANNEL_ID.equals(key)) {
            value = "303500180010000";
        }
        if (VALREREX_SDK_NAME.equals(key)) {
            value = "parnter";
        }
        if (VALREREX_SDK_VERSION.equals(key)) {
            value = "1.6";
        }
        if (VALREREX_DEVICE_ID.equals(key)) {
            DeviceUuidFactory factory = new DeviceUuidFactory(context);
            value = factory.getDeviceUuid().toString();
        }

        if (VALREREX_DEVICE_TYPE.equals(key)) {
            value = "ANDROID";
        }

        if (VALREREX_INSTANCE_ID.equals(key)) {
            value = SharedPreferUtil.read(context, SharedPrefer.INSTANCE_ID);
        }

        if (SALES_VERSION.equals(key)) {
            value = "v1.3*";
        }
        return value.trim();
    }

    private static native String getVersionFromJNI();

    private static native String getClientIdFromJNI();

    private static native String getChannelIdFromJNI();
}
