/*
 * Checks that follows made through the manager and through the live schedule tab both reach the
 * followed matches screen, newest first and paged by five. It also checks that unfollowing there
 * resets the schedule's button. Matches 101 to 104 are followed one at a time through the app's
 * own manager, each answer awaited so their order is fixed. Then 105 and 106 are followed by
 * tapping schedule rows. The schedule's MainActivity stays alive so its button can still be
 * watched after the unfollow in CollectActivity.
 */
package com.bw.uefa.tabs;

import static com.bw.uefa.tabs.TabsTestSupport.awaitRows;
import static com.bw.uefa.tabs.TabsTestSupport.find;
import static com.bw.uefa.tabs.TabsTestSupport.pull;
import static com.bw.uefa.tabs.TabsTestSupport.row;
import static com.bw.uefa.tabs.TabsTestSupport.signIn;
import static com.bw.uefa.tabs.TabsTestSupport.texts;
import static com.bw.uefa.watch.WatchTestSupport.SEED_USER;
import static com.bw.uefa.watch.WatchTestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.activity.CollectActivity;
import com.bw.uefa.activity.MainActivity;
import com.bw.uefa.manager.FollowSportManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.SportsBackendServer;

/** The followed matches screen, with the live schedule tab where matches are followed. */
@RunWith(RobolectricTestRunner.class)
public class FollowedMatchesTest {

    /**
     * Builds a condition for await that becomes true once the row's state button shows the
     * drawable created from the given resource id; it is polled because the button changes
     * asynchronously.
     */
    private static Callable<Boolean> shows(final ListView list, final int position, final int drawable) {
        return new Callable<Boolean>() {
            public Boolean call() {
                ImageView button = (ImageView) row(list, position).findViewById(R.id.btn_state);
                return shadowOf(button.getDrawable()).getCreatedFromResId() == drawable;
            }
        };
    }

    @Test
    public void followedMatchesByPageAndUnfollowingRemovesTheRowEverywhere() throws Exception {
        SportsBackendServer.start();
        signIn();
        // Each follow waits for its answer before the next starts, so the server records 101 to
        // 104 in this order.
        for (int sportId = 101; sportId <= 104; sportId++) { // followed before
            final AtomicBoolean answered = new AtomicBoolean();
            GamecombApp.getInstance().getFollowSportManager().FollowSport(GamecombApp.getInstance(), SEED_USER, sportId,
                    FollowSportManager.TYPE_FOLLOW, new FollowSportManager.FollowSportResult() {
                        public void notifyResult(String code, String msg, Integer status) {
                            answered.set(true);
                        }
                    });
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return answered.get();
                }
            });
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // Page 2 of the pager is the live schedule; rows 1 to 5 are 104 to 108, so row 2 is 105
        // and row 3 is 106.
        ListView schedule = find(main.getWindow().getDecorView(), PullToRefreshListView.class, R.id.lv_live).getRefreshableView();
        awaitRows(schedule, 5);
        row(schedule, 2).findViewById(R.id.btn_state).performClick(); // follow 105, then 106
        // The favourited drawable appears once the follow is answered, so the second tap starts
        // only after the first follow is stored.
        await(shows(schedule, 2, R.drawable.selector_favorited));
        row(schedule, 3).findViewById(R.id.btn_state).performClick();
        await(shows(schedule, 3, R.drawable.selector_favorited));

        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        PullToRefreshListView followed = (PullToRefreshListView) collect.findViewById(R.id.lv_collect);
        ListView list = followed.getRefreshableView();
        // Six matches are followed now, 101 to 106; the first page shows five of them, and pulling
        // up loads the sixth.
        awaitRows(list, 5);
        assertTrue(texts(row(list, 1)).contains("巴黎圣日耳曼")); // 106, followed last
        assertTrue(texts(row(list, 2)).contains("多特蒙德")); // 105
        pull(followed, false);
        awaitRows(list, 6);

        row(list, 2).findViewById(R.id.btn_state).performClick(); // unfollow 105
        // Unfollowing from this list removes the row, six rows becoming five.
        awaitRows(list, 5);
        assertTrue(texts(row(list, 2)).contains("尤文图斯")); // 104 moves up
        await(shows(schedule, 2, R.drawable.selector_no_favorite)); // the schedule follows the change
    }
}
