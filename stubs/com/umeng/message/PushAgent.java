/*
 * Stand-in for the Umeng push SDK's PushAgent (the push service is not served).
 * register issues this device a token, kept in its preferences, and reports it; enable/disable keep the state.
 * One instance per application (a new application, as in each test, gets its own).
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context application;
    private final SharedPreferences preferences;

    private PushAgent(Context context) {
        application = context.getApplicationContext();
        preferences = application.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void register(IUmengRegisterCallback callback) {
        String token = getRegistrationId();
        if (token.length() == 0) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).commit();
        }
        callback.onSuccess(token);
    }

    public String getRegistrationId() {
        return preferences.getString("device_token", "");
    }

    public void enable(IUmengCallback callback) {
        preferences.edit().putBoolean("enabled", true).commit();
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        preferences.edit().putBoolean("enabled", false).commit();
        callback.onSuccess();
    }
}
