/*
 * Main-thread handler that reacts to any message the same way. It first sends locally stored data
 * to the server and then asks SessionTime for its upload JSON. Once the application has been
 * garbage-collected, it does nothing.
 */
package com.valrerex.appframework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valrerex.analitics.core.SessionTime;
import com.valrerex.analitics.util.HttpUtil;

import java.lang.ref.WeakReference;

/**
 * MGBaseApplication 的延时消息: 到时上报本地保存的数据和当前收集的数据
 */
public class DelayedMessageHandler extends Handler {

    private final WeakReference<MGBaseApplication> application;

    public DelayedMessageHandler(MGBaseApplication application) {
        super(Looper.getMainLooper());
        this.application = new WeakReference<>(application);
    }

    @Override
    public void handleMessage(Message msg) {
        MGBaseApplication app = application.get();
        if (app == null) {
            return;
        }
        // Errors from the send are only printed, so the SessionTime step still runs.
        try {
            HttpUtil.getInstance().sendLocalDataToServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SessionTime.getInstance(app).getUploadJson(true, false);
    }
}
