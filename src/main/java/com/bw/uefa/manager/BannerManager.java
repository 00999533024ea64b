/*
 * Fetches the banner list from the remote service on an AppBaseTask and passes the outcome to a
 * BannerNotifyResult callback. doInBackground builds and sends the request and turns the response
 * into a map with "code" and either "bannerList" or "msg"; onPostExecute unpacks that map and
 * calls the callback. The manager keeps no state, and each call creates and runs its own task.
 */
package com.bw.uefa.manager;

import android.content.Context;

import com.bw.rd.framework.core.bean.BaseResponseBean;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.task.AppBaseTask;
import com.bw.uefa.utils.Logger;
import com.bw30.client.ServiceFactory;
import com.bw30.service.bean.Banner;
import com.bw30.service.bean.GetBannerListReq;
import com.bw30.service.bean.GetBannerListRsp;

import java.util.HashMap;
import java.util.List;

public class BannerManager {

    private static final String TAG = "BannerManager";

    /**
     * Label sent with every banner request.
     */
    public static final String REQUEST_LABEL = "OUGUAN_NEWS";

    /**
     * Group type sent with every banner request.
     */
    public static final Integer GROUP_TYPE = 1;

    public static final Integer BANNER_TYPE_DIANBO = 1;

    public static final Integer BANNER_TYPE_ZHIBO = 2;

    public static final Integer BANNER_TYPE_WEB = 3;

    /**
     * Returns at once; the callback runs later, from the task's onPostExecute, with the result of
     * one request.
     */
    public void GetBannerList(final Context mContext,
                              final BannerNotifyResult mNotifyResult) {
        AppBaseTask<Void, String, HashMap<String, Object>> appBaseTask = new AppBaseTask<Void, String, HashMap<String, Object>>(
                mContext, false) {
            @Override
            protected HashMap<String, Object> doInBackground(String... param) {
                // 调用接口
                return requestBannerList();
            }

            @Override
            protected void onPostExecute(HashMap<String, Object> result) {
                // 通知结果
                deliverBannerResult(result);
            }

            // Makes the service call synchronously, so it must run inside doInBackground. If the
            // server answers with code 3 and a message, the map becomes {"msg": message, "code":
            // "3"}, with no "bannerList".
            protected HashMap<String, Object> requestBannerList(
                    String... param) {
                // 调用接口
                GetBannerListReq req = new GetBannerListReq();
                req.setGrouptype(GROUP_TYPE);
                req.setLabel(REQUEST_LABEL);
                Logger.e(TAG, " labe = " + REQUEST_LABEL + " groupType = " + GROUP_TYPE);
                BaseResponseBean<GetBannerListRsp> response = ServiceFactory
                        .getInstance(GameConfig.URL).excuteGetBannerListService(
                                req);
                HashMap<String, Object> map = new HashMap<String, Object>();
                // A null response counts as a network failure and is reported with code "-1".
                if (response != null) {
                    if (response.getCode() == 0) {
                        // On code 0 the response data is expected to be present; only this branch
                        // fills "bannerList".
                        map.put("bannerList", response.getData().getBannerList());
                        map.put("code", String.valueOf(response.getCode()));
                    } else {
                        map.put("msg", response.getMessage());
                        map.put("code", String.valueOf(response.getCode()));
                    }
                } else {
                    map.put("msg", "网络连接错误");
                    map.put("code", "-1");
                }
                return map;
            }

            protected void deliverBannerResult(HashMap<String, Object> result) {
                // The override at onPostExecute does not call super itself, so the base task's
                // post-execute handling runs here, before the callback.
                super.onPostExecute(result);
                // 通知结果
                String code = (String) result.get("code");
                String msg = null;
                if (result.get("msg") == null) {
                    msg = null;
                } else {
                    msg = (String) result.get("msg");
                }
                // Unchecked cast; the list is null whenever the code is not 0, so callbacks must
                // check the code first.
                List<Banner> bannerList = (List<Banner>) result.get("bannerList");
                mNotifyResult.notifyResult(code, msg, bannerList);
            }

        };
        appBaseTask.execute();
    }

    /**
     * 结果回调接口
     */
    public interface BannerNotifyResult {

        /**
         * 结果回调，如果没有错误则code=0， 否则code为错误码，msg为错误说明
         */
        public void notifyResult(String code, String msg, List<Banner> banners);
    }
}
