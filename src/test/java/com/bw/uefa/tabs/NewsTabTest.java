/*
 * Checks the news tab of the main screen against a locally started backend. It covers the
 * highlight list, which pages inside a pull-to-refresh scroll view, and the banner slider, whose
 * three slides each start a different screen. setUp opens the screen and waits for the first five
 * highlights before every test.
 */
package com.bw.uefa.tabs;

import static com.bw.uefa.tabs.TabsTestSupport.awaitRows;
import static com.bw.uefa.tabs.TabsTestSupport.find;
import static com.bw.uefa.tabs.TabsTestSupport.nextStarted;
import static com.bw.uefa.tabs.TabsTestSupport.pull;
import static com.bw.uefa.tabs.TabsTestSupport.row;
import static com.bw.uefa.tabs.TabsTestSupport.texts;
import static com.bw.uefa.watch.WatchTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.bw.uefa.R;
import com.bw.uefa.activity.BannerWebActivity;
import com.bw.uefa.activity.MainActivity;
import com.bw.uefa.activity.MainPlayerActivity;
import com.bw.uefa.activity.ShowGirlActivity;
import com.bw.ui.view.ListViewForScrollView;
import com.daimajia.slider.library.SliderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.SportsBackendServer;

/** The news tab of the main screen against the sports backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    /**
     * Shared by both tests; this is the list inside the scroll view, found by type because another
     * list class uses the same id.
     */
    private MainActivity main;
    private ListView news;

    @Before
    public void setUp() throws Exception {
        SportsBackendServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        news = find(main.getWindow().getDecorView(), ListViewForScrollView.class, R.id.lv_news);
        awaitRows(news, 5);
    }

    @Test
    public void highlightsPageUpRefreshDownAndATapPlaysOnDemand() throws Exception {
        // Row 0 is already the first highlight: no header row comes before the items here, unlike
        // the around tab's list.
        assertTrue(texts(row(news, 0)).contains("巴塞罗那 3-1 巴黎圣日耳曼 全场集锦"));
        PullToRefreshScrollView scroll = find(main.getWindow().getDecorView(), PullToRefreshScrollView.class, R.id.sv_main);
        // Pulling up scrolls to the end and loads page 2, adding two highlights for seven in all;
        // pulling down reloads the first five.
        pull(scroll, false);
        awaitRows(news, 7);
        assertTrue(texts(row(news, 6)).contains("赛前发布会：曼彻斯特城"));
        pull(scroll, true);
        awaitRows(news, 5);

        // Position 1 is the second highlight, episode 202, opened on demand.
        news.performItemClick(row(news, 1), 1, 1);
        Intent play = nextStarted(main);
        assertEquals(ShowGirlActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("url"), play.getStringExtra("url").endsWith("/vod/202/1.mp4"));
    }

    @Test
    public void aBannerActsByItsClickType() throws Exception {
        SliderLayout slider = find(main.getWindow().getDecorView(), SliderLayout.class, R.id.slider);
        final ViewPager pager = (ViewPager) slider.getChildAt(0);
        // The slider fills only after the banner answer arrives, so the test waits until all three
        // pages are present.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter().getCount() == 3;
            }
        });
        // A live-type banner opens the player on match 104's stream, a highlight banner opens the
        // on-demand video, and a web banner opens the web screen with its url and title.
        slide(pager, 0, "今晚直播：尤文图斯 VS 曼彻斯特城").performClick();
        Intent live = nextStarted(main);
        assertEquals(MainPlayerActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getStringExtra("videourl").endsWith("/stream/104/1.m3u8"));

        slide(pager, 1, "集锦：巴塞罗那 3-1 巴黎圣日耳曼").performClick();
        assertTrue(nextStarted(main).getStringExtra("url").endsWith("/vod/201/1.mp4"));

        slide(pager, 2, "欧冠积分榜").performClick();
        Intent web = nextStarted(main);
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/sportslive/rank.html"));
        assertEquals("欧冠积分榜", web.getStringExtra("title"));
    }

    /**
     * Selects the page without animation, then searches the pager's current child views for one
     * showing the title, since a pager keeps only some pages attached as children.
     */
    private static View slide(ViewPager pager, int position, String title) {
        pager.setCurrentItem(position, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).contains(title)) return pager.getChildAt(i);
        }
        // No attached slide shows the title, so the test fails here.
        throw new AssertionError("no slide " + title);
    }
}
