/*
 * Holds shared constants and process-wide state for the analytics code: event type names, the
 * collection server base URL and its two service paths, report limits, and mutable session and
 * device fields. HttpUtil builds its upload URLs from HTTP_BASE plus HTTP_LAUNCHINFO or
 * HTTP_DESTINATE. encode percent-encodes text as UTF-8 for URLs.
 */
package com.valrerex.analitics.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SdkUtil {

    /**
     * A static final boolean is a compile-time constant, so javac drops any if (DEBUG) blocks.
     */
    public static final boolean DEBUG = false;
    public static final String EXITAPP = "exitapp";
    public static final String CRASHEXITDETAIL = "crashexitdetail";
    public static final String LOGINIDETIFYERROR = "loginidetifyerror";
    public static final String LOGIDENTIFY = "logidentify";
    public static final String PLAYFLOW = "playflow";
    public static final String REPEAT_ACTION = "nordetra.report.broadcast";
    public static final String PURCHASESTATISTICS = "purchasestatistics";
    public static final String DOWNLOADFLOW = "downloadflow";
    public static final String GETPLAYURLDURATION = "getplayurlduration";
    public static final String FIRSTPAGEDELAY = "firstpagedelay";
    public static final String PICLOADDELAY = "picloaddelay";
    public static final String SEARCHPAGELOADDELAY = "searchpageloaddelay";
    public static final String VIDEOPAGELOADED = "videopageloaded";
    public static final String PLAYFAILED = "playfailed";
    public static final String ERRORLOG = "errorlog";
    public static final String VIDEODOWNLOADSPEED = "videodownloadspeed";
    public static final String VIDEOPLAYSTATUS = "videoplaystatus";
    public static final String TOKENREPORT = "tokenreport";
    public static final String PUSHMESSAGESTATISTICS = "pushmessagestatistics";
    public static final String PROGRAMDOWNLOADFAILED = "programdownloadfailed";
    public static final String DISCONNECTTOSERVER = "disconnecttoserver";
    public static final String SUBSESSIONDOWNLOADFLOW = "subsessiondownloadflow";
    // 采集服务器地址, 上报时读取系统属性 nordetra.url
    public static final String HTTP_BASE = "http://203.0.113.10:7090";
    /**
     * Appended directly to the base URL, so the base must not end with a slash;
     * httpSendLaunchInfoByPost uses this path.
     */
    public static final String HTTP_LAUNCHINFO = "/shm_video_interface/deviceCollectionService";
    /**
     * The path httpPost posts to.
     */
    public static final String HTTP_DESTINATE = "/shm_video_interface/dataCollectionService";
    public static final String HEARTBEATMESSAGE = "heartbeatmessage";

    /**
     * Unlike the names above, these four are not final, so any code may reassign them.
     */
    public static String FIRSTFRAMRESPOSETIME = "firstframresposetime";
    public static String PLAYSUBSESSIONINFO = "playsubsessioninfo";
    public static String ERROREVENTREPORT = "erroreventreport";
    public static String STUCKDETAILINFO = "stuckdetailinfo";


    public static final String LOADTIME = "loadTime";
    public static final String TYPE = "type";
    public static final String TYPE_ENDSWITH = "19";
    /**
     * Mutable static fields that start as empty strings or fixed flags; any class in the process
     * can read or overwrite them.
     */
    public static String sesionId = "";
    public static String launchId = "";
    public static String flagOfSDKSessionInfo = "";
    public static boolean isSDKinited = false;
    public static String imei = "";
    public static String imsi = "";
    public static String sim = "";
    public static String phoneNumber = "";

    public static final int MAX_REPORT_DATA = 10;
    public static final int MAX_REPORT_TIME = 60;
    public static final int REPORTSECOND  = 60;
    public static boolean isFirstOpen = true;

    /**
     * Percent-encodes with URLEncoder, which turns spaces into "+". Returns "" only if UTF-8 were
     * unsupported, which cannot happen because every Java platform must support it.
     */
    public static String encode(String input) {
        String result = "";
        try {
            result = URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
