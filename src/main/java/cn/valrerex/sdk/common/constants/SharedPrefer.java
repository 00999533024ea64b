/*
 * Key names for values kept in SharedPreferences. MetaData reads INSTANCE_ID through
 * SharedPreferUtil to answer its instance ID query.
 */
package cn.valrerex.sdk.common.constants;

/**
 * SharedPreferences 中使用的键名
 */
public class SharedPrefer {
    public static final String LOG_UPLOAD_TIME = "logUploadTime";
    public static final String SUNNY_EXPIRED_ON = "sunnyExpireOn";

    /**
     * Keys for the signed-in user's session data: trace, extra info, login type, phone, user ID,
     * token and its expiry.
     */
    public static final  String MY_TRACE_ID = "myTraceId";
    public static final String MY_EXT_INFO = "myExtInfo";
    public static final String LOGIN_TYPE = "loginType";
    public static final String MY_PHONE = "myPhoneNumber";
    public static final String USER_ID = "userId";
    public static final String USER_TOKEN = "userToken";
    public static final String EXPIRED_ON = "expiredOn";
    public static final String INSTANCE_ID = "instanceId";
    public static final String CHANNEL_ID = "channelId";

    public static final String RESOURCE_TYPE = "resourceType";
    public static final String RESOURCE_ID = "resourceId";
}
