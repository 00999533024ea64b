/*
 * Acts as the process-wide uncaught exception handler. Each uncaught throwable becomes an
 * ExceptionData holding its message, the current time in milliseconds and its full printed stack
 * trace. That record goes to SessionTime, which is then asked for its upload JSON. The handler
 * that was installed before init always gets the crash afterwards. Call init before any crash so
 * mContext and the previous handler are set.
 */
package com.valrerex.analitics.core;

import android.content.Context;

import com.valrerex.analitics.bean.ExceptionData;
import com.valrerex.appframework.MGRuntimeInfoHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultCaughtExceptionHandler;
	private static volatile CrashHandler instance = null;
	private Context mContext;

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			synchronized (CrashHandler.class) {
				if (instance == null) {
					instance = new CrashHandler();
				}
			}
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		// The previous default is read before this instance replaces it, so crashes can still be
		// passed on to it.
		mDefaultCaughtExceptionHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Both branches pass the crash to the previous handler, so the result of handleException
		// does not change what happens next. With no previous handler, the crash is only logged
		// and recorded here.
		if (!handleException(ex)) {
			if (mDefaultCaughtExceptionHandler != null)
				mDefaultCaughtExceptionHandler.uncaughtException(thread, ex);
		} else {
			if (mDefaultCaughtExceptionHandler != null)
				mDefaultCaughtExceptionHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Always returns true.
	 */
	private boolean handleException(Throwable ex) {
		ex.printStackTrace();
		ExceptionData mData = new ExceptionData();
		mData.setName(ex.getMessage());
		mData.setTimeStamp(String.valueOf(System.currentTimeMillis()));
		mData.setException(getStackTrace(ex));
		onException(mData);
		SessionTime.getInstance(mContext).getUploadJson(true, true);

		return true;
	}

	private static void onException(ExceptionData mData) {
		SessionTime mSessionTime = SessionTime.getInstance(MGRuntimeInfoHelper
				.getApplicationContext());
		if (mSessionTime != null) {
			mSessionTime.onExceptionInfo(mData);
		} else {
			// The exception is thrown and caught on the spot, so the warning is printed with a
			// stack trace but nothing escapes the crash handler.
			try {
				throw new Exception("SDK's SessionTime maybe not inited!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter); // 已含各层 Caused by
		String result = writer.toString();
		printWriter.close();
		return result;
	}

}
