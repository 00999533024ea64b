/*
 * Takes over as the process-wide handler for uncaught exceptions, then on a crash writes a report
 * into a private app file and kills the process. init must run first: it stores the Context, keeps
 * the previous default handler and starts a SendLogService subclass, passing it the files
 * directory and the ".crash" extension so it can pick up earlier reports. When a crash arrives, a
 * new Looper thread gathers app, SDK and Build fields into mCrashInfo, saves them with the stack
 * traces, and schedules the exit on that thread's Handler.
 */
package cn.valrerex.sdk.common.log;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ProgressBar;

import cn.valrerex.sdk.common.config.ExpireClock;
import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.util.PackageHelper;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Every report file name ends with this suffix, which is also handed to the log service so it
     * can find the files.
     */
    public static final String CRASH_REPORTER_EXTENSION = ".crash";

    private static final String VERSION_NAME = "versionName";
    private static final String VERSION_CODE = "versionCode";
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd");
    private static CrashHandler instance;
    private Context mContext;
    /**
     * Filled by collectDeviceInfo and written ahead of the stack text. Its keys are the version
     * names, MetaData key names and Build field names.
     */
    private Properties mCrashInfo = new Properties();
    /**
     * The handler that was default before init. While this is null, a crash exits at once without
     * writing any report.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    /**
     * 收集设备参数信息
     *
     * @param ctx
     */
    private void collectDeviceInfo(Context ctx) {
        PackageHelper helper = new PackageHelper(mContext);
        mCrashInfo.put(VERSION_NAME, helper.getVersionName());
        mCrashInfo.put(VERSION_CODE, "" + helper.getVersionCode());
        mCrashInfo.put(MetaData.VALREREX_SDK_NAME, MetaData.getValue(ctx, MetaData.VALREREX_SDK_NAME));
        mCrashInfo.put(MetaData.VALREREX_SDK_VERSION, MetaData.getValue(ctx, MetaData.VALREREX_SDK_VERSION));
        mCrashInfo.put(MetaData.VALREREX_INSTANCE_ID, MetaData.getValue(ctx, MetaData.VALREREX_INSTANCE_ID));
        mCrashInfo.put(MetaData.VALREREX_DEVICE_ID, MetaData.getValue(ctx, MetaData.VALREREX_DEVICE_ID));
        mCrashInfo.put(MetaData.VALREREX_CLIENT_ID, MetaData.getValue(ctx, MetaData.VALREREX_CLIENT_ID));
        // Each declared Build field is read statically with get(null). A field that cannot be read
        // that way, or that holds null, is recorded as an empty string, and the loop goes on to
        // the next field.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                String value;
                try {
                    value = field.get(null).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    value = "";
                }

                mCrashInfo.put(field.getName(), value);

            } catch (Exception e) {
                Logg.e("Error while collecting device info", e);
            }
        }
    }

    /**
     * Two nested postDelayed calls on the current thread's Looper each wait getDismissDialogTime,
     * which is 2000 ms, so exitCurrentApp runs about 4000 ms after this call.
     */
    private void dismissExceptionDialog(final AlertDialog dialog) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitCurrentApp();
                    }

                }, ExpireClock.getDismissDialogTime());
            }
        }, ExpireClock.getDismissDialogTime());
    }

    /**
     * Ends the app by killing its own process, then exits the VM with status 0.
     */
    private void exitCurrentApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 保存错误信息到文件中
     *
     * @param thr
     */
    private void saveCrashInfoToFile(Throwable thr) {
        // The report text holds the thrown stack trace, then each cause in the chain printed in
        // full, down to the last non-null one.
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        printWriter.write("\n\n=========printStackTrace()==========\n");
        thr.printStackTrace(printWriter);
        Throwable cause = thr.getCause();

        printWriter.write("\n\n=========getCause()==========\n");
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String error = result.toString();
        printWriter.close();

        // The file name joins the yyyy-MM-dd day with epoch milliseconds, so two crashes on the
        // same day get different names. Files land in the private files directory that init passes
        // to the log service.
        long timestamp = System.currentTimeMillis();
        String time = DATE_FORMAT.format(new Date(timestamp));

        FileOutputStream os = null;
        try {
            String fileName = time + "-" + timestamp + CRASH_REPORTER_EXTENSION;
            os = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            // Properties.store writes the collected info first, with a comment header; the raw
            // stack text is then appended in the default charset.
            mCrashInfo.store(os, "");
            os.write(error.getBytes());
            os.flush();
            os.close();
        } catch (Exception e) {
            Logg.e("an error occured while writing report file", e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
    }

    /**
     * 发送上次崩溃日志
     */
    private void sendLastReport(Class<? extends SendLogService> svr) {

        // Without a service class no earlier reports are sent. Failures from startService are
        // swallowed, so init still finishes.
        if (svr == null) {
            return;
        }
        try {
            Intent intent = new Intent(mContext, svr);
            intent.putExtra("cn.valrerex.sdk.common.log.INTENT_DIR", mContext
                    .getFilesDir().getAbsolutePath());
            intent.putExtra("cn.valrerex.sdk.common.log.INTENT_EXTENSION",
                    CRASH_REPORTER_EXTENSION);
            mContext.startService(intent);
        } catch (Exception e) {
            // Ignore
        }
    }


    /**
     * Shows a non-cancelable spinner alert as a TYPE_SYSTEM_ALERT window. Building it needs a
     * Looper on the calling thread.
     */
    private AlertDialog showExceptionDialog() {
        ProgressBar pb = new ProgressBar(mContext, null, android.R.attr.progressBarStyleInverse);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(pb);
        builder.setCancelable(false);
        builder.setTitle("程序出错了,即将退出");
        builder.setMessage("正在收集错误信息...");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
        return dialog;
    }

    /**
     * 初始化
     *
     * @param ctx
     */
    public void init(Context ctx, Class<? extends SendLogService> svr) {
        try {
            mContext = ctx;
            // The previous handler must be read before this instance replaces it; otherwise
            // mDefaultHandler would point back at this object.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            sendLastReport(svr);
        } catch (Exception ex) {
            // Ignore
        }
    }

    public void uncaughtException(final Thread thread,
                                  final Throwable throwable) {

        // If there is no previous handler or no throwable, the process is killed at once and no
        // report is written.
        if (mDefaultHandler == null || throwable == null) {
            exitCurrentApp();
            return;
        }
        throwable.printStackTrace();
        // The crashing thread returns immediately and the report is written on a fresh thread.
        // That thread prepares its own Looper because the Handlers in dismissExceptionDialog need
        // one, and Looper.loop keeps it alive until the delayed exit fires.
        new Thread() {
            public void run() {
                Looper.prepare();
                collectDeviceInfo(mContext);
                saveCrashInfoToFile(throwable);
                dismissExceptionDialog(null);
                Looper.loop();
            }
        }.start();
    }
}
