/*
 * Writes an event name and its parameter map as one info-level log line, with the map turned into
 * JSON by fastjson.
 */
package cn.valrerex.sdk.common.statistics;

import cn.valrerex.sdk.common.log.Logg;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * sdk事件统计：事件写入sdk日志，随日志文件上传
 */
public class Statistics {

    public static void logEvent(String event, Map<String, String> params) {
        Logg.i(String.format("[event]=%s, [params]=%s", event, JSON.toJSONString(params)));
    }
}
