/*
 * Stand-in for Umeng social's share service. It keeps the share content per platform and
 * the post listeners. There is no share board: openShare posts to the first platform that
 * was added to the SDK and has content (code 200), or reports failure when there is none,
 * and tells the listeners.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NO_PLATFORM = 40000;

    private final SocializeEntity entity;
    private final Map<SHARE_MEDIA, BaseShareContent> shareMedia = new LinkedHashMap<SHARE_MEDIA, BaseShareContent>();
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public void setShareMedia(BaseShareContent content) {
        shareMedia.put(content.getTargetPlatform(), content);
    }

    public BaseShareContent getShareMedia(SHARE_MEDIA platform) {
        return shareMedia.get(platform);
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        listeners.add(listener);
    }

    public void openShare(Activity activity, boolean forceLogin) {
        SHARE_MEDIA platform = null;
        for (SHARE_MEDIA media : shareMedia.keySet()) {
            if (UMSsoHandler.isAdded(media)) {
                platform = media;
                break;
            }
        }
        int code = platform == null ? CODE_NO_PLATFORM : CODE_SUCCESS;
        for (SocializeListeners.SnsPostListener listener : listeners) {
            listener.onStart();
            listener.onComplete(platform, code, entity);
        }
    }
}
