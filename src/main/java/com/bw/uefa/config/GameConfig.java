/*
 * Holds the app's build flags, request labels and the web addresses it loads. Every address is
 * built once, when the class initialises, from a base URL and the "-v8.html" suffix. The base URL
 * comes from the JVM system property sportslive.url, or the built-in default if that property is
 * unset.
 */
package com.bw.uefa.config;

public class GameConfig {


    public static final boolean isDebug = false;
    public static final String versionCode = "8";
    public static final String POST_FIX = "-v8.html";
    public static final String REQUEST_LABEL = "OUGUAN";
    public static final String REQUEST_NEWS_LABEL = "OUGUAN_NEWS";
    public static final String REQUEST_AROUND_LABEL = "OUGUAN_AROUND";

    /**
     * BASE_URL is not final, but the constants below copy its value during class initialisation,
     * so reassigning it later changes none of them.
     */
    public static String BASE_URL = System.getProperty("sportslive.url", "http://operator.sportslive.example/sportslive");
    public static final String URL = BASE_URL;
    public static final String MAIN_PAGE_URL = BASE_URL + "/y1";
    /**
     * Each URI ends with an open query parameter that callers fill in; for example GAME_INFO_URI +
     * 5 gives BASE_URL/x2-v8.html?sportid=5.
     */
    public static final String VIDEO_URI = BASE_URL + "/y1" + POST_FIX + "?userid=";
    public static final String PLAY_HISTORY_URI = BASE_URL + "/x1" + POST_FIX + "?userid=";
    public static final String GAME_INFO_URI = BASE_URL + "/x2" + POST_FIX + "?sportid=";
    public static final String GAME_INFO_URI_PUSH = BASE_URL + "/x22" + POST_FIX + "?sportid=";
    public static final String QIUBAHUI = BASE_URL + "/x22" + POST_FIX + "?businessid=";
    public static final String COLLECT_TEAM_URI = BASE_URL + "/x3" + POST_FIX + "?userid=";
    public static final String SHARE_URL = BASE_URL + "/videoPlay" + POST_FIX + "?sportid=";
    public static final String TEAMVS_URL = BASE_URL + "/future-v8.html" + "?sportid=";
    public static final String RANK_URL = BASE_URL + "/rank.html" ;


}
