/*
 * Opens the main screen against a locally started backend and checks the around tab's highlight
 * list. It shows a first page of five, loads a sixth by pulling up, and returns to five by pulling
 * down. A tapped row opens its on-demand video.
 */
package com.bw.uefa.tabs;

import static com.bw.uefa.tabs.TabsTestSupport.awaitRows;
import static com.bw.uefa.tabs.TabsTestSupport.find;
import static com.bw.uefa.tabs.TabsTestSupport.nextStarted;
import static com.bw.uefa.tabs.TabsTestSupport.pull;
import static com.bw.uefa.tabs.TabsTestSupport.row;
import static com.bw.uefa.tabs.TabsTestSupport.tap;
import static com.bw.uefa.tabs.TabsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.bw.uefa.R;
import com.bw.uefa.activity.MainActivity;
import com.bw.uefa.activity.ShowGirlActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.SportsBackendServer;

/** The around tab of the main screen against the sports backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AroundTabTest {

    @Test
    public void aroundHighlightsPageAndATapPlaysOnDemand() throws Exception {
        SportsBackendServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Looked up by type as well as id, since the news tab uses the same id for a different
        // list class.
        PullToRefreshListView around = find(main.getWindow().getDecorView(), PullToRefreshListView.class, R.id.lv_news);
        ListView list = around.getRefreshableView();
        awaitRows(list, 5);
        assertTrue(texts(row(list, 1)).contains("球场巡礼：伯纳乌"));
        // Pulling up asks for page 2, which adds one row; pulling down reloads page 1 and drops
        // back to five.
        pull(around, false);
        awaitRows(list, 6);
        assertTrue(texts(row(list, 6)).contains("球场巡礼：伊蒂哈德"));
        pull(around, true);
        awaitRows(list, 5);

        tap(list, 3); // the pull-to-refresh header is row 0
        Intent play = nextStarted(main);
        assertEquals(ShowGirlActivity.class.getName(), play.getComponent().getClassName());
        // Row 3 is the third highlight, episode 303, whose on-demand file arrives in the url
        // extra.
        assertTrue(play.getStringExtra("url"), play.getStringExtra("url").endsWith("/vod/303/1.mp4"));
    }
}
