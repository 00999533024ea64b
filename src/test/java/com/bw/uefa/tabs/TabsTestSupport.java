package com.bw.uefa.tabs;

import static com.bw.uefa.watch.WatchTestSupport.SEED_USER;
import static com.bw.uefa.watch.WatchTestSupport.await;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Waiting for the backend's answers, finding, pulling and tapping the tabs' lists. */
final class TabsTestSupport {

    /**
     * Static helpers only.
     */
    private TabsTestSupport() {
    }

    /** Waits until the list shows this many rows (header and footer of pull to refresh not counted). */
    static void awaitRows(final ListView list, final int rows) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is null until the first load. The count must be exact, so this also
                // waits for a list to shrink after a refresh.
                return list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        });
    }

    /** The next activity started from this screen, waited for. */
    static Intent nextStarted(final Activity from) throws Exception {
        // An array lets the anonymous class pass the intent out.
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Each started intent is taken off the queue here, so a second call returns the
                // next one.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** The seed user as the signed-in user (signing in is the accounts screens' job). */
    static void signIn() {
        // commit writes at once, so the id is in place before a screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putInt("USERID", SEED_USER).commit();
    }

    /** The first view of the type with the id, depth first. */
    static <T extends View> T find(View root, Class<T> type, int id) {
        // Returns null when nothing matches, which pull asserts against.
        if (type.isInstance(root) && root.getId() == id) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts shown in the view, depth first. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Empty texts are kept, so rows can be compared as whole lists.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The row view of the list at this adapter position (pull to refresh's header counted). */
    static View row(ListView list, int position) {
        // A fresh view with no convertView, built from the adapter's current data rather than the
        // one on screen. Lists with a header count it as position 0.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the row at this adapter position. */
    static void tap(ListView list, int position) {
        // The position is passed as the id too.
        list.performItemClick(row(list, position), position, position);
    }

    /** Scrolled to the start (end), a finger drags down (up) over the pull-to-refresh view and lets go. */
    static void pull(PullToRefreshBase<?> view, boolean down) {
        assertNotNull(view);
        View inner = view.getRefreshableView();
        if (inner instanceof ScrollView) {
            // A scroll view is moved to its content's height, clamped at the end.
            inner.scrollTo(0, down ? 0 : ((ScrollView) inner).getChildAt(0).getHeight());
        } else if (inner instanceof ListView) {
            ListView list = (ListView) inner;
            // At most 20 half-height scrolls, stopping as soon as the list can go no further that
            // way.
            for (int i = 0; i < 20 && list.canScrollList(down ? -1 : 1); i++) {
                list.scrollListBy((down ? -1 : 1) * list.getHeight() / 2);
            }
        }
        // One gesture at the view's centre: 12 moves of 40 px drag 480 px, down or up, then
        // release at 200 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float step = down ? 40 : -40;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 12; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 12 * step, 0));
    }
}
