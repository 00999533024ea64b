/*
 * Holds shared download state: FinalHttp clients and "downloading" flags, each in a map keyed by
 * string. It also holds a static Handler for download-progress messages and the DownloadSchedule
 * callback type that progress listeners implement.
 */
package com.bw.uefa.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bw.uefa.task.UpdateTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

/**
 * 下载管理器
 */
public class DownloadManager {

	private static final String TAG = "DownloadManager";
	private static Context mContext;
	/**
	 * Public maps that callers read and write directly; each key is paired with its own FinalHttp
	 * client.
	 */
	public Map<String, FinalHttp> finalHttps = new HashMap<String, FinalHttp>();
	public Map<String, Boolean> whichDownloading = new HashMap<String, Boolean>();
	private Intent progressIntent;
	private HttpHandler<File> handler;

	/** 更新下载进度 */
	private static final int MSG_DOWNLOAD_SCHEDULE = 0;
	
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that first loads this
	 * class, so that thread must have a Looper.
	 */
	private static Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWNLOAD_SCHEDULE:
				if(UpdateTask.mIsDownload){
					msg.getData();
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * 下载进度
	 */
	public interface DownloadSchedule {

		/**
		 * Reports progress as current out of count for the file named fileName.
		 */
		public void onScheduleResult(long current, long count, String fileName);

	}
}
