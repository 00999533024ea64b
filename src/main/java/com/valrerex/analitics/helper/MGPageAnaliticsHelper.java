/*
 * Reports page load-time events to MGAnalitics. Each method reads the fields it needs from the
 * caller's map and logs an error through Logcat if any of them is null or empty. It then always
 * forwards the whole map under a fixed event name.
 */
package com.valrerex.analitics.helper;

import android.text.TextUtils;

import com.valrerex.analitics.MGAnalitics;
import com.valrerex.analitics.core.Logcat;

import java.util.Map;

public class MGPageAnaliticsHelper {

    /**
     * 上报图片加载时长
     * @param param 封装sdk包中定义的常量参数，应用调用该方法时不需要定义，只需要传入即可。
     */
    public synchronized static void logPicLoaded(Map<String, String> param) {
        String timeStamp = param.get("timestamp");
        String size = param.get("size");
        String picId = param.get("picID");
        String programUrl = param.get("programeUrl");
        String nodeId = param.get("nodeID");
        // A missing field is only logged, so the picture event below is still sent with the map as
        // passed in.
        if(TextUtils.isEmpty(timeStamp)||TextUtils.isEmpty(size)||TextUtils.isEmpty(picId)||TextUtils.isEmpty(programUrl)||TextUtils.isEmpty(nodeId)){
            Logcat.loge("-->logPicLoadDelayEvent事件，必要参数未填写");
        }
        MGAnalitics.logEvent("picloaddelay", param);
    }

    /**
     * 视频详情页加载时长
     * @param param 封装sdk包中定义的常量参数，应用调用该方法时不需要定义，只需要传入即可。
     */
    public static void logVideoDetailPageLoaded(Map<String, String> param) {
        String contentID = param.get("ContentID");
        String loadTime = param.get("loadTime");
        String timeStamp = param.get("timestamp");
        // Same rule as for pictures: a missing key only writes the error log, and the event is
        // reported anyway.
        if(TextUtils.isEmpty(contentID)||TextUtils.isEmpty(loadTime)||TextUtils.isEmpty(timeStamp)){
            Logcat.loge("-->logVideoDetailPageLoadDelayEvent事件，必要参数未填写");
        }
        MGAnalitics.logEvent("videopageloaded", param);
    }
}
