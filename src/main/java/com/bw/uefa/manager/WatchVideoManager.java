/*
 * Fetches a match's play URL on a background thread and gives the caller a result code plus a
 * string map of playback and share fields. doInBackground flattens the service response into the
 * map with an added "code" entry. onPostExecute on the main thread takes that entry out before
 * passing the code and the map to the callback.
 */
package com.bw.uefa.manager;

import android.content.Context;

import com.bw.rd.framework.core.bean.BaseResponseBean;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.task.AppBaseTask;
import com.bw30.client.ServiceFactory;
import com.bw30.service.bean.WatchLiveReq;
import com.bw30.service.bean.WatchLiveRsp;

import java.util.HashMap;

/**
 * 观看比赛：获取比赛的播放地址
 */
public class WatchVideoManager {

    public void getVideoUrl(final Context mContext, final Integer sportId, final Integer userId, final Integer rate,
                            final WatchVideoNotifyResult mNotifyResult) {
        // No progress dialog is shown while the request runs.
        AppBaseTask<Void, String, HashMap<String, String>> appBaseTask = new AppBaseTask<Void, String, HashMap<String, String>>(
                mContext, false) {
            @Override
            protected HashMap<String, String> doInBackground(String... param) {
                // 调用接口
                WatchLiveReq req = new WatchLiveReq();
                req.setSportid(sportId);
                req.setUserid(userId);
                req.setRate(rate);
                req.setLabel(GameConfig.REQUEST_LABEL);
                BaseResponseBean<WatchLiveRsp> response = ServiceFactory
                        .getInstance(GameConfig.URL).excuteWatchLiveService(req);
                HashMap<String, String> map = new HashMap<String, String>();
                // Only code 0 fills in the playback fields; fee and islive are turned into text
                // with String.valueOf.
                if (response != null && response.getCode() == 0) {
                    WatchLiveRsp rsp = response.getData();
                    map.put("videourl", rsp.getUrl());
                    map.put("fee", String.valueOf(rsp.getFee()));
                    map.put("islive", String.valueOf(rsp.getIsLive()));
                    map.put("sharetitle", rsp.getShareTitle());
                    map.put("shareDsc", rsp.getShareDesc());
                    map.put("code", "0");
                } else {
                    // On failure the map holds only the code ("-1" for a null response), so the
                    // callback gets an empty map.
                    map.put("code", response == null ? "-1" : String.valueOf(response.getCode()));
                }
                return map;
            }

            @Override
            protected void onPostExecute(HashMap<String, String> result) {
                super.onPostExecute(result);
                // 通知结果
                mNotifyResult.notifyResult(result.remove("code"), result);
            }
        };
        appBaseTask.execute();
    }

    /**
     * 结果回调接口
     */
    public interface WatchVideoNotifyResult {

        /**
         * 结果回调，如果没有错误则code=0，map中有videourl、fee、islive、sharetitle、shareDsc
         */
        public void notifyResult(String code, HashMap<String, String> map);
    }
}
