/*
 * Registers WeChat, WeChat Moments, QQ and QZone handlers with the social SDK, gives each platform
 * the same title, text and match link, and shows a toast with the outcome of each share. The
 * controller passed in is configured and then returned, so callers can chain its share call.
 */
package com.bw.uefa.manager;

import android.app.Activity;

import com.bw.uefa.config.GameConfig;
import com.bw.uefa.utils.ToastKit;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享比赛：微信、朋友圈、QQ、QQ空间
 */
public class ShareManager {

    /**
     * 设置分享平台与分享内容（链接为比赛的分享页），分享结果以提示显示
     */
    public static UMSocialService setUpController(final Activity activity, UMSocialService controller,
                                                  String gameId, String title, String content) {
        // Each call registers new handlers; the second WeChat handler is marked for Moments, so
        // the two become separate platforms.
        new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET").addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();

        // The link is the configured share URL with the game id appended as text, e.g. a gameId of
        // "42" gives SHARE_URL followed by 42.
        String targetUrl = GameConfig.SHARE_URL + gameId;
        BaseShareContent[] contents = {new WeiXinShareContent(), new CircleShareContent(),
                new QQShareContent(), new QZoneShareContent()};
        // All four content objects get identical fields, and setShareMedia is called once for each
        // platform type.
        for (BaseShareContent shareContent : contents) {
            shareContent.setTitle(title);
            shareContent.setShareContent(content);
            shareContent.setTargetUrl(targetUrl);
            controller.setShareMedia(shareContent);
        }

        controller.registerListener(new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only code 200 counts as success; any other code appears in the failure toast,
                // e.g. 500 shows the failure text followed by 500.
                if (eCode == 200) {
                    ToastKit.show(activity, "分享成功");
                } else {
                    ToastKit.show(activity, "分享失败 : error code : " + eCode);
                }
            }
        });
        return controller;
    }
}
