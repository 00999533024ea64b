/*
 * Collects device, client and session attributes, along with page-stay, click, Wi-Fi, exception
 * and custom events, into one shared FormatJson buffer, then hands the assembled payload to
 * HttpUtil for posting or local saving. A single instance is created lazily by getInstance, and
 * its constructor reads identifiers, package metadata and the current network class. It writes
 * these through setDeviceInfo, setClientInfo and setSDKSessionInfo, which feed the buffer via
 * combineJson, while the update methods overwrite values already present. The static mContext must
 * be set before construction because the network, MAC and upload code read it instead of a
 * parameter, and getInstance sets it first.
 */
package com.valrerex.analitics.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valrerex.analitics.bean.ClickEventData;
import com.valrerex.analitics.bean.ClientData;
import com.valrerex.analitics.bean.DeviceData;
import com.valrerex.analitics.bean.ExceptionData;
import com.valrerex.analitics.bean.MapData;
import com.valrerex.analitics.bean.SDKSessionInfo;
import com.valrerex.analitics.bean.TimeStayData;
import com.valrerex.analitics.bean.Type19Data;
import com.valrerex.analitics.bean.WifiConnectionData;
import com.valrerex.analitics.util.HttpUtil;
import com.valrerex.analitics.util.SdkUtil;
import com.valrerex.analitics.util.UploadJsonListener;
import com.valrerex.appframework.MGRuntimeInfoHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton collector that is also the UploadJsonListener which receives the payload built by
 * getUploadJson.
 */
public class SessionTime implements UploadJsonListener {

    /**
     * Created lazily and replaced by resetSession, so anyone still holding the old reference keeps
     * writing into the old buffer.
     */
    private static SessionTime session = null;
    /**
     * Buffer that every set, update and event method writes into; init() clears it in the
     * constructor and in resetJsonData.
     */
    private FormatJson json;
    /**
     * Open page-stay records keyed by the context's class name, filled by onLayoutStarted and
     * drained by onLayoutEnded.
     */
    private HashMap<String, TimeStayData> timeValue = new HashMap<>();
    /**
     * Static so it outlives resetSession; getNetworkClass, getWifiSsid, getMacID and getUploadJson
     * read it rather than taking a context.
     */
    private static Context mContext;
    /**
     * Static foreground/background marker that resetJsonData writes into clientInfo as backCount;
     * it survives instance replacement.
     */
    private static String isBack;
    private static String isBTB;
    /**
     * Negative marker returned for Wi-Fi, kept apart from the non-negative mobile type numbers
     * below.
     */
    private static final int NETWORK_TYPE_WIFI = -101;
    //网络状态
    /**
     * Network type is unknown
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    /**
     * These mobile type numbers match the platform TelephonyManager values that getNetworkClass
     * receives, and getNetworkClassByType groups them into 2G, 3G and 4G.
     */
    public static final int NETWORK_TYPE_GPRS = 1;
    public static final int NETWORK_TYPE_EDGE = 2;
    public static final int NETWORK_TYPE_UMTS = 3;
    public static final int NETWORK_TYPE_CDMA = 4;
    //EVDO版本0
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    //EVDO 修正版本A
    public static final int NETWORK_TYPE_EVDO_A = 6;
    public static final int NETWORK_TYPE_1xRTT = 7;
    public static final int NETWORK_TYPE_HSDPA = 8;
    public static final int NETWORK_TYPE_HSUPA = 9;
    public static final int NETWORK_TYPE_HSPA = 10;
    public static final int NETWORK_TYPE_IDEN = 11;
    //EVDO 修正版本B
    public static final int NETWORK_TYPE_EVDO_B = 12;
    //长期演进技术
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_EHRPD = 14;
    //HSPA+
    public static final int NETWORK_TYPE_HSPAP = 15;
    /**
     * Used when there is no active, available and connected network; it maps to
     * NETWORK_CLASS_UNAVAILABLE.
     */
    private static final int NETWORK_TYPE_UNAVAILABLE = -1;
    /**
     * Class values are what getCurrentNetworkType switches on; Wi-Fi reuses -101, so its type and
     * class share one number.
     */
    private static final int NETWORK_CLASS_WIFI = -101;
    /**
     * Unknown network class
     */
    private static final int NETWORK_CLASS_UNKNOWN = 0;
    /**
     * 2G网络
     */
    private static final int NETWORK_CLASS_2_G = 1;
    /**
     * 3G网络
     */
    private static final int NETWORK_CLASS_3_G = 2;
    /**
     * 4G网络
     */
    private static final int NETWORK_CLASS_4_G = 3;
    /**
     * 没有网络
     */
    private static final int NETWORK_CLASS_UNAVAILABLE = -1;

