/*
 * Wraps the remote follow-sport service. It can follow or unfollow a sport, and it can fetch a
 * user's favorite or watch-history list. Each operation starts its own AppBaseTask: the request is
 * sent in doInBackground, and onPostExecute unpacks the result map of "code" plus "msg", "status"
 * or "sportList" into a callback. The two public list methods differ only in the type value they
 * pass to the shared private getFollowSporsList. Both send GameConfig.REQUEST_LABEL.
 */
package com.bw.uefa.manager;

import android.content.Context;

import com.bw.rd.framework.core.bean.BaseResponseBean;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.task.AppBaseTask;
import com.bw30.client.ServiceFactory;
import com.bw30.service.bean.FollowSportReq;
import com.bw30.service.bean.FollowSportRsp;
import com.bw30.service.bean.GetFollowSportReq;
import com.bw30.service.bean.GetFollowSportRsp;
import com.bw30.service.bean.Sport;

import java.util.HashMap;
import java.util.List;

public class FollowSportManager {
	
	/**
	 * Values for FollowSport's type argument: 0 follows and 1 cancels the follow.
	 */
	public static final Integer TYPE_FOLLOW = 0;
	
	public static final Integer TYPE_FOLLOW_CANCEL = 1; 
	
	/**
	 * Values for the list type sent by getFollowSporsList: 1 asks for favorites, 2 for watch
	 * history.
	 */
	public static final Integer SPORT_FAVORITE = 1;
	
	public static final Integer SPORT_PLAY_HISTORY = 2;
	
	/**
	 * Sends userId, sportId and type in one FollowSportReq; the callback gets the server's status
	 * on success, or an error code and message.
	 */
	public void FollowSport(final Context mContext, final Integer userId, final Integer sportId, final Integer type,
			    final FollowSportResult mSportResult) {
		AppBaseTask<Void, String, HashMap<String, Object>> appBaseTask = new AppBaseTask<Void, String, HashMap<String, Object>>(
				mContext, false) {
			@Override
			protected HashMap<String, Object> doInBackground(String... param) {
				// 调用接口
				return requestFollowSport();
			}

			@Override
			protected void onPostExecute(HashMap<String, Object> result) {
				// 通知结果
				deliverFollowSportResult(result);
			}

			protected HashMap<String, Object> requestFollowSport(String... param) {
				// 调用接口
				FollowSportReq req = new FollowSportReq();
				req.setUserid(userId);
				req.setType(type);
				req.setSportid(sportId);
				req.setLabel(GameConfig.REQUEST_LABEL);
				BaseResponseBean<FollowSportRsp> response = ServiceFactory
						.getInstance(GameConfig.URL).excuteFollowSportService(req);
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (response != null) {
					if (response.getCode() == 0) {
						// Status is filled in only on code 0, so on failure the callback's status
						// is null and must not be unboxed.
						map.put("status", response.getData().getStatus());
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

			protected void deliverFollowSportResult(HashMap<String, Object> result) {
				// The override at onPostExecute skips super, so the base task's post-execute step
				// runs here, before the callback.
				super.onPostExecute(result);
				// 通知结果
				String code = (String) result.get("code");
				String msg = null;
				if (result.get("msg") == null) {
					msg = null;
				} else {
					msg = (String) result.get("msg");
				}
				// Null when the request failed, because the map then has no "status" entry.
				Integer status = (Integer)result.get("status");
				mSportResult.notifyResult(code, msg, status);
			}

		};
		appBaseTask.execute();
	}
    
    /**
     * 获取收藏的视频列表
     */
	public void getFavoritedSporsList(final Context context, final Integer userId, final Integer pageId, final Integer pageSize,
			final FollowSportListResult listResult) {
		// Example: getFavoritedSporsList(ctx, 5, 1, 10, cb) sends user 5, page 1, page size 10 and
		// type 1.
		getFollowSporsList(context, userId, pageId, pageSize, SPORT_FAVORITE, GameConfig.REQUEST_LABEL, listResult);
	}
    
	
	/**
     * 获取历史观看列表
     */
	public void getHistorySporsList(final Context context, final Integer userId, final Integer pageId, final Integer pageSize,
			final FollowSportListResult listResult) {
		// Same as the favorites call, but sends type 2 for the watch history.
		getFollowSporsList(context, userId, pageId, pageSize, SPORT_PLAY_HISTORY, GameConfig.REQUEST_LABEL, listResult);
	}


	/**
	 * Shared implementation: every argument is captured by the anonymous task and copied into the
	 * GetFollowSportReq in the background.
	 */
	private void getFollowSporsList(final Context mContext, final Integer userId, final Integer pageId, final Integer pageSize, final Integer type, final String label,
			final FollowSportListResult mListResult) {
		AppBaseTask<Void, String, HashMap<String, Object>> appBaseTask = new AppBaseTask<Void, String, HashMap<String, Object>>(
				mContext, false) {
			@Override
			protected HashMap<String, Object> doInBackground(String... param) {
				// 调用接口
				return requestFollowSportList();
			}

			@Override
			protected void onPostExecute(HashMap<String, Object> result) {
				// 通知结果
				deliverFollowSportListResult(result);
			}

			protected HashMap<String, Object> requestFollowSportList(String... param) {
				// 调用接口
				GetFollowSportReq req = new GetFollowSportReq();
				req.setUserid(userId);
				req.setType(type);
				req.setPageid(pageId);
				req.setPagesize(pageSize);
				req.setLabel(label);
				BaseResponseBean<GetFollowSportRsp> response = ServiceFactory
						.getInstance(GameConfig.URL).excuteGetFollowSportService(req);
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (response != null) {
					if (response.getCode() == 0) {
						// The list is stored only on code 0; on any other code the callback gets
						// null.
						map.put("sportList", response.getData().getList());
						map.put("code", String.valueOf(response.getCode())); // 错误码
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

			protected void deliverFollowSportListResult(HashMap<String, Object> result) {
				// Runs the base task's post-execute step, which the onPostExecute override skips,
				// before handing the list to the callback.
				super.onPostExecute(result);
				// 通知结果
				String code = (String) result.get("code");
				String msg = null;
				if (result.get("msg") == null) {
					msg = null;
				} else {
					msg = (String) result.get("msg");
				}
				List<Sport> sportList = (List<Sport>) result.get("sportList");
				mListResult.notifyResult(code, msg, sportList);
			}

		};
		appBaseTask.execute();
	}

	/**
	 * 结果回调接口
	 */
	public interface FollowSportResult {

		/**
		 * 结果回调，如果没有错误则code=0， 否则code为错误码，msg为错误说明
		 */
		public void notifyResult(String code, String msg, Integer status);

	}
	
	/**
	 * 结果回调接口
	 */
	public interface FollowSportListResult {

		/**
		 * 结果回调，如果没有错误则code=0， 否则code为错误码，msg为错误说明
		 */
		public void notifyResult(String code, String msg, List<Sport> sportDtoList);

	}
}
