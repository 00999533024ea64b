/*
 * Checks how PlayVideoServer.startVideo picks a player by its channel argument. The
 * MainPlayerWebViewActivity.CCTV5PLUS constant opens MainPlayerWebViewActivity, which loads a
 * fixed channel page. A plain channel id such as "600104" opens the in-app MainPlayerActivity. A
 * WebView load error starts NoNetActivity and finishes the page, and the refresh button there
 * leads to MainActivity. setUp starts SportsBackendServer and keeps the application context before
 * each test.
 */
package com.bw.uefa.watch;

import static com.bw.uefa.watch.WatchTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.bw.uefa.R;
import com.bw.uefa.activity.MainActivity;
import com.bw.uefa.activity.MainPlayerActivity;
import com.bw.uefa.activity.MainPlayerWebViewActivity;
import com.bw.uefa.activity.NoNetActivity;
import com.bw.uefa.server.PlayVideoServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.SportsBackendServer;

/** CCTV5 / CCTV5+ matches open their web page; a page error leads to the no-network screen. */
@RunWith(RobolectricTestRunner.class)
public class CctvPageTest {

    private Context context;

    @Before
    public void setUp() {
        SportsBackendServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void cctvMatchShowsItsPageAndTimeoutGoesToNoNetworkThenHome() throws Exception {
        PlayVideoServer.startVideo(context, 104, "尤文图斯 VS 曼彻斯特城", "0", MainPlayerWebViewActivity.CCTV5PLUS, 1, true);
        Intent intent = nextStarted();
        assertEquals(MainPlayerWebViewActivity.class.getName(), intent.getComponent().getClassName());
        MainPlayerWebViewActivity page = Robolectric.buildActivity(MainPlayerWebViewActivity.class, intent).setup().get();
        // The private field webView is read so the assertion looks at the exact WebView whose
        // loads the shadow records.
        WebView web = ReflectionHelpers.getField(page, "webView");
        assertEquals("http://sports.cctv.com/H5/CCTV5plus/index.shtml", shadowOf(web).getLastLoadedUrl());

        // Calls the installed WebViewClient as the WebView would on a failed load; -8 is
        // WebViewClient.ERROR_TIMEOUT.
        shadowOf(web).getWebViewClient().onReceivedError(web, -8, "timeout", "http://sports.cctv.com/H5/CCTV5plus/index.shtml");
        Intent noNet = nextStarted();
        assertEquals(NoNetActivity.class.getName(), noNet.getComponent().getClassName());
        // isFinishing is true once finish was called, so the error path both opens the no-network
        // screen and closes the page.
        assertTrue(page.isFinishing());

        NoNetActivity offline = Robolectric.buildActivity(NoNetActivity.class, noNet).setup().get();
        offline.findViewById(R.id.btn_net_refresh).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void otherChannelsPlayInTheApp() throws Exception {
        // Only the channel argument differs from the first test, so the channel alone decides
        // between the web page and the in-app player.
        PlayVideoServer.startVideo(context, 104, "尤文图斯 VS 曼彻斯特城", "0", "600104", 1, true);
        assertEquals(MainPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
