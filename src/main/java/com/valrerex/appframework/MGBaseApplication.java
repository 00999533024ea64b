/*
 * Abstract Application base that stores itself as a static instance on creation, registers
 * activity lifecycle callbacks on API 14 and up, schedules a message one minute out, then
 * initializes analytics.
 */
package com.valrerex.appframework;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.os.Handler;

import com.nordetra.util.MySdkActivityLifecycleCallbacks;
import com.valrerex.analitics.MGAnalitics;

public abstract class MGBaseApplication extends Application {
    public abstract String getChannelId();
    public abstract String getClientId();

    /**
     * Returns null until onCreate has run.
     */
    public static MGBaseApplication getInstance(){
        return instance;
    }
    int messageWhat = 0;
    Handler handler = new DelayedMessageHandler(this);
    private static MGBaseApplication instance;
    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(new MySdkActivityLifecycleCallbacks());
        }
        // Sends an empty message with what 0 after 60000 ms, which is 60 seconds.
        handler.sendEmptyMessageDelayed(messageWhat, 60000);
        MGAnalitics.init(this);
    }
}
