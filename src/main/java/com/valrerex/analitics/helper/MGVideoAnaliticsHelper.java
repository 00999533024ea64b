/*
 * Reports video download and playback events to MGAnalitics. Every method pulls its required
 * fields from the caller's map and writes one Logcat error when any of them is null or empty. It
 * then forwards the whole map regardless, under an event name that is either a literal or a
 * SdkUtil constant. All methods are static and synchronized on the class, so calls from several
 * threads run one at a time.
 */
package com.valrerex.analitics.helper;

import android.text.TextUtils;

import com.valrerex.analitics.MGAnalitics;
import com.valrerex.analitics.core.Logcat;
import com.valrerex.analitics.util.SdkUtil;

import java.util.Map;

public class MGVideoAnaliticsHelper {

    //-----------------------------------------------
    //--------------------业务层系列--------------------
    //-----------------------------------------------
    /**
     * 视频下载速度
     *
     * @param param 封装sdk包中定义的常量参数，应用调用该方法时不需要定义，只需要传入即可。
     */
    public synchronized static void logVideoDownloaded(Map<String, String> param) {
        // The map must not be null, since each get on a null map throws NullPointerException
        // before any check runs.
        String size = param.get("size");
        String downloadTime = param.get("downloadTime");
        String contentId = param.get("ContentID");
        String timeStamp = param.get("timestamp");
        String account = param.get("account");
        // The check only logs, so a download event with a missing size, time, content id, account
        // or timestamp is still sent.
        if(TextUtils.isEmpty(size)||TextUtils.isEmpty(downloadTime)||TextUtils.isEmpty(contentId)||TextUtils.isEmpty(account)||TextUtils.isEmpty(timeStamp)){
            Logcat.loge("-->logDownloadSpeedEvent事件，必要参数未填写");
        }
        MGAnalitics.logEvent("videodownloadspeed", param);
    }
    
    //-----------------------------------------------
    //--------------------播放业务层--------------------
    //-----------------------------------------------
    /**
     * 视频播放开始
     * @param playerParam 封装sdk包中定义的常量参数，应用调用该方法时不需要定义，只需要传入即可。
     */
    public synchronized static  void logVideoFirstFrameShowed(Map<String, String> playerParam) {
        // Keys carry the MG_MSG_ prefix except Session; a caller must use these exact spellings,
        // or the check below logs an error.
        String msgTime = playerParam.get("MG_MSG_TIME");
        String session = playerParam.get("Session");
        String mgStartTime = playerParam.get("MG_MSG_START_TIME");
        String mgFFrameTime = playerParam.get("MG_MSG_FFRAME_TIME");
        String mgGetUrlTime = playerParam.get("MG_MSG_GETURL_TIME");
        String mgProgramUrl = playerParam.get("MG_MSG_PROGRAM_URL");
        // Six fields are required here; as elsewhere, a gap is logged and the event is still
        // reported.
        if(TextUtils.isEmpty(msgTime)||TextUtils.isEmpty(session)||
                TextUtils.isEmpty(mgStartTime)||TextUtils.isEmpty(mgFFrameTime)||TextUtils.isEmpty(mgGetUrlTime)||TextUtils.isEmpty(mgProgramUrl)) {
            Logcat.loge("-->logVideoFirstFrameShowed事件，必要参数未填写");
        }
        MGAnalitics.logEvent(SdkUtil.FIRSTFRAMRESPOSETIME, playerParam);
    }
    
    /**
     * 统计视频播放中，由于网络状态切换而引发的子播放周期的信息
     * @param playerParam 封装sdk包中定义的常量参数，应用调用该方法时不需要定义，只需要传入即可。
     */
    public synchronized static void logNetworkSwitched(Map<String, String> playerParam) {
        String msgTime = playerParam.get("MG_MSG_TIME");
        String session = playerParam.get("Session");
        String subSession = playerParam.get("Subsession");
        String msgVersion = playerParam.get("MG_MSG_PLAYER_VERSION");
        String beginTime = playerParam.get("BeginTime");
        String endTime = playerParam.get("EndTime");
        String netType = playerParam.get("NetType");
        // Keys such as "PlayDuartion" are looked up exactly as written, so the caller's map must
        // use the same spelling.
        String playDuration = playerParam.get("PlayDuartion");
        // All eight distinct fields must be non-empty to skip the error log, and the event is sent
        // either way.
        if(TextUtils.isEmpty(msgTime)||TextUtils.isEmpty(session)||TextUtils.isEmpty(msgTime)||TextUtils.isEmpty(subSession)
                ||TextUtils.isEmpty(msgVersion)||TextUtils.isEmpty(beginTime)||TextUtils.isEmpty(endTime)
                ||TextUtils.isEmpty(netType)||TextUtils.isEmpty(playDuration)){
            Logcat.loge("-->logNetworkSwitched事件，必要参数未填写");
        }
        MGAnalitics.logEvent(SdkUtil.PLAYSUBSESSIONINFO, playerParam);
    }

    /**
     * 播放出错
     * @param playerParam 封装sdk包中定义的常量参数，应用调用该方法时不需要定义，只需要传入即可。
     */
    public synchronized static void logVideoError(Map<String, String> playerParam) {
        String msgTime = playerParam.get("MG_MSG_TIME");
        String session = playerParam.get("Session");
        String subSession = playerParam.get("Subsession");
        String errorCode = playerParam.get("Error_Code");
        // An error report needs a time, session, subsession and error code; any gap is logged, but
        // the report still goes out.
        if(TextUtils.isEmpty(msgTime)||TextUtils.isEmpty(session)||TextUtils.isEmpty(subSession)||TextUtils.isEmpty(errorCode)){
            Logcat.loge("-->logVideoError事件，必要参数未填写");
        }
        MGAnalitics.logEvent(SdkUtil.ERROREVENTREPORT, playerParam);
    }

    /**
     * 播放卡顿信息
     * @param playerParam 封装sdk包中定义的常量参数，应用调用该方法时不需要定义，只需要传入即可。
     */
    public synchronized static void logVideoStuck(Map<String, String> playerParam) {
        String msgTime = playerParam.get("MG_MSG_TIME");
        String session = playerParam.get("Session");
        String subSession = playerParam.get("Subsession");
        String mgStuckStart = playerParam.get("MG_MSG_STUCK_START");
        String mgStuckEnd = playerParam.get("MG_MSG_STUCK_END");
        String mgStuckDuration = playerParam.get("MG_MSG_STUCK_DURATION");
        // Stall start, end and duration are each checked only for presence; the code never
        // compares them or checks that the duration equals end minus start.
        if(TextUtils.isEmpty(msgTime)||TextUtils.isEmpty(session)||TextUtils.isEmpty(subSession)||TextUtils.isEmpty(mgStuckStart)
                ||TextUtils.isEmpty(mgStuckEnd)||TextUtils.isEmpty(mgStuckDuration)){
            Logcat.loge("-->logVideoStuck事件，必要参数未填写");
        }
        MGAnalitics.logEvent(SdkUtil.STUCKDETAILINFO, playerParam);
    }
}
