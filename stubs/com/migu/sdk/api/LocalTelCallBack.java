// Stand-in for the Migu carrier billing SDK's LocalTelCallBack (not served by any registry).
package com.migu.sdk.api;

public class LocalTelCallBack {

    public interface ITelCallback {
        /**
         * @param result 1 when the number was found
         * @param msisdn the line number
         */
        void onResult(int result, String msisdn);
    }
}
