/*
 * Handles user registration, login and logout for the analytics SDK. Registration copies any
 * non-null device identifiers from the map into SdkUtil's static fields before forwarding the map
 * to MGAnalitics. Login forwards the map unchanged, and logout only checks that the SessionTime
 * singleton can be obtained for the application context.
 */
package com.valrerex.analitics.helper;

import com.valrerex.analitics.MGAnalitics;
import com.valrerex.analitics.core.SessionTime;
import com.valrerex.analitics.util.SdkUtil;
import com.valrerex.appframework.MGRuntimeInfoHelper;

import java.util.Map;

public class MGUserAnaliticsHelper {
    
    public synchronized static void logUserRegisted(Map<String, String> param) {
        String imei = param.get("imei");
        String imsi = param.get("imsi");
        String sim = param.get("sim");
        String phoneNumber = param.get("phoneNumber");
        // Only non-null values overwrite SdkUtil, so a key left out of the map keeps whatever
        // value an earlier call stored.
        if(imei!=null){
            SdkUtil.imei=imei;
        }
        if(imsi!=null){
            SdkUtil.imsi=imsi;
        }
        if(sim!=null){
            SdkUtil.sim=sim;
        }
        if(phoneNumber!=null){
            SdkUtil.phoneNumber=phoneNumber;
        }
        MGAnalitics.logEvent("", param);
    }
    
    public synchronized static void logUserLogin(Map<String, String> param) {
        MGAnalitics.logEvent("", param);
    }

    public synchronized static void logUserLogout() {
        SessionTime sessionTime = SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext());
        // A null instance is reported only as a printed stack trace; nothing is thrown to the
        // caller.
        if (sessionTime == null){
            try{
                throw new Exception("SDK's SessionTime maybe not inited!");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
