/*
 * Adapts the framework's ILogger to android.util.Log. Every message is tagged with the simple name
 * of the class passed at construction. info, error and debug map to Log.i, Log.e and Log.d, and
 * the Throwable overloads also log the stack trace.
 */
package com.bw.rd.framework.client.android;

import android.util.Log;

import com.bw.rd.framework.client.core.ILogger;

/**
 * 以android.util.Log输出的日志记录器，tag为所记录类的类名
 */
public class AndroidLogger implements ILogger {
	private String tag;

	public AndroidLogger(Class<?> clazz) {
		tag = clazz.getSimpleName();
	}

	@Override
	public void info(String message) {
		Log.i(tag, message);
	}

	@Override
	public void info(String message, Throwable t) {
		Log.i(tag, message, t);
	}

	@Override
	public void error(String message) {
		Log.e(tag, message);
	}

	@Override
	public void error(String message, Throwable t) {
		Log.e(tag, message, t);
	}

	@Override
	public void debug(String message) {
		Log.d(tag, message);
	}

	@Override
	public void debug(String message, Throwable t) {
		Log.d(tag, message, t);
	}
}
