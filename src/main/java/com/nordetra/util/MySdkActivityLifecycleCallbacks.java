/*
 * Tracks whether the app is in the foreground by counting started activities and keeps SdkUtil's
 * session id current. When the count goes from 0 to 1, and not because of a configuration change,
 * it marks the client as returned and may set backCount. When the count drops to 0 it stores the
 * background time, marks the client as backgrounded and uploads local and session data. A new
 * session id is made on first open or after more than 30 s between a pause and the next start.
 */
package com.nordetra.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.valrerex.analitics.bean.ClientData;
import com.valrerex.analitics.core.SessionTime;
import com.valrerex.analitics.util.HttpUtil;
import com.valrerex.analitics.util.SdkUtil;
import com.valrerex.appframework.MGRuntimeInfoHelper;

import java.util.Date;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class MySdkActivityLifecycleCallbacks implements
		ActivityLifecycleCallbacks {

	/**
	 * 可见的前台Activity的数量
	 */
	private int foregroundActivityCount;
	private long startTime;
	private long endTime;
	/** 标识配置是否发生改变, 如屏幕旋转 */
	private boolean isChangingConfiguration;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// 不是配置的改变,就是前台事件
		foregroundActivityCount++;

		// The flag comes from the last onActivityStopped; a rotation stops and restarts the
		// activity, taking the count 1 to 0 to 1, and the flag keeps that restart from counting as
		// a return.
		if (foregroundActivityCount == 1 && !isChangingConfiguration) {
			// 操作关于前台事件的任务
			appReturnStart(activity);
		}
		isChangingConfiguration = false;
		startTime = System.currentTimeMillis();
		if (SdkUtil.isFirstOpen) {
			SdkUtil.sesionId = genertSessonId();
			SdkUtil.isFirstOpen = false;

		}
		// endTime stays 0 until the first pause, so the second test skips the first start. Pausing
		// at t and starting at t+45000 makes a new id, while t+10000 keeps the old one.
		if ((startTime - endTime) > 30 * 1000
				&& (startTime - endTime) != startTime) {
			SdkUtil.sesionId = genertSessonId();

		}

	}

	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {
		endTime = System.currentTimeMillis();
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// 不是配置的改变,就是退到后台
		foregroundActivityCount--;

		if (foregroundActivityCount == 0) {
			// 操作关于后台(进入后台)事件任务
			appInBackground(activity);
		}
		isChangingConfiguration = activity.isChangingConfigurations();
	}

	// 返回前台事件上报
	private void appReturnStart(Activity activity) {
		SharedPreferences prefeerences = getPrefeerences(activity);
		long back_time = prefeerences.getLong("back_stime", 0);
		SessionTime session = SessionTime.getInstance(activity);
		session.updateClient(new ClientData("isBTB", "n"));

		// back_time defaults to 0 if the app has never gone to the background, so the difference
		// is large and backCount is set; a return within 3 s of leaving does not set it.
		if ((System.currentTimeMillis() - back_time) >= 3000
				&& session != null) {
			session.updateClient(new ClientData("backCount", "1"));
		}
	}

	// 进入后台事件上报
	private void appInBackground(Activity activity) {
		SharedPreferences prefeerences = getPrefeerences(activity);
		Editor edit = prefeerences.edit();
		// commit writes the value at once, so the next appReturnStart reads this time.
		edit.putLong("back_stime", System.currentTimeMillis()).commit();
		SessionTime session = SessionTime.getInstance(activity);

		session.updateClient(new ClientData("isBTB", "y"));
		if (session != null) {
			try {
				HttpUtil.getInstance().sendLocalDataToServer();
			} catch (Exception e) {
				e.printStackTrace();
			}
			SessionTime.getInstance(activity).setIsBack("2");
			SessionTime.getInstance(activity).getUploadJson(true,false);
		} else {
			try {
				throw new Exception("sesionTime object is null,please check it!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}

	private SharedPreferences getPrefeerences(Activity activity) {
		return activity.getSharedPreferences(
				"appBack", Activity.MODE_PRIVATE);
	}

	/*
	 * 创建唯一ID
	 */
	private String genertSessonId() {
		String androidID = "";
		String deviceId = "";
		String uniqueId = "";
		Context applicationContext = MGRuntimeInfoHelper
				.getApplicationContext();
		TelephonyManager tm = (TelephonyManager) applicationContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = SdkUtil.imei;
		try {
			// The "" prefix turns a null ANDROID_ID into the text "null" rather than failing.
			androidID = "" + Secure.getString(applicationContext.getContentResolver(),
					Secure.ANDROID_ID);

			// Combines the ANDROID_ID hash with the imei hash shifted into the upper 32 bits and
			// appends the current millis; any exception leaves the empty string as the result.
			UUID deviceUuid = new UUID(androidID.hashCode(),
					((long) deviceId.hashCode() << 32));

			uniqueId = deviceUuid.toString() + new Date().getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return uniqueId;
	}
}
