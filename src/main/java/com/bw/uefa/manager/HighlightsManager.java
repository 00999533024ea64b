/*
 * Fetches pages of highlight episodes from the remote service for one of two labels. getNewsList
 * and getArroundList only choose the label and delegate to getHighlightsList. That method runs the
 * request on an AppBaseTask and delivers code, message and episode list to a
 * HighlightsNotifyResult callback.
 */
package com.bw.uefa.manager;

import android.content.Context;

import com.bw.rd.framework.core.bean.BaseResponseBean;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.task.AppBaseTask;
import com.bw.uefa.utils.Logger;
import com.bw30.client.ServiceFactory;
import com.bw30.service.bean.Episode;
import com.bw30.service.bean.GetHighlightsListReq;
import com.bw30.service.bean.GetHighlightsListRsp;

import java.util.HashMap;
import java.util.List;

public class HighlightsManager {

	private static final String TAG = "HighlightsManager";

	/**
	 * The two labels that choose which highlight list the server returns.
	 */
	public static final String LABEL_NEWS = "OUGUAN_NEWS";
	public static final String LABEL_ARROUND = "OUGUAN_AROUND";

	public static final Integer DEFAULT_PAGE_SIZE = 5;

	/**
	 * Asks for page pageId of the news highlights, size items per page.
	 */
	public void getNewsList(final Context mContext, final Integer pageId, final Integer size,
			final HighlightsNotifyResult mNotifyResult) {
		getHighlightsList(mContext, pageId, size, LABEL_NEWS, mNotifyResult);
	}
	
	/**
	 * Same as getNewsList, but with the OUGUAN_AROUND label.
	 */
	public void getArroundList(final Context mContext, final Integer pageId, final Integer size,
			final HighlightsNotifyResult mNotifyResult) {
		getHighlightsList(mContext, pageId, size, LABEL_ARROUND, mNotifyResult);
	}

	/**
	 * Each call creates a new task; pageId, size and label are captured and sent unchanged.
	 */
	private void getHighlightsList(final Context mContext, final Integer pageId, final Integer size, final String label,
			final HighlightsNotifyResult mNotifyResult) {
		AppBaseTask<Void, String, HashMap<String, Object>> appBaseTask = new AppBaseTask<Void, String, HashMap<String, Object>>(
				mContext, false) {
			@Override
			protected HashMap<String, Object> doInBackground(String... param) {
				// 调用接口
				return requestHighlightsList();
			}

			@Override
			protected void onPostExecute(HashMap<String, Object> result) {
				// 通知结果
				deliverHighlightsResult(result);
			}

			// Blocking service call, run from doInBackground. The result map carries "code" and
			// either "episodeList" or "msg".
			protected HashMap<String, Object> requestHighlightsList(String... param) {
				// 调用接口
				GetHighlightsListReq req = new GetHighlightsListReq();
				req.setLabel(label);
				req.setPageid(pageId);
				req.setSize(size);
				Logger.e(TAG, " labe = " + label + " pageid = " + pageId + " size = " + size);
				BaseResponseBean<GetHighlightsListRsp> response = ServiceFactory
						.getInstance(GameConfig.URL).excuteGetHighlightsListService(req);
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (response != null) {
					if (response.getCode() == 0) {
						map.put("episodeList", response.getData().getEpisodeList());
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

			protected void deliverHighlightsResult(HashMap<String, Object> result) {
				// Runs the base task's post-execute step, which the onPostExecute override skips.
				super.onPostExecute(result);
				// 通知结果
				String code = (String) result.get("code");
				String msg = null;
				if (result.get("msg") == null) {
					msg = null;
				} else {
					msg = (String) result.get("msg");
				}
				List<Episode> episodeList = (List<Episode>) result.get("episodeList");
				// 出错时没有列表
				Logger.e(TAG, "code = " + code + " msg = " + msg + "episodeList size" + (episodeList == null ? 0 : episodeList.size()));
				// The callback always runs, with episodeList null on any non-zero code.
				mNotifyResult.notifyResult(code, msg, episodeList);
			}

		};
		appBaseTask.execute();
	}

	/**
	 * 结果回调接口
	 */
	public interface HighlightsNotifyResult {

		/**
		 * 结果回调，如果没有错误则code=0， 否则code为错误码，msg为错误说明
		 */
		public void notifyResult(String code, String msg, List<Episode> episodList);

	}
}
