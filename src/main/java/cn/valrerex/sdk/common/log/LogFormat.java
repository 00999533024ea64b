package cn.valrerex.sdk.common.log;

public class LogFormat {

    public static final String TAG_LAUNCH = "launch";
    public static final String TAG_OAUTH2 = "oauth2";
    public static final String TAG_SUNNY = "sunny";
    public static final String TAG_CORE = "core";
    public static final String TAG_HTTP = "http";
    public static final String TAG_SIGN = "sign";

    public static final String TAG_LOGIN = "login";

    /**
     * For example, format(TAG_HTTP, "timeout") yields "[tag]=http, [info]=timeout"; String.format
     * prints null arguments as "null".
     */
    public static final String format(String tag, String info) {
        return String.format("[tag]=%s, [info]=%s", tag, info);
    }

    /**
     * Logs an HTTP request on one line: method, URL, body, headers and instance ID, in that order.
     */
    public static final String format(String tag, String method, String url, String body, String head, String instanceId) {
        return String.format("[tag]=%s, [method]=%s, [url]=%s, [body]=%s, [head]=%s, [instanceId]=%s", tag, method, url, body, head, instanceId);
    }

    public static final String format(String tag, String resultCode, String resultDesc) {
        return String.format("[tag]=%s, [resultCode]=%s, [resultDesc]=%s", tag, resultCode, resultDesc);
    }
}
