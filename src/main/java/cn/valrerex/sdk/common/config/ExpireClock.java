package cn.valrerex.sdk.common.config;

public class ExpireClock {
    /**
     * DEBUG is read once at class load; MetaData.getValue returns "false" for this key, so
     * Boolean.valueOf gives false.
     */
    private static final boolean DEBUG = Boolean.valueOf(MetaData.getValue(null, MetaData.VALREREX_DEBUG_MODE));

    /**
     * All durations are milliseconds, e.g. 3 * 60 * 60 * 1000 = 10,800,000 ms, three hours.
     */
    private static final long TIME_SUNNY_FILE = 3 * 60 * 60 * 1000;
    private static final long TIME_DISMISS_DIALOG = 2000;
    private static final long TIME_REFRESH_TOKEN = 24 * 60 * 60 * 1000;
    private static final long TIME_LOG_UPLOAD = 1 * 60 * 60 * 1000;

    public static final long getDismissDialogTime() {
        if (DEBUG) {
            return TIME_DISMISS_DIALOG; // It should also be a fixed number, no need to debug.
        }
        return TIME_DISMISS_DIALOG;
    }

    public static final long getReFreshTokenTime() {
        if (DEBUG) {
            return TIME_REFRESH_TOKEN; // It should also be a fixed number, no need to debug.
        }
        return TIME_REFRESH_TOKEN;
    }

    public static final long getSunnyFileTime() {
        if (DEBUG) {
            // In debug mode this shortens to 5 * 60 * 1000 = 300,000 ms, five minutes.
            return 5 * 60 * 1000;
        }
        return TIME_SUNNY_FILE;
    }

    public static final long getLogUploadTime() {
        if (DEBUG) {
            return 5 * 60 * 1000;
        }
        return TIME_LOG_UPLOAD;
    }
}
