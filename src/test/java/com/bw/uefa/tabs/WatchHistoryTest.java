/*
 * Drives the watch-history screen from start to finish. For each of sports 102 to 108 in turn, the
 * test calls getVideoUrl as SEED_USER and waits for that call's answer, so the watches are
 * recorded in order. HistoryActivity then lists the first five rows newest first, and a pull adds
 * the two oldest. Tapping a row starts MainPlayerActivity with that match's stream. A follow-type
 * update for every match ("*") makes the list reload its first page.
 */
package com.bw.uefa.tabs;

import static com.bw.uefa.tabs.TabsTestSupport.awaitRows;
import static com.bw.uefa.tabs.TabsTestSupport.nextStarted;
import static com.bw.uefa.tabs.TabsTestSupport.pull;
import static com.bw.uefa.tabs.TabsTestSupport.row;
import static com.bw.uefa.tabs.TabsTestSupport.signIn;
import static com.bw.uefa.tabs.TabsTestSupport.tap;
import static com.bw.uefa.tabs.TabsTestSupport.texts;
import static com.bw.uefa.watch.WatchTestSupport.SEED_USER;
import static com.bw.uefa.watch.WatchTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.activity.HistoryActivity;
import com.bw.uefa.activity.MainPlayerActivity;
import com.bw.uefa.manager.WatchVideoManager;
import com.bw.uefa.server.PlayVideoServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.SportsBackendServer;

/** The watch history screen against the sports backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryTest {

    @Test
    public void watchedMatchesByPageLatestFirstAndATapPlays() throws Exception {
        SportsBackendServer.start();
        signIn();
        for (int sportId = 102; sportId <= 108; sportId++) { // the user watches seven matches
            // A fresh flag for each match lets the await below hold back the next call until this
            // answer arrives, so the backend records the watches in sport-id order; the row order
            // asserted later depends on that order.
            final AtomicBoolean answered = new AtomicBoolean();
            GamecombApp.getInstance().getWatchVideoManager().getVideoUrl(GamecombApp.getInstance(), sportId, SEED_USER, 1,
                    new WatchVideoManager.WatchVideoNotifyResult() {
                        public void notifyResult(String code, HashMap<String, String> map) {
                            answered.set(true);
                        }
                    });
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return answered.get();
                }
            });
        }

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        PullToRefreshListView watched = (PullToRefreshListView) history.findViewById(R.id.lv_live);
        ListView list = watched.getRefreshableView();
        // With newest first, the first page of five holds sports 108, 107, 106, 105 and 104, and
        // 103 and 102 are not yet loaded.
        awaitRows(list, 5);
        assertTrue(texts(row(list, 1)).contains("拜仁慕尼黑")); // 108, watched last
        // The row count rising from 5 to 7 shows that this pull loads the next page instead of
        // reloading the first.
        pull(watched, false);
        awaitRows(list, 7);
        assertTrue(texts(row(list, 7)).contains("巴黎圣日耳曼")); // 102, watched first

        // Row 5 counts down from 108 (108, 107, 106, 105, 104), so it is sport 104, and the
        // started intent carries stream 104.
        tap(list, 5);
        Intent play = nextStarted(history);
        assertEquals(MainPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("videourl").endsWith("/stream/104/1.m3u8"));

        // every match changed: the list reloads its first page, the match just played on top
        PlayVideoServer.sendUpdateFollowType(history, "*", -1);
        // After the update the list drops back to one page of five rows.
        awaitRows(list, 5);
        assertTrue(texts(row(list, 1)).contains("尤文图斯"));
    }
}
