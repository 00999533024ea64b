/*
 * Builds a share screen on the Umeng social SDK. onCreate registers SSO handlers for WeChat,
 * WeChat Moments, QQ and QZone, attaches a content object for each of those targets to the single
 * umSocialService, and registers a post listener that toasts the outcome. All of this happens
 * before the button's click listener is set, so the share panel opened by a click already has its
 * handlers, content and listener in place.
 */
package com.bw.uefa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bw.uefa.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareTestActivity extends Activity {
    /**
     * Created when the instance is constructed, keyed by the descriptor "com.umeng.share"; every
     * handler, content object and listener below is attached to this one service.
     */
    final UMSocialService umSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
    private Button shareBtn;
    private SocializeListeners.SnsPostListener mSnsPostListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_test);
        shareBtn = (Button) findViewById(R.id.share_btn);
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // Both WeChat handlers are built with the same credentials; only this flag makes the
        // second one target Moments rather than a chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // Each platform gets its own content class, so text and title can differ per target; the
        // WeChat and Moments items share one target URL but carry different wording.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
        weixinContent.setTitle("友盟社会化分享组件-微信");
        weixinContent.setTargetUrl("http://www.baidu.com/");
        umSocialService.setShareMedia(weixinContent);
        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
        circleMedia.setTitle("友盟社会化分享组件-朋友圈");
        circleMedia.setTargetUrl("http://www.baidu.com/");
        umSocialService.setShareMedia(circleMedia);

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(ShareTestActivity.this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(ShareTestActivity.this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        // The QQ item carries the app icon as an image while the QZone item has none; the QQ
        // content is built first but attached after QZone.
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能 -- QQ");
        qqShareContent.setTitle("hello, title");
        qqShareContent.setShareImage(new UMImage(this, R.drawable.icon));
        qqShareContent.setTargetUrl("https://www.baidu.com/");
        QZoneShareContent qzone = new QZoneShareContent();

        qzone.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能 -- QZone");
        qzone.setTargetUrl("https://www.baidu.com/");
        qzone.setTitle("QZone title");
        umSocialService.setShareMedia(qzone);

        umSocialService.setShareMedia(qqShareContent);


        // Held in a field so this one instance is what gets registered with the service; onStart
        // does nothing.
        mSnsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // The SDK reports the result as a code: 200 counts as success, and any other value
                // is shown inside the failure toast.
                if (eCode == 200) {
                    Toast.makeText(ShareTestActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ShareTestActivity.this, "分享失败 : error code : " + eCode, Toast.LENGTH_SHORT).show();
                }
            }
        };
        umSocialService.registerListener(mSnsPostListener);


        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the SDK's platform-choice panel, which uses the handlers and content
                // configured earlier in onCreate.
                umSocialService.openShare(ShareTestActivity.this, false);
            }
        });
    }
}
