/*
 * Collects analytics for the host app and feeds events into a shared SessionTime instance from the
 * analytics library. The init method must run first. It acts only in the process whose pid and
 * name match the app package, where it registers the lifecycle callbacks, starts a 60-second
 * upload loop on the main looper, initializes MGAnalitics and writes the channel and client id
 * into the session. The static event methods look up SessionTime through MGRuntimeInfoHelper's
 * application context, and if that lookup gives null they print a stack trace instead of
 * recording. Launch info is posted only when its snapshot differs from the one stored in
 * SharedPreferences, and onAppExit saves pending session JSON locally.
 */
package com.nordetra.sdk;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nordetra.util.MySdkActivityLifecycleCallbacks;
import com.valrerex.analitics.MGAnalitics;
import com.valrerex.analitics.bean.ClickEventData;
import com.valrerex.analitics.bean.DeviceData;
import com.valrerex.analitics.bean.LaunchInfo;
import com.valrerex.analitics.bean.SDKSessionInfo;
import com.valrerex.analitics.bean.WifiConnectionData;
import com.valrerex.analitics.core.ActivityStartListener;
import com.valrerex.analitics.core.FormatJson;
import com.valrerex.analitics.core.Logcat;
import com.valrerex.analitics.core.SessionTime;
import com.valrerex.analitics.util.HttpUtil;
import com.valrerex.appframework.MGRuntimeInfoHelper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NordetraStatistics {

	/**
	 * Static, so the last init call's context is shared by every instance; appIsOnBack and
	 * sendlaunchInfoToSpecialSever dereference it, so init must have run before them.
	 */
	public static Context mContext;
	/**
	 * One message code is used both to post the timer and to test whether one is pending.
	 */
	private int MSG_REPEAT_TIME = 0x04567890;
	/**
	 * Assigned only inside init when the process check passes, so getSession returns null before
	 * that or in other processes.
	 */
	private static SessionTime session;
	private static ActivityStartListener watch;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Logcat.loge("定时上报  60 s ");
			// Re-arms before uploading, and the hasMessages check keeps at most one pending tick,
			// so the loop stays at one run per minute.
			if (!handler.hasMessages(MSG_REPEAT_TIME)) {
				handler.sendEmptyMessageDelayed(MSG_REPEAT_TIME, 60 * 1000);
			}
			// A failed local-data upload is only printed, so the session upload below still runs
			// on every tick.
			try {
				HttpUtil.getInstance().sendLocalDataToServer();
			} catch (Exception e) {
				e.printStackTrace();
			}
			SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext()).getUploadJson(true,false);
		}
	};

	public static SessionTime getSession() {
		return session;
	}

	@SuppressLint("NewApi")
	public void init(Context context, String clientId, String appChannel) {
		this.mContext = context;
		String packageName = context.getPackageName();
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Matching both pid and package name limits setup to the main process; in a secondary
		// process such as "pkg:remote" the names differ and init does nothing.
		for (RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid && appProcess.processName.equals(packageName)) {
				initApplication();
				// The session is fetched after initApplication, so MGAnalitics.init has already
				// run with the same context.
				session = SessionTime.getInstance(mContext);
				session.updateDevice(new DeviceData("appchannel", appChannel));
				session.updateDevice(new DeviceData("clientId", clientId));
				session.updateSDKSessionInfo(new SDKSessionInfo("clientId",
						clientId));
				session.updateSDKSessionInfo(new SDKSessionInfo("appchannel",
						appChannel));

			}
		}
	}

	private void initApplication() {
		// registerActivityLifecycleCallbacks exists only from API 14; below that no foreground or
		// background tracking happens, but the timer and analytics init still do.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Application app = (Application) mContext.getApplicationContext();
			app.registerActivityLifecycleCallbacks(new MySdkActivityLifecycleCallbacks());
		}
		// The first tick fires 60 s after init; handleMessage then schedules each later one.
		handler.sendEmptyMessageDelayed(MSG_REPEAT_TIME, 60 * 1000);
		MGAnalitics.init(mContext);
	}

	// 发送服务器信息
	public void sendlaunchInfoToSpecialSever() throws Exception {
		HttpUtil httpUtil = HttpUtil.getInstance();
		// Launch info saved locally earlier is sent first; sendLocalIaunchInfo deletes the stored
		// copy before posting it.
		String launchInfoData = httpUtil.readLaunchInfoData();

		if (!TextUtils.isEmpty(launchInfoData)) {
			sendLocalIaunchInfo(launchInfoData);
		} else {
			Logcat.loge("launchInfo is null");
		}

		SharedPreferences preferences = mContext.getSharedPreferences(
				"launchInfoConfigure", Context.MODE_PRIVATE);
		String lastLaunchInfo = preferences.getString("lastLaunchInfo", "");
		String deviceInfo = FormatJson.getDeviceInfo();
		String clientInfo = FormatJson.getClientInfo();
		String sdkSessionInfo = FormatJson.getSdkSessionInfo();

		// Builds the device JSON and copies networkType and networkName from the client info and
		// clientId from the session info into it, so the post carries all three.
		JSONObject dJsonObject = new JSONObject(deviceInfo);
		JSONObject cjJsonObject = new JSONObject(clientInfo);
		JSONObject sJsonObject = new JSONObject(sdkSessionInfo);
		dJsonObject.put("networkType", cjJsonObject.opt("networkType"));
		dJsonObject.put("networkName", cjJsonObject.opt("networkName"));
		dJsonObject.put("clientId", sJsonObject.opt("clientId"));

		String currentLaunchInfo = dJsonObject.toString();
		// Only osversion, appchannel, apppkg and appVersion go into the comparison key, so a
		// change in network or clientId alone does not trigger a resend.
		LaunchInfo launchInfo = new LaunchInfo();
		try {
			JSONObject json = new JSONObject(currentLaunchInfo);
			launchInfo.setOsversion(json.optString("osversion"));
			launchInfo.setAppchannel(json.optString("appchannel"));
			launchInfo.setApppkg(json.optString("apppkg"));
			launchInfo.setAppVersion(json.optString("appVersion"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// First run: no snapshot stored, so post and store. Later runs post only when the key
		// changed, for example appVersion going from "1.0" to "1.1".
		if (TextUtils.isEmpty(lastLaunchInfo)) {
			sendDeviceInoToServer(currentLaunchInfo);
			Editor edit = preferences.edit();
			edit.putString("lastLaunchInfo", launchInfo.toString()).commit();
		} else if (TextUtils
				.equals(launchInfo.toString(), lastLaunchInfo) == false) {
			sendDeviceInoToServer(currentLaunchInfo);
			Editor edit = preferences.edit();
			edit.putString("lastLaunchInfo", launchInfo.toString()).commit();
		}
	}

	private void sendLocalIaunchInfo(String launchInfoContent)
			throws JSONException {
		HttpUtil.deleteLaunchInfoData();
		HttpUtil.getInstance().sendLaunchInfoByPost(
				new JSONObject(launchInfoContent));
	}

	private void sendDeviceInoToServer(String launchInfoContent)
			throws Exception {
		HttpUtil.getInstance().sendLaunchInfoByPost(
				new JSONObject(launchInfoContent));
	}

	/**
	 * Explicit event type; the shorter overloads fix the type to "1", and the one-argument form
	 * also uses an empty page name.
	 */
	public static void onClickEvent(String event_type, String event_id,
			String page_name) {
		SessionTime sesionTime = SessionTime
				.getInstance(MGRuntimeInfoHelper.getApplicationContext());
		if (sesionTime != null) {
			sesionTime.onClickEvent(new ClickEventData(event_type, event_id,
					page_name, System.currentTimeMillis()));
		} else {
			try {
				// The exception is thrown and caught at once only to print a stack trace; the
				// caller never sees it.
				throw new Exception("SDK's SessionTime maybe not inited!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void onClickEvent(String event_id, String page_name) {
		SessionTime sesionTime = SessionTime
				.getInstance(MGRuntimeInfoHelper.getApplicationContext());
		if (sesionTime != null) {
			sesionTime.onClickEvent(new ClickEventData("1", event_id, page_name,
					System.currentTimeMillis()));
		} else {
			try {
				throw new Exception("SDK's SessionTime maybe not inited!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void onClickEvent(String event_id) {
		SessionTime sesionTime = SessionTime
				.getInstance(MGRuntimeInfoHelper.getApplicationContext());
		if (sesionTime != null) {
			sesionTime.onClickEvent(new ClickEventData("1", event_id, "",
					System.currentTimeMillis()));
		} else {
			try {
				throw new Exception("SDK's SessionTime maybe not inited!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void onWifiConnectionData(String ssid, String bssid,
			String ip, int rssi, String longitude, String latitude,
			String actionname, int code, String account, int actionway) {
		SessionTime sesionTime = SessionTime
				.getInstance(MGRuntimeInfoHelper.getApplicationContext());
		if (sesionTime != null) {
			sesionTime.onConnectionInfo(new WifiConnectionData(ssid, bssid,
					ip, rssi, longitude, latitude, actionname, code,
					account, actionway));
		} else {
			try {
				throw new Exception("SDK's SessionTime maybe not inited!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 客户自己参与传递数据
	 * 
	 * @param map
	 *            参数map集合
	 */
	public static synchronized void addClientData(Map<String, String> map) {
		// The SessionTime lookup only gates the call; the map itself goes to MGAnalitics.logEvent
		// with an empty event name, under the class lock.
		SessionTime sesionTime = SessionTime
				.getInstance(MGRuntimeInfoHelper.getApplicationContext());
		if (sesionTime != null) {
			MGAnalitics.logEvent("", map);
		} else {
			try {
				throw new Exception("SDK's SessionTime maybe not inited!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empty; foreground and background timing comes from the lifecycle callbacks registered in
	 * init.
	 */
	@SuppressLint("NewApi")
	public static void onResume(Context context, String accno) {
	}

	@SuppressLint("NewApi")
	public static void onPause(Context context) {
	}

	private void sendLastDataToServer() throws IOException, JSONException {

		// The reported-data file holds several JSON records joined by "###boarderline###"; the
		// file is deleted first and each piece is then posted as its own JSON object.
		String content = HttpUtil.readReportedData();
		if (content != null && !TextUtils.isEmpty(content)
				&& content.length() > 0) {
			HttpUtil.reportedFileDelete();
			String[] strings = content.split("###boarderline###");
			for (int i = 0; i < strings.length; i++) {

				HttpUtil.getInstance().sendDataByPost(
						new JSONObject(strings[i]));
			}
		} else {
			Logcat.loge("file is null");
		}
	}

	/*
	 * 启动定时服务上传数据
	 */
	private void reportDataInTime(int repeat) {
		AlarmManager alarmManager = (AlarmManager) mContext
				.getSystemService(mContext.ALARM_SERVICE);
		Logcat.loge("repeat time has begin");

		Intent intent = new Intent(mContext, RepeatBroadcast.class);
		intent.setAction("nordetra.report.broadcast");
		intent.putExtra("repeat", repeat);
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 1, intent, 0);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				(SystemClock.elapsedRealtime() + (repeat) * 1000), pi);
	}

	public static void onAppExit() {
		Context applicationContext = MGRuntimeInfoHelper
				.getApplicationContext();
		// Asks SessionTime for its current JSON with the flag set to true and persists it through
		// HttpUtil only if the result is non-empty; otherwise it only logs.
		String jsonString = SessionTime.getInstance(applicationContext)
				.getJson().getJsonString(applicationContext,true);

		if (!TextUtils.isEmpty(jsonString)) {
			try {
				HttpUtil.saveReportedData(new JSONObject(jsonString));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Logcat.loge("-------------退出程序，没有要保存的保存数据-------------");
		}
	}

	@Deprecated
	@SuppressLint("NewApi")
	public static boolean appIsOnBack() {
		// True only when a process named after the package reports IMPORTANCE_FOREGROUND; false if
		// none does or the process list is null.
		boolean appInForeground = false;

		Context applicationContext = mContext.getApplicationContext();
		ActivityManager am = (ActivityManager) applicationContext
				.getSystemService(Context.ACTIVITY_SERVICE); // 获取ActivityManager
		String appPackageName = applicationContext.getPackageName(); // 获取Apps包名

		List<RunningAppProcessInfo> info = am.getRunningAppProcesses();

		if (info != null) {
			for (RunningAppProcessInfo apps : info) {
				if (apps.processName.equals(appPackageName)
						&& apps.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					appInForeground = true;
					break;
				}
			}
		}

		return appInForeground;
	}
}
