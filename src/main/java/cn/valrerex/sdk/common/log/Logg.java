/*
 * Sends SDK log messages to logcat under one tag. Once file logging has been switched on with a
 * context, it also appends each message to one file per day in the app's private files directory.
 * Every level method writes to logcat first, gated by logcatEnable, and then calls write. write
 * does nothing until setLogToFileEnable has stored a context. sendLogFiles passes that files
 * directory and the .log extension to a SendLogService subclass and records when it started the
 * upload.
 */
package cn.valrerex.sdk.common.log;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.valrerex.sdk.common.constants.SharedPrefer;
import cn.valrerex.sdk.common.util.SharedPreferUtil;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * sdk日志：输出到logcat，并可写入日志文件（按天一个文件），由 SendLogService 上传
 */
public class Logg {

    public static final String TAG = "ValreRexSdk";

    public static final String LOG_EXTENSION = ".log";

    /**
     * On by default, so messages reach logcat before any setter runs.
     */
    private static boolean logcatEnable = true;

    /**
     * Off by default: write drops every message until setLogToFileEnable(true, ctx) is called.
     */
    private static boolean logToFileEnable = false;

    private static Context context;

    public static void setLogcatEnable(Context ctx, boolean enable) {
        logcatEnable = enable;
    }

    public static void setLogToFileEnable(boolean enable, Context ctx) {
        logToFileEnable = enable;
        // Keeps the application context rather than the caller's, so this static field does not
        // hold on to an Activity.
        context = ctx.getApplicationContext();
    }

    public static void d(String msg) {
        if (logcatEnable) Log.d(TAG, msg);
        write("D", msg);
    }

    public static void i(String msg) {
        if (logcatEnable) Log.i(TAG, msg);
        write("I", msg);
    }

    public static void w(String msg) {
        if (logcatEnable) Log.w(TAG, msg);
        write("W", msg);
    }

    public static void e(String msg) {
        if (logcatEnable) Log.e(TAG, msg);
        write("E", msg);
    }

    public static void e(String msg, Throwable tr) {
        if (logcatEnable) Log.e(TAG, msg, tr);
        // The stack trace is flattened to text and appended after one space, so one file entry can
        // span several lines.
        write("E", msg + " " + Log.getStackTraceString(tr));
    }

    /**
     * Holds the class lock for the whole call, so each line is opened, written and closed before
     * another thread's line starts.
     */
    private static synchronized void write(String level, String msg) {
        if (!logToFileEnable || context == null) {
            return;
        }
        Date now = new Date();
        // The file name is the date as yyyy-MM-dd plus .log, so all messages from one day append
        // to the same file. Each line starts with the HH:mm:ss.SSS time and the level letter.
        String fileName = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now) + LOG_EXTENSION;
        String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(now) + " " + level + " " + msg + "\n";
        FileOutputStream os = null;
        try {
            // MODE_APPEND adds to the day's file instead of replacing it.
            os = context.openFileOutput(fileName, Context.MODE_APPEND);
            os.write(line.getBytes("UTF-8"));
        } catch (Exception e) {
            // 日志写入失败不影响业务
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 启动日志上传服务，上传已写入的日志文件
     */
    public static void sendLogFiles(Context ctx, Class<? extends SendLogService> svr) {
        Intent intent = new Intent(ctx, svr);
        intent.putExtra(SendLogService.INTENT_DIR, ctx.getFilesDir().getAbsolutePath());
        intent.putExtra(SendLogService.INTENT_EXTENSION, LOG_EXTENSION);
        ctx.startService(intent);
        // Stores the start time in milliseconds under LOG_UPLOAD_TIME right after startService
        // returns, not when the upload ends.
        SharedPreferUtil.write(ctx, SharedPrefer.LOG_UPLOAD_TIME, String.valueOf(System.currentTimeMillis()));
    }
}
