/*
 * Stand-in for Umeng social's UMQQSsoHandler: the QQ platform, with the app's id and key.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QQ;
    }
}
