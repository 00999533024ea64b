/*
 * Holds a log tag and a loge method that discards messages.
 */
package com.valrerex.analitics.core;

public class Logcat {

    public static final String TAG = "filter_sdk";

    public static void loge(String msg) {
    }

}
