/*
 * Supplies an application Context, preferring the MGBaseApplication instance over the context
 * given to NordetraStatistics. It also turns the device-info JSON from FormatJson into a flat
 * string map, building a new map on every call.
 */
package com.valrerex.appframework;

import android.content.Context;

import com.nordetra.sdk.NordetraStatistics;
import com.valrerex.analitics.core.FormatJson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK运行时信息: 应用的Context和已收集的设备信息
 */
public class MGRuntimeInfoHelper {

    /**
     * @return MGBaseApplication, 或 NordetraStatistics.init 传入的应用的Context
     */
    public static Context getApplicationContext() {
        if (MGBaseApplication.getInstance() != null) {
            return MGBaseApplication.getInstance();
        }
        // Null when neither source is set, so callers must handle a missing context.
        return NordetraStatistics.mContext == null ? null : NordetraStatistics.mContext.getApplicationContext();
    }

    /**
     * @return deviceInfo 的各项
     */
    public static Map<String, String> getDeviceInfo() {
        Map<String, String> map = new HashMap<>();
        try {
            // If the text is not a JSON object the parse throws here and an empty map is returned.
            JSONObject obj = new JSONObject(FormatJson.getDeviceInfo());
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                // optString turns numbers and nested values into their string form.
                map.put(key, obj.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
