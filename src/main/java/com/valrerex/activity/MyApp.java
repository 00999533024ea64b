/*
 * Initializes the statistics SDK with this Application context, an app key and a channel string
 * when the process starts.
 */
package com.valrerex.activity;

import android.app.Application;

import com.nordetra.sdk.NordetraStatistics;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NordetraStatistics statistics = new NordetraStatistics();
        statistics.init(this, "1234", "baidu");
    }
}
