/*
 * Static wrappers over Android's Log at error and info level; a null message is written as the
 * text null.
 */
package com.bw.uefa.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