    @SuppressLint("NewApi")
    private SessionTime(Context context) {
        // The buffer must exist and be initialised before initDeviceInfo runs, since every setter
        // there calls combineJson on it.
        json = new FormatJson();
        json.init();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 权限检查结果不影响设备信息的初始化
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            }
            initDeviceInfo(context);

        } else {
            initDeviceInfo(context);
        }
    }

    public static Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context mContext) {
        SessionTime.mContext = mContext;
    }

    public FormatJson getJson() {
        return json;
    }

    public void setJson(FormatJson json) {
        this.json = json;
    }

    /**
     * Each call replaces the static mContext with the argument, even when the instance already
     * exists, so later network and upload calls use the latest context. On the first call a null
     * context only prints a stack trace and returns null; the null check runs only while no
     * instance exists.
     */
    public static SessionTime getInstance(Context context) {
        mContext = context;
        if (session == null) {
            if (context == null) {
                try {
                    throw new Exception("context is null, please check it!");
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            session = new SessionTime(context);
        }
        return session;
    }

    /**
     * Starts a new batch: the buffer is re-initialised, then uploadTs is set to the current time
     * and backCount to the static isBack through the update methods. When there is no buffer, the
     * singleton is rebuilt instead of re-initialised.
     */
    public void resetJsonData() {
        Logcat.loge("=========resetJsonData========");
        if (json != null) {
            json.init();
        } else {
            resetSession();
        }

        updateDevice(new DeviceData("uploadTs", String.valueOf(System.currentTimeMillis())));

        updateClient(new ClientData("backCount", isBack));
    }


    /**
     * Builds a fresh instance from the static mContext, which repeats all device collection in the
     * constructor.
     */
    public void resetSession() {
        session = null;
        session = new SessionTime(mContext);
    }

    /**
     * 初始化设备信息
     *
     * @param context
     */
    private void initDeviceInfo(Context context) {
        //获取系统工具类TelephonyManger的实例
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // getMacID reads mContext, which getInstance has already set to this same context.
        String macID = getMacID();//手机MAC
        String imei = SdkUtil.imei;//手机IMEI
        String sim = SdkUtil.sim;
        String imsi = SdkUtil.imsi; //用户身份
        String phoneModel = android.os.Build.MODEL;  //手机型号
        String phoneBrand = android.os.Build.BRAND;//手机品牌
        String packageName = context.getPackageName();//包名
        String networkType = getCurrentNetworkType();//网络类型
        String language = context.getResources().getConfiguration().locale.getLanguage();//语言
        String uploadTs = String.valueOf(System.currentTimeMillis());
        String appChnnel = null;

        // Channel and clientId both come from the JSON text of FormatJson.getDeviceInfo. A missing
        // key gives an empty string from optString, and a parse failure leaves null, which the
        // setters below store as an empty string.
        try {
            appChnnel = new JSONObject(FormatJson.getDeviceInfo()).optString("appchannel");//渠道
        } catch (Exception e) {
            e.printStackTrace();
        }

        String clientId = null;

        try {
            clientId = new JSONObject(FormatJson.getDeviceInfo()).optString("clientId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String appkey = "";
        String appVersionName = "";//应用版本
        String ip = getIp(context);
        String udId = getUdid(context);

        int osVersions = android.os.Build.VERSION.SDK_INT; //Android系统SDK版本
        String phoneNum = SdkUtil.phoneNumber;

        try {
            // APP_KEY comes from the manifest meta-data, and appkey stays empty when there is no
            // bundle. A failure here leaves whichever of appkey and appVersionName is not yet set
            // as an empty string.
            if (context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData != null)
                appkey = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
                        .getString("APP_KEY");
            appVersionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Each setter turns null or the text "null" into an empty string before combining, so
        // every key is present even when its value could not be read.
        setDeviceInfo("imei", imei);
        setDeviceInfo("imsi", imsi);
        setDeviceInfo("sim", sim);

        setDeviceInfo("macId", macID);

        setDeviceInfo("appVersion", appVersionName);
        setDeviceInfo("phoneMode", phoneModel);
        setDeviceInfo("phoneBrand", phoneBrand);
        setDeviceInfo("phoneNumber", phoneNum);
        setDeviceInfo("apppkg", packageName);

        setDeviceInfo("language", language);
        setDeviceInfo("uploadTs", uploadTs);
        setDeviceInfo("appkey", appkey);
        setDeviceInfo("appchannel", appChnnel);
        setDeviceInfo("sdkversion", "2.1.4_release_0103");
        setDeviceInfo("osversion", String.valueOf(osVersions));
        setDeviceInfo("os", "AD");
        setDeviceInfo("udid", udId);

        // networkType is recorded in clientInfo and again in the session block below.
        setClientInfo("networkType", networkType);


        setSDKSessionInfo("clientId", clientId);
        setSDKSessionInfo("udid", udId);
        setSDKSessionInfo("imei", imei);
        setSDKSessionInfo("appVersion", appVersionName);
        setSDKSessionInfo("apppkg", packageName);
        setSDKSessionInfo("networkType", networkType);
        setSDKSessionInfo("appchannel", appChnnel);
        setSDKSessionInfo("os", "AD");

        // os is written once more through the update path, in addition to setDeviceInfo above.
        try {
            json.updateDeviceInfo(new DeviceData("os", "AD"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在数据中设置获取到的UDID
     *
     * @param context
     * @return
     */
    private String getUdid(Context context) {
        // The identifier is generated once and cached in the private loadInfoConfigure preferences
        // under getUdid; later calls return the stored text.
        SharedPreferences preferences = context.getSharedPreferences("loadInfoConfigure", Context.MODE_PRIVATE);
        String udid = preferences.getString("getUdid", "");
        try {
            if (TextUtils.isEmpty(udid)) {
                //获取系统工具类TelephonyManger的实例
                TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
                String deviceId = SdkUtil.imei; //获取IMEI
                // Concatenating with an empty string turns a null ANDROID_ID into the text "null",
                // so hashCode below still works.
                String androidId = "" + // 获取android id
                        Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);

                // The ANDROID_ID hash, sign-extended to a long, becomes the high half of the UUID,
                // and the IMEI hash is shifted into the upper 32 bits of the low half. If
                // SdkUtil.imei is null, hashCode throws and the catch prints it; an empty string
                // is then returned and not stored, so the next call tries again.
                UUID deviceUuid = new UUID(androidId.hashCode(),
                        ((long) deviceId.hashCode() << 32));

                // The current epoch milliseconds are appended to the 36-character UUID text, so
                // the stored value is the UUID followed directly by the time digits.
                udid = deviceUuid.toString() + (new Date()).getTime();
                // commit writes synchronously, so the value is persisted before the method
                // returns.
                preferences.edit().putString("getUdid", udid).commit(); //存储UDID到指定文档中
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return udid;
    }

    /**
     * 获取app版本
     *
     * @return
     */
    private String getAppVersion(String versionName) {
        // Uses the application context from MGRuntimeInfoHelper rather than mContext; a
        // NameNotFoundException leaves the result empty.
        Context c = MGRuntimeInfoHelper.getApplicationContext();
        PackageManager pm = c.getPackageManager();//初始化PackageManager对象
        String appVersion = "";
        try {
            PackageInfo pi = pm.getPackageInfo(c.getPackageName(), 0);//获取PackageInfo对象,这个对象包含了很多应用信息
            appVersion = pi.versionName;//获取版本名称
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Layout(view) onCreate()时调用
     * 用于获取页面停留时长
     *
     * @param context
     * @param layoutName
     */
    public void onLayoutStarted(Context context, String layoutName) {

        // Keyed by the context's class, so starting the same screen class twice before it ends
        // overwrites the first start time. The end time stays 0 until onLayoutEnded sets it.
        if (context != null) {
            timeValue.put(context.getClass().getName(), new TimeStayData(layoutName, System.currentTimeMillis(), 0));
        }
    }

    /**
     * layout(view) onDestory()时调用
     *
     * @param context
     */
    public void onLayoutEnded(Context context) {
        // An end with no matching start, or with a null context, is ignored. Otherwise the record
        // is completed, combined into the buffer and removed, so a later start for the same class
        // begins fresh.
        if (context != null && timeValue.containsKey(context.getClass().getName())) {
            TimeStayData timeStayData = timeValue.get(context.getClass().getName());
            timeStayData.setEndTime(System.currentTimeMillis());
            json.combineJson(timeStayData);
            timeValue.remove(context.getClass().getName());
        }

    }

    /**
     * 记录点击事件
     *
     * @param data
     */
    public void onClickEvent(ClickEventData data) {
        // Click events are appended to the buffer unchanged.
        json.combineJson(data);
    }

    /**
     * 添加前端传入的数据 用户自定义数据
     *
     * @param data
     */
    public void addClientData(MapData data) {
        if (data != null) {
            try {
                // Only type "19" maps that carry a loadTime are aggregated. Anything else is
                // combined into the buffer as given, including a type-19 map without loadTime.
                if (!TextUtils.isEmpty(data.get("type")) && data.get("type").equals("19")) {
                    if (!TextUtils.isEmpty(data.get("loadTime"))) {
                        try {
                            float loadTime = Float.parseFloat(data.get("loadTime"));
                            // Load times outside 0 to 3000 are kept as individual entries, so a
                            // loadTime of 3500 is combined as is.
                            if (loadTime < 0 || loadTime > 3000) {
                                json.combineJson(data);
                                return;
                            }
                            // Removes every key other than type, loadTime, number and timestamp
                            // from the caller's map in place. The map itself is not combined
                            // afterwards; only its values feed the aggregate.
                            for (Iterator<Map.Entry<String, String>> it = data.entrySet().iterator(); it.hasNext(); ) {
                                Map.Entry<String, String> item = it.next();
                                String key = item.getKey();
                                if (!key.equals("type") && !key.equals("loadTime") && !key.equals("number") && !key.equals("timestamp")) {
                                    it.remove();
                                }
                            }
                            //重新获得这个数据类型的实例 单例模式
                            Type19Data tmpType19 = Type19Data.getInstance();
                            //设置是哪种类型数据
                            tmpType19.setType(data.get("type"));
                            // Sums into the shared Type19Data, so two calls with loadTime 120 and
                            // 80 leave loadTime 200 and number 2.
                            float oldloadTime = tmpType19.getLoadTime();
                            //将此次加载页面的时间加入到总时间中
                            tmpType19.setLoadTime(oldloadTime + Float.parseFloat(data.get("loadTime")));
                            // Only the first aggregated entry, when number is still 0, sets the
                            // timestamp, so it records when the run began.
                            if (tmpType19.getNumber() == 0) {
                                tmpType19.setTimestamp(data.get("timestamp"));
                            }
                            tmpType19.setNumber(tmpType19.getNumber() + 1);
                        } catch (Exception e) {
                            // A non-numeric loadTime makes parseFloat throw, and the entry is
                            // dropped after the stack trace is printed.
                            e.printStackTrace();
                        }
                    } else {
                        json.combineJson(data);
                    }
                } else {
                    json.combineJson(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 待接收Wifi变化广播数据
     *
     * @param info
     */
    public void onConnectionInfo(WifiConnectionData info) {
        // Wi-Fi change records are appended unchanged.
        json.combineJson(info);
    }

    /**
     * 待接收异常数据
     *
     * @param data
     */
    public void onExceptionInfo(ExceptionData data) {
        // Exception records are appended unchanged.
        json.combineJson(data);
    }

    /**
     * 设置sdk需要收集的一些辅助信息（clientInfo）
     *
     * @param key
     * @param value
     */
    public void setClientInfo(String key, String value) {
        // Null and the literal text "null" both become an empty string, so the key is still
        // recorded in clientInfo.
        if ("null".equals(value) || value == null) {
            value = "";
        }
        json.combineJson(new ClientData(key, value));
    }

    public void setSDKSessionInfo(String key, String value) {

        // Same normalisation as setClientInfo, but the value is wrapped as SDKSessionInfo for the
        // session block.
        if ("null".equals(value) || value == null) {
            value = "";
        }
        json.combineJson(new SDKSessionInfo(key, value));
    }

    /**
     * 设置sdk需要收集的一些和设备相关的信息（deviceInfo）
     *
     * @param key
     * @param value
     */
    public void setDeviceInfo(String key, String value) {
        // Same normalisation, wrapped as DeviceData; initDeviceInfo writes most identifiers
        // through here.
        if ("null".equals(value) || value == null) {
            value = "";
        }
        json.combineJson(new DeviceData(key, value));
    }

    public void setUserInfo(String str) {
        if ("null".equals(str) || str == null) {
            try {
                new Exception("userInfo can not be null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The string goes to the private userInfo preferences of the application context from
        // MGRuntimeInfoHelper under the key userInfo, not into the JSON buffer.
        Context c = MGRuntimeInfoHelper.getApplicationContext();
        SharedPreferences preferences = c.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        //存入数据
        preferences.edit().putString("userInfo", str).commit();
    }

    /**
     * Unlike setDeviceInfo, this uses updateDeviceInfo and does no null normalisation; a
     * JSONException is only printed.
     */
    public void updateDevice(DeviceData tmp) {
        try {
            json.updateDeviceInfo(tmp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same update pattern for the clientInfo block; resetJsonData uses it for backCount.
     */
    public void updateClient(ClientData tmp) {
        try {
            json.updateClientInfo(tmp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same update pattern for the session block.
     */
    public void updateSDKSessionInfo(SDKSessionInfo tmp) {
        try {
            json.updateSDKSessionInfo(tmp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将本地已保存的数据一起上传
     */
    public void getUploadJson(boolean onLineMode, boolean saveLocal) {
        try {
            // Passes this instance as the UploadJsonListener together with both flags; any
            // exception is printed and not rethrown.
            json.getJsonData(this, mContext, onLineMode, saveLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void upload(String data, boolean save) {
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(data);
            if (jsonData != null) {
                if (save == false) {
                    //上传数据
                    HttpUtil.getInstance().sendDataByPost(jsonData);
                } else {
                    //保存数据
                    HttpUtil.saveReportedData(jsonData);
                }
            }
        } catch (JSONException e) {
            // jsonData is non-null only when the JSONException came after parsing succeeded, and
            // then the object is saved locally. When the text itself is not valid JSON, nothing is
            // kept.
            if (jsonData != null) {
                try {
                    //上传异常时保存数据
                    HttpUtil.saveReportedData(jsonData);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        } catch (IOException e) {
            // I/O errors from posting or saving are only printed.
            e.printStackTrace();
        }
    }

    public int getLogSize() {
        // Returns 0 when there is no buffer.
        if (json != null)
            return json.logSize();
        return 0;
    }


    public String getIsBack() {
        return isBack;
    }

    /**
     * 设置前后台状态
     *
     * @param isBack
     */

    public void setIsBack(String isBack) {
        // Written to the static field, so the value is shared across instances and read by
        // resetJsonData.
        SessionTime.isBack = isBack;
    }

    /**
     * 设置是否到达首页
     *
     * @param isBTB
     */

    public void setIsBTB(String isBTB) {
        // Also static, so it survives resetSession.
        SessionTime.isBTB = isBTB;
    }

    /**
     * 获取网络制式
     *
     * @return
     */
    public String getCurrentNetworkType() {
        String strNetworkType = "";
        // An unavailable network and an unknown class are both reported as UNKNOWN; an LTE
        // connection gives class 3 and therefore "4G".
        switch (getNetworkClass()) {

            case NETWORK_CLASS_WIFI:
                strNetworkType = "WIFI";

                break;
            case NETWORK_CLASS_UNAVAILABLE:
                strNetworkType = "UNKNOWN";

                break;
            case NETWORK_CLASS_UNKNOWN:
                strNetworkType = "UNKNOWN";

                break;
            case NETWORK_CLASS_2_G:
                strNetworkType = "2G";

                break;
            case NETWORK_CLASS_3_G:
                strNetworkType = "3G";

                break;
            case NETWORK_CLASS_4_G:
                strNetworkType = "4G";

                break;
            default:
                strNetworkType = "UNKNOWN";

        }
        return strNetworkType;
    }

    public String getIp(Context contxt) {
        String ip = "";
        WifiManager wifiManager = (WifiManager) contxt
                .getSystemService(Context.WIFI_SERVICE);
        // Prefers the Wi-Fi address when Wi-Fi is enabled and the address is non-zero.
        if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getIpAddress() != 0) {
            //wifi连接
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            ip = intToIp(ipAddress);
            return ip;
        } else {
            try {
                // Otherwise returns the first non-loopback address across all interfaces in
                // enumeration order, which may be IPv6. An empty string comes back when none is
                // found or an exception occurs.
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return ip;
        }
    }

    private String intToIp(int i) {
        // The Wi-Fi IPv4 address holds the first octet in its lowest byte, so the bytes are read
        // from low to high; 0x0101A8C0 gives 192.168.1.1.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * 获取网络的类型
     *
     * @return
     */
    private int getNetworkClass() {
        // Starting from the unknown type means a connected network that is neither Wi-Fi nor
        // mobile, or an exception before assignment, ends as NETWORK_CLASS_UNKNOWN.
        int networkType = NETWORK_TYPE_UNKNOWN;
        try {
            ConnectivityManager manager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network != null && network.isAvailable() && network.isConnected()) {

                int type = network.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    networkType = NETWORK_TYPE_WIFI;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager telephonyManager = (TelephonyManager) mContext
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // The mobile subtype comes straight from TelephonyManager and is grouped
                    // afterwards by getNetworkClassByType.
                    networkType = telephonyManager.getNetworkType();
                }
            } else {
                networkType = NETWORK_TYPE_UNAVAILABLE;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return getNetworkClassByType(networkType);
    }


    private int getNetworkClassByType(int networkType) {
        // Groups raw type numbers into classes: 2 (EDGE) is 2G, 8 (HSDPA) is 3G, 13 (LTE) is 4G,
        // and any value not listed, including 0, is unknown.
        switch (networkType) {
            case NETWORK_TYPE_UNAVAILABLE:
                return NETWORK_CLASS_UNAVAILABLE;
            case NETWORK_TYPE_WIFI:
                return NETWORK_CLASS_WIFI;
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
            // TD-SCDMA is taken from the platform constant because there is no local copy of it.
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }


    private String getNetOperation(Context context) {
        String oprator = "未知";
        try {
            String imsi = SdkUtil.imsi;

            // Picks one of three fixed operator labels from the leading digits of SdkUtil.imsi,
            // and the first matching branch wins. A null IMSI or any other prefix keeps the
            // default label.
            if (imsi != null){
                if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                    oprator = "中国移动";
                } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                    oprator = "中国联通";
                } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
                    oprator = "中国电信";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return oprator;
    }

    /**
     * 获取连接上的Wifi名称
     */
    private String getWifiSsid() {
        String wifiSsid = "";
        try {
            ConnectivityManager manager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            // Returns an empty string unless the active, connected network is Wi-Fi and connection
            // info is available.
            if (network != null && network.isAvailable()
                    && network.isConnected()) {
                int type = network.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) mContext
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        wifiSsid = wifiInfo.getSSID();
                        if (wifiSsid == null) {
                            wifiSsid = "";
                        }
                        // The platform reports the SSID wrapped in double quotes, so every quote
                        // character is removed; "\"Office\"" becomes Office.
                        wifiSsid = wifiSsid.replaceAll("\"", "");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return wifiSsid;
    }

    /**
     * 获取手机的macId
     *
     * @return
     */
    public String getMacID() {
        String mac = "";
        try {
            // Reads the wlan0 sysfs address file through a shell cat, taking only the first line
            // and trimming it.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            // The loop stops at the first non-null line, and an empty stream leaves mac empty.
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
            input.close();
            pp.destroy();
            // Falls back to WifiInfo.getMacAddress via mContext and turns null into an empty
            // string. An exception anywhere leaves whatever value had been found so far.
            if (TextUtils.isEmpty(mac)) {
                WifiManager wifiManager = (WifiManager) mContext
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    mac = wifiInfo.getMacAddress();
                    if (mac == null) {
                        mac = "";
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mac;
    }


}
