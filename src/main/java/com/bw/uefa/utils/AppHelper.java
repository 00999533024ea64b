/*
 * Stores a Context in a static field that is set through init.
 */
package com.bw.uefa.utils;

import android.content.Context;

/**
 * 保存应用的Context
 */
public class AppHelper {

    private static Context context;

    public static void init(Context context) {
        AppHelper.context = context;
    }
}
