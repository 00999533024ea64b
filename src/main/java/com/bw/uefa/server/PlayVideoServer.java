/*
 * Opens playback screens for matches and on-demand episodes, and broadcasts changes in follow
 * state. For a match, the play URL comes from WatchVideoManager's callback and the islive value
 * picks the player activity. The seven-argument startVideo first sends CCTV5 and CCTV5+ content to
 * a web page when showWeb is set. On-demand playback requests its URL in its own background task
 * and opens ShowGirlActivity with it. The user id comes from UserService, and -1 (not logged in)
 * is sent to the server as null.
 */
package com.bw.uefa.server;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.bw.rd.framework.core.bean.BaseResponseBean;
import com.bw.uefa.GamecombApp;
import com.bw.uefa.activity.MainPlayerActivity;
import com.bw.uefa.activity.MainPlayerWebViewActivity;
import com.bw.uefa.activity.PlayerLiveActivity;
import com.bw.uefa.activity.ShowGirlActivity;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.manager.WatchVideoManager;
import com.bw.uefa.task.AppBaseTask;
import com.bw.uefa.utils.ToastKit;
import com.bw30.client.ServiceFactory;
import com.bw30.service.bean.WatchOnDemandReq;
import com.bw30.service.bean.WatchOnDemandRsp;

import java.util.HashMap;

/**
 * 播放视频：获取播放地址后打开对应的播放页面
 */
public class PlayVideoServer {

    /**
     * This is the action of the local broadcast sent by sendUpdateFollowType; receivers must
     * register for it with LocalBroadcastManager to get the update.
     */
    public static final String ACTION_UPDATE_LIVE_SHOW = "ACTION_UPDATE_LIVE_SHOW";

    /**
     * This rate is sent with both match and on-demand requests.
     */
    private static final int DEFAULT_RATE = 1;

    /**
     * 观看比赛：直播、回放打开播放页，未开始的比赛打开赛前页
     *
     * @param collect 是否已关注 "1"：已关注
     */
    public static void startVideo(final Context context, final Integer sportId, final String sportName, final String collect) {
        Integer userId = UserService.getUserId(context);
        // A saved id of -1 becomes null, so a logged-out user sends no user id; an id of 25 is
        // sent as 25.
        GamecombApp.getInstance().getWatchVideoManager().getVideoUrl(context, sportId, userId == -1 ? null : userId,
                DEFAULT_RATE, new WatchVideoManager.WatchVideoNotifyResult() {
                    @Override
                    public void notifyResult(String code, HashMap<String, String> data) {
                        // Any code other than "0", including "-1" for no response, only shows a
                        // toast and opens nothing.
                        if (!"0".equals(code)) {
                            ToastKit.show(context, "获取直播地址失败");
                            return;
                        }
                        Intent intent;
                        // An islive of "2" opens PlayerLiveActivity, which also gets the user id
                        // and the follow flag; every other value opens MainPlayerActivity.
                        if ("2".equals(data.get("islive"))) {
                            intent = new Intent(context, PlayerLiveActivity.class);
                            intent.putExtra("userid", UserService.getUserId(context));
                            intent.putExtra("collect", collect);
                        } else {
                            intent = new Intent(context, MainPlayerActivity.class);
                        }
                        intent.putExtra("videourl", data.get("videourl"));
                        intent.putExtra("videofee", data.get("fee"));
                        intent.putExtra("islive", data.get("islive"));
                        intent.putExtra("sharetitle", data.get("sharetitle"));
                        intent.putExtra("shareDsc", data.get("shareDsc"));
                        // The id is passed as a string, e.g. 42 becomes "42".
                        intent.putExtra("gameid", "" + sportId);
                        intent.putExtra("gamename", sportName);
                        // Needed because context may be a non-Activity context such as the
                        // application, which cannot start an activity outside a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
    }

    /**
     * 观看比赛：CCTV5、CCTV5+ 的节目打开其网页，其余同 {@link #startVideo(Context, Integer, String, String)}
     */
    public static void startVideo(Context context, Integer sportId, String sportName, String collect,
                                  String contId, int status, boolean showWeb) {
        // The web page opens only when showWeb is true and contId equals one of the two channel
        // ids; otherwise the match path runs and contId and status are ignored.
        if (showWeb && (MainPlayerWebViewActivity.CCTV5.equals(contId) || MainPlayerWebViewActivity.CCTV5PLUS.equals(contId))) {
            Intent intent = new Intent(context, MainPlayerWebViewActivity.class);
            intent.putExtra("contentId", contId);
            intent.putExtra("status", status);
            intent.putExtra("showWeb", showWeb);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            startVideo(context, sportId, sportName, collect);
        }
    }

    /**
     * 点播：按剧集ID（或节目ID）获取播放地址并全屏播放
     */
    public static void startDemandVideo(final Context context, final Integer episodeId, final String contentId) {
        AppBaseTask<Void, String, BaseResponseBean<WatchOnDemandRsp>> task = new AppBaseTask<Void, String, BaseResponseBean<WatchOnDemandRsp>>(
                context, false) {
            @Override
            protected BaseResponseBean<WatchOnDemandRsp> doInBackground(String... params) {
                WatchOnDemandReq req = new WatchOnDemandReq();
                req.setEpisodeid(episodeId);
                req.setContentid(contentId);
                req.setRate(DEFAULT_RATE);
                // Read on the background thread here, with -1 sent as null just as in startVideo.
                Integer userId = UserService.getUserId(context);
                req.setUserid(userId == -1 ? null : userId);
                return ServiceFactory.getInstance(GameConfig.URL).excuteWatchOnDemandService(req);
            }

            @Override
            protected void onPostExecute(BaseResponseBean<WatchOnDemandRsp> response) {
                super.onPostExecute(response);
                // Only code 0 opens the player with the returned URL; a null response or any other
                // code shows a toast.
                if (response != null && response.getCode() == 0) {
                    Intent intent = new Intent(context, ShowGirlActivity.class);
                    intent.putExtra("url", response.getData().getUrl());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    ToastKit.show(context, "获取播放地址失败");
                }
            }
        };
        task.execute();
    }

    /**
     * 通知列表页更新比赛的关注状态
     */
    public static void sendUpdateFollowType(Context context, String sportId, int type) {
        Intent intent = new Intent(ACTION_UPDATE_LIVE_SHOW);
        intent.putExtra("sportId", sportId);
        intent.putExtra("type", type);
        // A local broadcast stays inside this app's process; the type value is passed through as
        // given.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
