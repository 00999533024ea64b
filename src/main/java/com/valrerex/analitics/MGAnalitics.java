/*
 * Static entry point of an analytics SDK. init runs once: it keeps the application context, starts
 * the session helper and crash handler, arms a one-shot alarm broadcast, replays records saved on
 * disk, and posts a main-thread message that sends launch information a minute later. logEvent
 * maps an event name to a numeric type, copies the fields into a MapData and hands them to the
 * session through addClientData. The static fields mContext and session, together with the flags
 * and ids in SdkUtil, are the shared state. Events logged before init, or after an init that found
 * no application context, are dropped with a stack trace.
 */
package com.valrerex.analitics;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.nordetra.sdk.RepeatBroadcast;
import com.valrerex.analitics.bean.LaunchInfo;
import com.valrerex.analitics.bean.MapData;
import com.valrerex.analitics.core.ActivityStartListener;
import com.valrerex.analitics.core.CrashHandler;
import com.valrerex.analitics.core.FormatJson;
import com.valrerex.analitics.core.Logcat;
import com.valrerex.analitics.core.SessionTime;
import com.valrerex.analitics.util.HttpUtil;
import com.valrerex.analitics.util.SdkUtil;

import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MGAnalitics {

    /**
     * Application context set by init; reportDataInTime and sendlaunchInfoToSpecialSever
     * dereference it, so they can only run after init has set it.
     */
    private static Context mContext;
    /**
     * what code of the only message this class posts; the handler treats it as the trigger to send
     * launch information.
     */
    private static final int MSG_DELAY = 1;
    /**
     * Stays null until init succeeds, and addClientData refuses events while it is null.
     */
    private static SessionTime session;
    /**
     * Assigned only when SDK_INT is below ICE_CREAM_SANDWICH.
     */
    private static ActivityStartListener watch;
    private static MGAnalitics mgAnalitics = new MGAnalitics();

    /**
     * Private, so callers reach the SDK only through the static methods.
     */
    private MGAnalitics() {
    }
    /**
     * Bound to the main looper, so the delayed launch-info send runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELAY:
                    // Caught here so that a failed send does not throw out of the main looper and
                    // end the app.
                    try {
                        sendlaunchInfoToSpecialSever();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 记录自定义的事件并向SDK中加入用户数据
     *
     * @param eventParams 用户数据
     */
    public static synchronized void logEvent(String key, Map<String, String> eventParams) {

        // A null map is rejected. An empty or null key goes on without a "type" and is then
        // dropped below, unless the caller put "type" in the map itself.
        if (null == eventParams) {
            Logcat.loge("------------eventParams不能为空---------------");
            return;
        } else {
            // -1 means the key matched none of the known names.
            int value = -1;
            // Example: key "playfailed" sets value to 9, so "type" becomes "9"; an unlisted key
            // such as "myevent" is stored as "type" = "myevent".
            if (!TextUtils.isEmpty(key)) {
                if (key.equals("logidentify")) {//登录识别
                    value = 4;
                } else if (key.equals("disconnecttoserver")) {//与服务器断开连接
                    value = 5;
                } else if (key.equals("programdownloadfailed")) {//节目下载失败
                    value = 8;
                } else if (key.equals("playfailed")) {//播放失败
                    value = 9;
                } else if (key.equals("firstpagedelay")) {//首页加载延时
                    value = 10;
                } else if (key.equals("videopageloaded")) {//视频页面加载
                    value = 11;
                } else if (key.equals("searchpageloaddelay")) {//搜索页面加载延时
                    value = 12;
                } else if (key.equals("videodownloadspeed")) {//视频下载速度
                    value = 14;
                } else if (key.equals("heartbeatmessage")) {//心跳消息
                    value = 15;
                } else if (key.equals("tokenreport")) {//token上报
                    value = 16;
                } else if (key.equals("videoplaystatus")) {//视频播放状态
                    value = 17;
                } else if (key.equals("purchasestatistics")) {//计费数据
                    value = 18;
                } else if (key.equals("picloaddelay")) {//图片加载延时
                    value = 19;
                } else if (key.equals("pushmessagestatistics")) {//push消息统计
                    value = 20;
                } else if (key.equals("exitapp")) {//应用退出
                    value = 21;
                } else if (key.equals("getplayurlduration")) {//获取播放地址耗时
                    value = 22;
                } else if (key.equals("downloadflow")) {//下载流量
                    value = 25;
                } else if (key.equals("playflow")) {//播放流量
                    value = 26;
                } else if (key.equals("crashexitdetail")) {//崩溃消息详情
                    value = 27;
                } else if (key.equals("errorlog")) {//错误日志
                    value = 28;
                } else if (key.equals("loginidetifyerror")) {//登录失败详情
                    value = 29;
                } else if (key.equals("subsessiondownloadflow")) {//子会话下载流量
                    value = 37;
                } else if (key.equals(SdkUtil.FIRSTFRAMRESPOSETIME)) {//首帧响应时间
                    value = 56000004;
                } else if (key.equals(SdkUtil.PLAYSUBSESSIONINFO)) {//播放子会话信息
                    value = 57000000;
                } else if (key.equals(SdkUtil.ERROREVENTREPORT)) {//错误事件上报
                    value = 58000000;
                } else if (key.equals(SdkUtil.STUCKDETAILINFO)) {//卡顿详情
                    value = 56000015;
                }

                // 未知事件名直接作为type上报
                if (value == -1) {
                    // This writes into the caller's own map and replaces any "type" the caller
                    // already set.
                    eventParams.put("type", key);
                } else {
                    eventParams.put("type", String.valueOf(value));
                }
            }
        }
        // Copies into a MapData, so later changes to the caller's map do not alter what the
        // session holds.
        MapData eventParamMap = new MapData();
        for (Map.Entry<String, String> entry : eventParams.entrySet()) {
            eventParamMap.put(entry.getKey(), entry.getValue());
        }
        // Only reached without "type" when the key was null or empty and the caller gave no type.
        if (eventParamMap.containsKey("type")) {
            addClientData(eventParamMap);
        } else {
            Logcat.loge("----无type此字段----");
        }
    }

    /**
     * SDK的初始化操作
     *
     * @param context
     */
    @SuppressLint("NewApi")
    public static void init(Context context) {
        // The flag is set before the try, so an init that fails partway still counts as done and
        // is never retried.
        if (SdkUtil.isSDKinited) {
            return;
        } else {
            // The launch id is computed from the passed context, before the application-context
            // check.
            SdkUtil.launchId = getlainchId(context);
            SdkUtil.isSDKinited = true;
            try {
                Log.d("filter_sdk", "---------Nordetra Statistic SDK Version=2.1.4_release_0103------------------");
                if (context.getApplicationContext() != null) {
                    mContext = context.getApplicationContext();
                    session = SessionTime.getInstance(mContext);
                    CrashHandler.getInstance().init(mContext);
                    // Arms a single alarm 60 seconds from now; see reportDataInTime.
                    reportDataInTime(60);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        watch = ActivityStartListener.getInstance();
                    }
                    // Replay failures are swallowed so that init still posts the delayed launch
                    // message.
                    try {
                        sendLastDataToServer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // 1 * 60 * 1000 = 60000 ms, so launch information goes out one minute after
                    // init.
                    handler.sendEmptyMessageDelayed(MSG_DELAY, 1 * 60 * 1000);

                    if (session != null) {
                    }

                } else {
                    // With no application context, the exception is thrown only to print its
                    // trace. The SDK stays marked as inited with mContext and session unset.
                    try {
                        throw new Exception("inputed Context is null, please check!");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //启动广播开始定时操作
    private static void reportDataInTime(int repeat) {
        // repeat is in seconds: 60 gives elapsedRealtime() + 60000 ms. ELAPSED_REALTIME_WAKEUP can
        // wake the device, and set registers one alarm, not a repeating one.
        AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Logcat.loge("repeat time has begin");
        // The same seconds value rides along as the "repeat" extra for the receiver.
        Intent repeadatIntent = new Intent(mContext, RepeatBroadcast.class);
        repeadatIntent.setAction("nordetra.report.broadcast");
        repeadatIntent.putExtra("repeat", repeat);
        // Request code 1 and the same action and component give a matching PendingIntent, so a
        // later call replaces this alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 1,
                repeadatIntent, 0);
        alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + repeat * 1000, pendingIntent);
    }

    //发送之前保存的数据
    private static void sendLastDataToServer() throws IOException, JSONException {
        // Reads the records saved on disk from earlier runs.
        String lastData = HttpUtil.readReportedData();
        if (null != lastData && !TextUtils.isEmpty(lastData) && lastData.length() > 0) {
            // The file is deleted before anything is posted, so each saved record gets a single
            // attempt.
            HttpUtil.reportedFileDelete();
            // Records are joined by this separator. Each piece is parsed and posted on its own,
            // and a JSONException propagates to init's catch.
            String[] strlist = lastData.split("###boarderline###");
            for (int i = 0; i < strlist.length; i++) {
                JSONObject json = new JSONObject(strlist[i]);
                HttpUtil.getInstance().sendDataByPost(json);
            }
        } else {
            Logcat.loge("file is null");
        }
    }

    /**
     * 发送启动信息到对应服务器
     */
    private static void sendlaunchInfoToSpecialSever() throws Exception {

        //先发送本地保存的启动信息
        boolean isNewLaunch = false;
        HttpUtil.getInstance();
        // Launch information saved locally is posted first; sendLocalIaunchInfo deletes it before
        // sending.
        String lastLaunchInfo = HttpUtil.readLaunchInfoData();
        if (!TextUtils.isEmpty(lastLaunchInfo)) {
            Logcat.loge("-->localLaunchInfoLength" + lastLaunchInfo.length());
            sendLocalIaunchInfo(lastLaunchInfo);
        } else {
            Logcat.loge("launchInfo is null");
        }

        String appchannel = null;
        String clientId = null;
        // If reading device info fails, appchannel and clientId stay null.
        try {
            String deviceInfoClient = FormatJson.getDeviceInfo();
            JSONObject deviceInfoLast = new JSONObject(deviceInfoClient);
            appchannel = deviceInfoLast.optString("appchannel");
            deviceInfoClient = FormatJson.getDeviceInfo();
            deviceInfoLast = new JSONObject(deviceInfoClient);
            clientId = deviceInfoLast.optString("clientId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "lastLaunchInfo" holds the LaunchInfo JSON from the last launch that was sent.
        SharedPreferences sp = mContext.getSharedPreferences("launchInfoConfigure", Context.MODE_PRIVATE);
        String oldLastLaunchInfo = sp.getString("lastLaunchInfo", "");
        // Network fields from the client info are merged into the device info. A put with a null
        // value removes the key in org.json, so a null clientId or appchannel drops that field.
        JSONObject tempDeviceInfo = new JSONObject(FormatJson.getDeviceInfo());
        JSONObject tempClientInfo = new JSONObject(FormatJson.getClientInfo());
        tempDeviceInfo.put("networkType", tempClientInfo.opt("networkType"));
        tempDeviceInfo.put("networkName", tempClientInfo.opt("networkName"));
        tempDeviceInfo.put("clientId", clientId);
        tempDeviceInfo.put("appchannel", appchannel);

        String currentLaunchInfo = tempDeviceInfo.toString();
        // Only these four fields take part in the comparison and in the stored copy.
        LaunchInfo launchInfoCurrent = new LaunchInfo();
        try {
            JSONObject launchObject = new JSONObject(currentLaunchInfo);
            launchInfoCurrent.setOsversion(launchObject.optString("osversion"));
            launchInfoCurrent.setAppchannel(appchannel);
            launchInfoCurrent.setApppkg(launchObject.optString("apppkg"));
            launchInfoCurrent.setAppVersion(launchObject.optString("appVersion"));
        } catch (JSONException e) {

            e.printStackTrace();
        }
        // Any of the four fields differing from the stored copy marks a new launch. For example, a
        // stored appVersion "1.0" against a current "1.1" triggers a store and send. getString
        // throws if a stored key is missing.
        if (!TextUtils.isEmpty(oldLastLaunchInfo)) {
            JSONObject oldLastObject = new JSONObject(oldLastLaunchInfo);
            if (null != oldLastObject && oldLastObject.length() > 0) {
                String oldLaunchosversion = oldLastObject.getString("osversion");
                String oldLaunchAppversion = oldLastObject.getString("appVersion");
                String oldLaunchAppchannel = oldLastObject.getString("appchannel");
                String oldLaunchApppkg = oldLastObject.getString("apppkg");
                if (!(launchInfoCurrent.getApppkg().equals(oldLaunchApppkg)
                        && launchInfoCurrent.getAppchannel().equals(oldLaunchAppchannel)
                        && launchInfoCurrent.getAppVersion().equals(oldLaunchAppversion)
                        && launchInfoCurrent.getOsversion().equals(oldLaunchosversion))) {
                    isNewLaunch = true;
                }
            } else {
                // A stored empty object "{}" counts as changed.
                isNewLaunch = true;
            }
        }

        // Three outcomes. With nothing stored, the info is stored and sent. When it has changed,
        // it is stored and sent. When it is the same, nothing is sent. commit writes
        // synchronously.
        if (TextUtils.isEmpty(oldLastLaunchInfo)) {
            Logcat.loge("oldLastLaunchInfo is null  :  " + launchInfoCurrent.toString());
            sp.edit().putString("lastLaunchInfo", launchInfoCurrent.toString()).commit();
            sendDeviceInoToServer(currentLaunchInfo);
        } else if (isNewLaunch) {
            Logcat.loge("currentLaunchInfo is changed  :  " + launchInfoCurrent.toString() + "  :  " + oldLastLaunchInfo);
            // This flag is only logged.
            boolean lastWriteToSPFTrue = false;
            if (launchInfoCurrent.toString().equals(oldLastLaunchInfo)) {
                lastWriteToSPFTrue = false;
            } else {
                lastWriteToSPFTrue = true;
            }
            Logcat.loge("launchInfoSPF" + lastWriteToSPFTrue);
            sp.edit().putString("lastLaunchInfo", launchInfoCurrent.toString()).commit();
            sendDeviceInoToServer(currentLaunchInfo);
        } else {
            Logcat.loge(" launchInfo never changed ");
        }

    }

    private static void sendDeviceInoToServer(String currentLaunchInfo) throws Exception {
        // Wraps the payload. For example, {"osversion":"9"} becomes
        // {"deviceInfo":{"osversion":"9"}}.
        currentLaunchInfo = "{\"deviceInfo\":" + currentLaunchInfo + "}";
        HttpUtil.getInstance().sendLaunchInfoByPost(new JSONObject(currentLaunchInfo));
    }

    private static void sendLocalIaunchInfo(String lastLaunchInfo) throws JSONException {
        // The local copy is deleted before posting, so it is not sent twice.
        HttpUtil.deleteLaunchInfoData();
        HttpUtil.getInstance().sendLaunchInfoByPost(new JSONObject(lastLaunchInfo));
    }


    /**
     * Static synchronized, so it shares the class lock with logEvent.
     */
    private static synchronized void addClientData(MapData mapData) {
        if (session != null) {
            session.addClientData(mapData);
        } else {
            try {
                throw new Exception("SDK's SessionTime maybe not inited!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static String getlainchId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        String deviceId = "";
        try {
            // Concatenating a null value yields the text "null", so these strings are never null.
            deviceId += SdkUtil.imei;
            String simSerial = "1" + SdkUtil.sim;

            String androidId = "";
            androidId += Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The high bits are the Android id hash. The low bits are the imei hash shifted left
            // 32 and divided by the hash of "1" plus the sim.
            UUID uuid = new UUID(androidId.hashCode(), (((long) deviceId.hashCode()) << 32)
                    / simSerial.hashCode());

            // The current millisecond time is appended, so ids made on the same device still
            // differ per launch.
            SdkUtil.launchId = uuid.toString() + new Date().getTime();
        } catch (Exception e) {
            // Any exception, including division by a zero hash, falls back to the time alone.
            e.printStackTrace();
            SdkUtil.launchId = String.valueOf(new Date().getTime());
        }
        // Writes SdkUtil.launchId itself and also returns it; init assigns the same value again.
        return SdkUtil.launchId;

    }


}
