/*
 * Calls the JavaScript bridge objects directly, as page script would, and checks which screen each
 * call starts and what it passes on. JSInterface.startVideo depends on sign-in. When signed in, it
 * opens PlayerPagerActivity with the stream URL, fee and share texts from SportsBackendServer.
 * When signed out, it opens LoginPage. The inner mJSInterface of WebViewFragment, taken from the
 * fragment hosted by a PlayerLiveActivity, opens login, another preview, a web page in
 * BusinessActivity and the business page. Started intents are read in order through nextStarted.
 */
package com.bw.uefa.watch;

import static com.bw.uefa.watch.WatchTestSupport.nextStarted;
import static com.bw.uefa.watch.WatchTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.bw.uefa.R;
import com.bw.uefa.activity.BusinessActivity;
import com.bw.uefa.activity.PlayerLiveActivity;
import com.bw.uefa.activity.PlayerPagerActivity;
import com.bw.uefa.activity.ShowGirlActivity;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.fragment.WebViewFragment;
import com.bw.uefa.utils.JSInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SportsBackendServer;

/** The pages' JS bridges, called as the page script would. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private Context context;

    @Before
    public void setUp() {
        SportsBackendServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Assumes an explicit intent: an implicit one has no component, and getComponent would return
     * null here.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void startVideoOpensPlayerPageWithStreamAndFee() throws Exception {
        // signIn puts SEED_USER into the user manager's user field and the USERID preference;
        // without it the same call opens LoginPage, as the next test shows.
        signIn();
        new JSInterface(context).startVideo("103", "拜仁慕尼黑 VS 马德里竞技");
        Intent intent = nextStarted();
        assertEquals(PlayerPagerActivity.class.getName(), screen(intent));
        assertTrue(intent.getStringExtra("videourl").endsWith("/stream/103/1.m3u8"));
        // The fee 200 and the group title come from the backend's data for match 103; the default
        // -1 makes a missing extra fail instead of passing.
        assertEquals(200, intent.getIntExtra("videofee", -1));
        assertEquals("欧冠小组赛 C组", intent.getStringExtra("sharetitle"));
        assertEquals("拜仁慕尼黑 VS 马德里竞技", intent.getStringExtra("shareDsc"));
    }

    @Test
    public void startVideoSignedOutAsksToSignIn() throws Exception {
        new JSInterface(context).startVideo("103", "拜仁慕尼黑 VS 马德里竞技");
        // No signIn in this test, so the bridge sends the viewer to the login screen instead of a
        // player.
        assertEquals("com.bw.uefa.activity.LoginPage", screen(nextStarted()));
    }

    @Test
    public void businessAndGirlLinksOpenTheirScreens() throws Exception {
        JSInterface bridge = new JSInterface(context);
        bridge.showGirlVideo("http://127.0.0.1/girl.mp4");
        Intent girl = nextStarted();
        assertEquals(ShowGirlActivity.class.getName(), screen(girl));
        assertEquals("http://127.0.0.1/girl.mp4", girl.getStringExtra("url"));

        bridge.showBusiness();
        Intent business = nextStarted();
        assertEquals(BusinessActivity.class.getName(), screen(business));
        BusinessActivity page = Robolectric.buildActivity(BusinessActivity.class, business).setup().get();
        // The business page loads GameConfig.QIUBAHUI with "1" appended.
        assertEquals(GameConfig.QIUBAHUI + "1", shadowOf((WebView) page.findViewById(R.id.qiubahui)).getLastLoadedUrl());
    }

    @Test
    public void matchPageBridgeOpensPreviewAndGirlPage() throws Exception {
        signIn();
        Intent preview = new Intent(context, PlayerLiveActivity.class);
        preview.putExtra("gameid", "105");
        preview.putExtra("collect", "0");
        PlayerLiveActivity live = Robolectric.buildActivity(PlayerLiveActivity.class, preview).setup().get();
        WebViewFragment page = (WebViewFragment) live.getSupportFragmentManager().findFragmentById(R.id.play_live_fragmlayout);
        // mJSInterface is an inner, non-static class, so it is built through the fragment instance
        // found above.
        WebViewFragment.mJSInterface bridge = page.new mJSInterface();
        bridge.startLogin();
        assertEquals("com.bw.uefa.activity.LoginPage", screen(nextStarted()));

        // The third argument "1" comes back as the collect extra of the new preview, and userid is
        // the signed-in SEED_USER.
        bridge.startVideo("106", "巴黎圣日耳曼 VS 皇家马德里", "1");
        Intent next = nextStarted();
        assertEquals(PlayerLiveActivity.class.getName(), screen(next));
        assertEquals(WatchTestSupport.SEED_USER, next.getIntExtra("userid", 0));
        assertEquals("1", next.getStringExtra("collect"));

        bridge.showGirlWeb("http://127.0.0.1/girl.html");
        Intent web = nextStarted();
        assertEquals(BusinessActivity.class.getName(), screen(web));
        BusinessActivity girlPage = Robolectric.buildActivity(BusinessActivity.class, web).setup().get();
        assertEquals("http://127.0.0.1/girl.html", shadowOf((WebView) girlPage.findViewById(R.id.qiubahui)).getLastLoadedUrl());

        bridge.showBusiness(); // 之后的商营页仍是商营地址
        BusinessActivity business = Robolectric.buildActivity(BusinessActivity.class, nextStarted()).setup().get();
        // This BusinessActivity is built from a fresh intent, and it must load QIUBAHUI plus "1"
        // and not the web URL the previous one loaded.
        assertEquals(GameConfig.QIUBAHUI + "1", shadowOf((WebView) business.findViewById(R.id.qiubahui)).getLastLoadedUrl());
    }
}
