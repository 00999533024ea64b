/*
 * Opens MainPlayerActivity for match 104 through PlayVideoServer.startVideo and reads its private
 * share controller. For every SHARE_MEDIA platform it checks the same title (the match's group
 * from the backend), the match name as text and SHARE_URL plus the id as target. Clicking the
 * action-bar share entry must end in the success toast, read through WatchTestSupport.toastText.
 */
package com.bw.uefa.watch;

import static com.bw.uefa.watch.WatchTestSupport.nextStarted;
import static com.bw.uefa.watch.WatchTestSupport.toastText;
import static org.junit.Assert.assertEquals;

import com.bw.uefa.R;
import com.bw.uefa.activity.MainPlayerActivity;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.server.PlayVideoServer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.SportsBackendServer;

/** Sharing the match being watched. */
@RunWith(RobolectricTestRunner.class)
public class ShareMatchTest {

    @Before
    public void setUp() {
        SportsBackendServer.start();
    }

    @Test
    public void shareCarriesTheMatchAndReportsItsResult() throws Exception {
        PlayVideoServer.startVideo(RuntimeEnvironment.getApplication(), 104, "尤文图斯 VS 曼彻斯特城", "0");
        MainPlayerActivity player = Robolectric.buildActivity(MainPlayerActivity.class, nextStarted()).setup().get();

        UMSocialService share = ReflectionHelpers.getField(player, "scontroller");
        // Looping over all platforms makes a single platform left without content fail the test
        // too.
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            BaseShareContent content = share.getShareMedia(platform);
            assertEquals("欧冠小组赛 D组", content.getTitle());
            assertEquals("尤文图斯 VS 曼彻斯特城", content.getShareContent());
            assertEquals(GameConfig.SHARE_URL + 104, content.getTargetUrl());
        }

        // The action bar lies outside the activity's content view, so the search starts from the
        // window's decor view.
        player.getWindow().getDecorView().findViewById(R.id.share_text).performClick(); // in the action bar
        assertEquals("分享成功", toastText());
    }
}
