/*
 * Abstract started service that uploads log files from one directory. onStartCommand reads the
 * directory and extension from the intent extras and starts a background thread. That thread
 * passes each matching regular file to the subclass's send and deletes it only if send returns
 * true and the file's length has not changed. When the loop ends, the service stops itself with
 * the start id it was given.
 */
package cn.valrerex.sdk.common.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

/**
 * 上传日志文件（崩溃日志、sdk日志）的服务：把目录中指定扩展名的文件逐个交给 send，成功且上传期间未追加内容时删除
 */
public abstract class SendLogService extends Service {

    public static final String INTENT_DIR = "cn.valrerex.sdk.common.log.INTENT_DIR";

    public static final String INTENT_EXTENSION = "cn.valrerex.sdk.common.log.INTENT_EXTENSION";

    /**
     * 上传一个文件
     *
     * @return 上传成功返回true，文件随后被删除（上传期间又写入的文件留待下次上传）
     */
    protected abstract boolean send(File file);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Without an intent there are no extras to read, so this start id is stopped at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String dir = intent.getStringExtra(INTENT_DIR);
        final String extension = intent.getStringExtra(INTENT_EXTENSION);
        new Thread() {
            @Override
            public void run() {
                File[] files = dir == null ? null : new File(dir).listFiles();
                if (files != null) {
                    for (File file : files) {
                        // The length is read before the upload so the later check can detect lines
                        // appended meanwhile; for example, 1200 bytes before and 1350 after means
                        // the file is kept.
                        long length = file.length();
                        if (file.isFile() && file.getName().endsWith(extension) && send(file)) {
                            synchronized (Logg.class) { // Logg appends under this lock: keep lines added during the upload
                                if (file.length() == length) {
                                    file.delete();
                                }
                            }
                        }
                    }
                }
                // Stopping with this startId stops the service only if no newer start has arrived
                // while the thread was working.
                stopSelf(startId);
            }
        }.start();
        // Not sticky: the system does not restart an interrupted upload, and unsent files stay on
        // disk for the next explicit start.
        return START_NOT_STICKY;
    }
}
