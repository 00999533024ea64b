/*
 * Exercises PlayerPagerActivity on two paths. Signed in and opened through JSInterface.startVideo,
 * its VideoView gets rate 1 of match 104 and its info WebView shows GAME_INFO_URI plus the id. The
 * media controller's source-change listener then swaps the stream: picking the rate already
 * playing keeps the URI, and picking super definition loads rate 3. Opened by open() without
 * signIn, no video URI is set but the info page still loads. Its WebViewClient keeps TEAMVS_URL
 * links in the view and hands a link to another site to a VIEW intent.
 */
package com.bw.uefa.watch;

import static com.bw.uefa.watch.WatchTestSupport.await;
import static com.bw.uefa.watch.WatchTestSupport.nextStarted;
import static com.bw.uefa.watch.WatchTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bw.uefa.R;
import com.bw.uefa.activity.PlayerPagerActivity;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.utils.JSInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;
import stubserver.SportsBackendServer;

/** The older player page, its quality switch and info page. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPagerTest {

    /**
     * Base URL of the server started for this test; streams are this plus
     * /stream/<id>/<rate>.m3u8.
     */
    private String base;

    @Before
    public void setUp() {
        base = SportsBackendServer.start().getBaseUrl();
    }

    /**
     * Builds the page from a hand-made intent with the rate-0 stream, fee 0 and match 104; the
     * test that uses it does not call signIn.
     */
    private PlayerPagerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerPagerActivity.class);
        intent.putExtra("videourl", base + "/stream/104/0.m3u8");
        intent.putExtra("videofee", 0);
        intent.putExtra("gameid", "104");
        intent.putExtra("gamename", "尤文图斯 VS 曼彻斯特城");
        return Robolectric.buildActivity(PlayerPagerActivity.class, intent).setup().get();
    }

    @Test
    public void qualitySwitchFetchesTheStreamOfThatRate() throws Exception {
        signIn();
        new JSInterface(RuntimeEnvironment.getApplication()).startVideo("104", "尤文图斯 VS 曼彻斯特城"); // business page
        PlayerPagerActivity page = Robolectric.buildActivity(PlayerPagerActivity.class, nextStarted()).setup().get();
        final VideoView video = (VideoView) page.findViewById(R.id.video_view);
        // Although open() would pass rate 0, the bridge path for a signed-in user yields rate 1.
        assertEquals(base + "/stream/104/1.m3u8", video.getVideoURI().toString());
        WebView info = (WebView) page.findViewById(R.id.game_info_webv);
        assertEquals(GameConfig.GAME_INFO_URI + 104, shadowOf(info).getLastLoadedUrl());

        // The private listener mediaLisenter is read and called directly, in place of the quality
        // buttons.
        MediaController.OnSourceChangeLisenter controls = ReflectionHelpers.getField(page, "mediaLisenter");
        controls.highDef(); // 高清, the rate it plays
        assertEquals(base + "/stream/104/1.m3u8", video.getVideoURI().toString());
        // The new URI is not set at once, so the test polls until it ends in 3.m3u8.
        controls.superDef();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return video.getVideoURI().toString().endsWith("/stream/104/3.m3u8");
            }
        });
    }

    @Test
    public void signedOutItShowsTheInfoButDoesNotPlay() {
        PlayerPagerActivity page = open();
        // A null URI means no playback started, even though the intent carries a stream URL.
        assertNull(((VideoView) page.findViewById(R.id.video_view)).getVideoURI());
        WebView info = (WebView) page.findViewById(R.id.game_info_webv);
        assertEquals(GameConfig.GAME_INFO_URI + 104, shadowOf(info).getLastLoadedUrl());

        // the info page's own links open in it; a link to another site opens in the browser
        shadowOf(info).getWebViewClient().shouldOverrideUrlLoading(info, GameConfig.TEAMVS_URL + 104);
        // A link on the info page's own site is loaded in the WebView, so the last loaded URL
        // changes to it.
        assertEquals(GameConfig.TEAMVS_URL + 104, shadowOf(info).getLastLoadedUrl());
        shadowOf(info).getWebViewClient().shouldOverrideUrlLoading(info, "http://news.example/uefa");
        // The last loaded URL stays TEAMVS_URL + 104, so the WebView did not load the other site.
        assertEquals(GameConfig.TEAMVS_URL + 104, shadowOf(info).getLastLoadedUrl());
        // Instead the page started an ACTION_VIEW intent whose data is that URL.
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.example/uefa", browser.getDataString());
    }
}
