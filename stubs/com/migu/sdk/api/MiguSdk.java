// Stand-in for the Migu carrier billing SDK (com.migu.sdk.api.MiguSdk), which is not served by any registry.
// Only the calls the ValreRex SDK makes; the local number comes from the device's line number.
package com.migu.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class MiguSdk {

    public static void initializeApp(Activity activity, String appInfo) {
    }

    public static void exitApp(Context context) {
    }

    /**
     * Answers the line number of the SIM: result 1 with the number, 0 when there is none.
     */
    public static void queryLocalTel(Context context, LocalTelCallBack.ITelCallback callback) {
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            number = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            number = null;
        }
        if (TextUtils.isEmpty(number)) {
            callback.onResult(0, null);
        } else {
            callback.onResult(1, number);
        }
    }
}
