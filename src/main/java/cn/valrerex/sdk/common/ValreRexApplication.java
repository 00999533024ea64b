/*
 * Application subclass that, at startup, initializes statistics with two manifest metadata values,
 * installs a crash handler tied to SendService, turns logcat output off and file logging on, and
 * schedules a repeating log-file upload on a Handler created on the main thread. Any exception
 * during this setup is swallowed, so a failure skips the remaining steps without stopping the app.
 * It also holds an EncryptHandler that other code sets and reads.
 */
package cn.valrerex.sdk.common;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import cn.valrerex.sdk.common.config.ExpireClock;
import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.handler.EncryptHandler;
import cn.valrerex.sdk.common.log.CrashHandler;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.service.SendService;
import cn.valrerex.sdk.common.util.SharedPreferUtil;

import com.nordetra.sdk.NordetraStatistics;

public class ValreRexApplication extends Application {

    private EncryptHandler encryptHandler;

    public EncryptHandler getEncryptHandler() {
        return encryptHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try{
        new NordetraStatistics().init(this, MetaData.getValue(this, "VALREREX_CLIENT_ID"),
                MetaData.getValue(this, "SUNNY_CHANNEL_ID"));
        CrashHandler.getInstance().init(getApplicationContext(), SendService.class);
        Logg.setLogcatEnable(getApplicationContext(), false);
        Logg.setLogToFileEnable(true, getApplicationContext());

        final Handler handler = new Handler();
        // Reposts itself after each upload, so uploads repeat every ExpireClock.getLogUploadTime()
        // milliseconds for as long as the process lives.
        final Runnable logRunnable = new Runnable() {

            @Override
            public void run() {
                Logg.sendLogFiles(ValreRexApplication.this, SendService.class);
                handler.postDelayed(this, ExpireClock.getLogUploadTime());
            }
        };
        // With no stored time, lastUploadTime defaults to now, the difference is about zero and
        // the first upload waits a full interval; a stored time older than one interval gives a
        // 1000 ms delay instead. A stored value that is not a number throws NumberFormatException,
        // which the outer catch absorbs, so no upload is scheduled.
        String timeStr = SharedPreferUtil.read(ValreRexApplication.this, "logUploadTime");
        Long lastUploadTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(timeStr)) {
            lastUploadTime = Long.valueOf(timeStr);
        }
        // upload soon when the last upload is older than the upload interval
        if (System.currentTimeMillis() - lastUploadTime > ExpireClock.getLogUploadTime()) {
            handler.postDelayed(logRunnable, 1000);
        } else {
            handler.postDelayed(logRunnable, ExpireClock.getLogUploadTime());
        }
        }catch(Exception e){
        }
    }

    public void setEncryptHandler(EncryptHandler encryptHandler) {
        this.encryptHandler = encryptHandler;
    }
}
