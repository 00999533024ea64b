/*
 * Records activities by name in a static map and drives one shared AppBackUploadThread through its
 * public fields: removing a recorded activity marks the thread to run and starts it the first
 * time, while adding one clears that mark and sets its second counter to 15.
 */
package com.valrerex.analitics.core;

import android.content.Context;

import com.valrerex.analitics.util.AppBackUploadThread;

import java.util.HashMap;

public class ActivityStartListener {

	private static ActivityStartListener watch;
	private static HashMap<String, Context> activityMap; // 整个APP中Activity的访问情况信息
	private boolean isStarted = false;
	private AppBackUploadThread mThread;

	private ActivityStartListener() {
		activityMap = new HashMap<>();
		mThread = new AppBackUploadThread();
	}

	public static ActivityStartListener getInstance() {
		if (watch == null) {
			watch = new ActivityStartListener();
		}
		return watch;
	}

	public void add(String activityName, Context context) {
		activityMap.put(activityName, context);
		if(mThread.isRun){
			mThread.second  = 15;
			mThread.isRun = false;
		}
	}

	public void remove(String activityName) {
		if (activityMap.remove(activityName) != null) {
			mThread.isRun = true;
			// The guard matters because a Java Thread can only be started once; a second start
			// call throws IllegalThreadStateException.
			if(!this.isStarted){//只执行一次
				mThread.start();
			}
			isStarted = true;
		}
	}

}
