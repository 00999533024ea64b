/*
 * Counts down one step per second while isRun is true, and uploads cached and session data once
 * when the counter reaches zero. The public fields isRun and second pause the countdown and re-arm
 * it.
 */
package com.valrerex.analitics.util;

import com.valrerex.analitics.core.Logcat;
import com.valrerex.analitics.core.SessionTime;
import com.valrerex.appframework.MGRuntimeInfoHelper;

public class AppBackUploadThread extends Thread {
    public int second = 10;
    public boolean isRun=true;
    public void run(){
        while (true) {
            try {
                // With second at 10, the upload fires at the start of the eleventh pass, about 10
                // s in; second then drops to -1 and the thread idles here.
                if (!isRun || second < 0) { // 在前台或已上报：等待，不空转
                    Thread.sleep(1000L);
                    continue;
                }
                if(second == 0){
                    uploadData();
                }
                Thread.sleep(1000L);
                Logcat.loge("=========>>" +second);
                second--;
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt is the only way out of the loop, and it ends the thread.
                return;
            }
        }
    }


    private void uploadData() {
        //发送本地缓存数据
        try {
            // A failure here is caught so that the session upload below still runs.
            HttpUtil.getInstance().sendLocalDataToServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //发送实时的用户行为数据
         SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext()).getUploadJson(true, false);
    }


}
