/*
 * Fetches a list of sports for a given date from the remote service, with GameConfig.REQUEST_LABEL
 * attached. getLiveShowList captures its arguments in a new AppBaseTask. doInBackground sends one
 * GetSportsByLabelReq and packs the response into a map with "code" and either "sportList" or
 * "msg". onPostExecute hands those to a LiveShowNotifyResult. The class keeps no state between
 * calls.
 */
package com.bw.uefa.manager;

import android.content.Context;

import com.bw.rd.framework.core.bean.BaseResponseBean;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.task.AppBaseTask;
import com.bw30.client.ServiceFactory;
import com.bw30.service.bean.GetSportsByLabelReq;
import com.bw30.service.bean.GetSportsByLabelRsp;
import com.bw30.service.bean.Sport;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LiveShowManager{
	
	public static final Integer FORWARD_SEARCH = 0;
	
	public static final Integer BACKWARD_SEARCH = 1;

	public static final Integer DEFAULT_SEARCH = 2;
	
	public static final Integer STATUS_NOT_START = 0;
	
	public static final Integer STATUS_STARTING = 1;
	
	public static final Integer STATUS_FINISH_PLAYBACK = 2;
	
	public static final Integer STATUS_FINISH_NO_PLAYBACK = 3;
	
	public static final Integer FOLLOWED = 1;
	
	public static final Integer NO_FOLLOWED = 0;
	
	/**
	 * date, size, userId and type are sent in the request unchanged; the class never checks type
	 * against any of its constants.
	 */
	public void getLiveShowList(final Context mContext, final Integer userId, final Integer size, final Date date,
			final Integer type, final LiveShowNotifyResult mNotifyResult) {
		AppBaseTask<Void, String, HashMap<String, Object>> appBaseTask = new AppBaseTask<Void, String, HashMap<String, Object>>(
				mContext, false) {
			@Override
			protected HashMap<String, Object> doInBackground(String... param) {
				// 调用接口
				return requestLiveShowList();
			}

			@Override
			protected void onPostExecute(HashMap<String, Object> result) {
				// 通知结果
				deliverLiveShowResult(result);
			}

			// Blocking service call, run from doInBackground.
			protected HashMap<String, Object> requestLiveShowList(String... param) {
				// 调用接口
				GetSportsByLabelReq req = new GetSportsByLabelReq();
				req.setDate(date);
				req.setSize(size);
				req.setUserid(userId);
				req.setType(type);
				req.setLabel(GameConfig.REQUEST_LABEL);
				BaseResponseBean<GetSportsByLabelRsp> response = ServiceFactory
						.getInstance(GameConfig.URL).excuteGetSportsByLabelService(req);
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (response != null) {
					if (response.getCode() == 0) {
						// The list is filled in only on code 0.
						map.put("sportList", response.getData().getSportList());
						map.put("code", String.valueOf(response.getCode())); // 错误码
					} else {
						map.put("msg", response.getMessage());
						map.put("code", String.valueOf(response.getCode()));
					}
				} else {
					// A null response counts as a network failure and is reported with code "-1".
					map.put("msg", "网络连接错误");
					map.put("code", "-1");
				}
				return map;
			}

			protected void deliverLiveShowResult(HashMap<String, Object> result) {
				// Runs the base task's post-execute step, which the onPostExecute override skips,
				// before the callback.
				super.onPostExecute(result);
				// 通知结果
				String code = (String) result.get("code");
				String msg = null;
				if (result.get("msg") == null) {
					msg = null;
				} else {
					msg = (String) result.get("msg");
				}
				// Unchecked cast; null whenever the request failed, so callers should check code
				// before using the list.
				List<Sport> sportList = (List<Sport>) result.get("sportList");
				mNotifyResult.notifyResult(code, msg, sportList);
			}

		};
		appBaseTask.execute();
	}

	/**
	 * 结果回调接口
	 */
	public interface LiveShowNotifyResult {

		/**
		 * 结果回调，如果没有错误则code=0， 否则code为错误码，msg为错误说明
		 */
		public void notifyResult(String code, String msg, List<Sport> sports);

	}
}
