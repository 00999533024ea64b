/*
 * Wraps the follow or unfollow request in an RxJava Observable that, on success, emits true once
 * and completes, and otherwise ends with an error.
 */
package com.bw.uefa.rxnet;

import com.bw.rd.framework.core.bean.BaseResponseBean;
import com.bw.uefa.config.GameConfig;
import com.bw30.client.ServiceFactory;
import com.bw30.service.bean.FollowSportReq;
import com.bw30.service.bean.FollowSportRsp;

import rx.Observable;
import rx.Subscriber;

/**
 * 网络请求的Observable
 */
public class RxFactory {

    /**
     * 关注/取消关注比赛，成功时发出true，失败时以错误结束
     *
     * @param type 0：关注，1：取消关注
     */
    public static Observable<Boolean> isFollowSuccessed(final Integer sportId, final Integer userId, final Integer type) {
        // The request runs inside call, on whichever thread subscribes unless a scheduler is
        // applied, and it runs again for each subscription.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                FollowSportReq req = new FollowSportReq();
                req.setUserid(userId);
                req.setType(type);
                req.setSportid(sportId);
                req.setLabel(GameConfig.REQUEST_LABEL);
                BaseResponseBean<FollowSportRsp> response = ServiceFactory
                        .getInstance(GameConfig.URL).excuteFollowSportService(req);
                if (response == null) {
                    subscriber.onError(new Exception("网络连接错误"));
                } else if (response.getCode() != 0 || !Integer.valueOf(0).equals(response.getData().getStatus())) {
                    subscriber.onError(new Exception(response.getMessage()));
                } else {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
