/*
 * Exercises the live schedule tab of the main screen, with and without a signed-in user, against a
 * locally started backend. openTab opens the screen on its third pager page and waits for the
 * first five rows, 104 to 108. Pulling down adds 101 to 103 on top, and pulling up adds 109 at the
 * bottom. Rows are read through their texts and the state button's drawable, and taps are checked
 * by the activity they start or the toast they raise.
 */
package com.bw.uefa.tabs;

import static com.bw.uefa.tabs.TabsTestSupport.awaitRows;
import static com.bw.uefa.tabs.TabsTestSupport.find;
import static com.bw.uefa.tabs.TabsTestSupport.nextStarted;
import static com.bw.uefa.tabs.TabsTestSupport.pull;
import static com.bw.uefa.tabs.TabsTestSupport.row;
import static com.bw.uefa.tabs.TabsTestSupport.signIn;
import static com.bw.uefa.tabs.TabsTestSupport.tap;
import static com.bw.uefa.tabs.TabsTestSupport.texts;
import static com.bw.uefa.watch.WatchTestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bw.uefa.R;
import com.bw.uefa.activity.LoginPage;
import com.bw.uefa.activity.MainActivity;
import com.bw.uefa.activity.MainPlayerActivity;
import com.bw.uefa.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.SportsBackendServer;

/** The live schedule tab of the main screen against the sports backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveScheduleTabTest {

    /**
     * Set by openTab, which is kept out of setUp so a test can sign in before the screen is
     * created.
     */
    private MainActivity main;
    private PullToRefreshListView schedule;
    private ListView list;

    @Before
    public void setUp() {
        SportsBackendServer.start();
    }

    private void openTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        schedule = find(main.getWindow().getDecorView(), PullToRefreshListView.class, R.id.lv_live);
        list = schedule.getRefreshableView();
        awaitRows(list, 5); // today's live match and the four after it
    }

    /**
     * Returns the resource id the state button's drawable was created from, or 0 when the button
     * is not visible, so tests assert "no button" as 0.
     */
    private static int button(View row) {
        ImageView button = (ImageView) row.findViewById(R.id.btn_state);
        return button.getVisibility() == View.VISIBLE ? shadowOf(button.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void matchesAroundTodayPageBothWaysWithAButtonByStatus() throws Exception {
        signIn();
        openTab();
        // Today at midnight, formatted with the app's own DateUtils, so the expected date header
        // matches whichever day the test runs.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        List<String> live = texts(row(list, 1));
        assertEquals(Arrays.asList(DateUtils.getChineseDate(today.getTime()) + "    " + DateUtils.getWeekOfDateCN(today.getTime()),
                "欧冠小组赛 D组", "", "尤文图斯", "1", "曼彻斯特城", "1"), live);
        assertEquals(R.drawable.selector_playing, button(row(list, 1)));
        List<String> next = texts(row(list, 2));
        // Texts 3 to 6 of the upcoming match are the two teams with empty scores; text 2 is its
        // kickoff time.
        assertEquals(Arrays.asList("多特蒙德", "", "巴塞罗那", ""), next.subList(3, 7));
        assertEquals("02:45", next.get(2));
        assertEquals(R.drawable.selector_no_favorite, button(row(list, 2)));

        pull(schedule, true); // the earlier ones go on top, the earliest first
        // Eight rows now, with 101, 102 and 103 on top, so row 1 is 101 and row 2 is 102.
        awaitRows(list, 8);
        assertEquals(0, button(row(list, 1))); // over, no replay
        assertTrue(texts(row(list, 2)).contains("巴黎圣日耳曼"));
        assertEquals(R.drawable.selector_playback, button(row(list, 2)));
        pull(schedule, false);
        // The ninth row, 109, is the only later match left.
        awaitRows(list, 9);
        assertTrue(texts(row(list, 9)).contains("拜仁慕尼黑"));

        row(list, 2).findViewById(R.id.btn_state).performClick(); // replay
        Intent replay = nextStarted(main);
        assertEquals(MainPlayerActivity.class.getName(), replay.getComponent().getClassName());
        assertTrue(replay.getStringExtra("videourl").endsWith("/stream/102/1.m3u8"));
        // With three rows added on top, the live match 104 has moved from row 1 to row 4.
        row(list, 4).findViewById(R.id.btn_state).performClick(); // live
        assertTrue(nextStarted(main).getStringExtra("videourl").endsWith("/stream/104/1.m3u8"));
    }

    @Test
    public void loggedOutFollowAndTapAskToLogIn() throws Exception {
        openTab();
        row(list, 2).findViewById(R.id.btn_state).performClick();
        // Without a signed-in user, both the follow button and a row tap open the login page.
        assertEquals(LoginPage.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(list, 1);
        assertEquals(LoginPage.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void loggedInATapPlaysTheLiveMatchAndTellsAFinishedOneHasNoReplay() throws Exception {
        signIn();
        openTab();
        tap(list, 1);
        Intent play = nextStarted(main);
        assertEquals(MainPlayerActivity.class.getName(), play.getComponent().getClassName());
        // A tap on the live row hands the player the match id, here 104, as the gameid extra.
        assertEquals("104", play.getStringExtra("gameid"));

        pull(schedule, true);
        awaitRows(list, 8);
        // After the pull down, row 1 is the finished match 101, which has no replay.
        tap(list, 1);
        assertEquals(main.getString(R.string.video_finish_no_playback), toastText());
    }
}
