/*
 * Checks the launch path: on a first run the splash opens the guide and the guide opens the main
 * screen; on a later run the splash waits, then opens the main screen; and on the main screen the
 * menu button toggles the drawer. Whether a run counts as the first depends on the "isFirstIn"
 * flag in the "first_pref" preferences: the first test leaves it unset, the second writes false.
 * setUp starts the local servers before every test, and next() pops the application's queue of
 * started activities.
 */
package com.bw.uefa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.bw.uefa.activity.MainActivity;
import com.bw.uefa.activity.SplashActivity;
import com.bw.uefa.activity.ViewpageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        StandIns.start(); // the main screen's tabs load from the sports backend
    }

    /**
     * Removes the intent it returns, so two calls in a row give two different starts (or null when
     * nothing more was started).
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheGuideWhichLeadsToTheMainScreen() {
        // The device token must already be set by application start, before any screen is opened.
        assertNotNull(GamecombApp.getInstance().getUserManager().getDevice_token());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent guide = next();
        assertEquals(ViewpageActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The guide is built from the intent the splash sent, so any extras it carried reach
        // ViewpageActivity.
        ViewpageActivity pages = Robolectric.buildActivity(ViewpageActivity.class, guide).setup().get();
        pages.findViewById(R.id.guide_start).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(pages.isFinishing());
    }

    @Test
    public void laterRunAnimatesTheLogoThenOpensTheMainScreen() {
        // The flag must be written before the splash is built, since setup() runs onCreate, which
        // makes the first-run decision; commit() writes it synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper clock by 2.5 s lets the splash's delayed work run, and only
        // after that is MainActivity started.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuButtonOpensAndClosesTheDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View drawer = main.findViewById(R.id.side_userInfoPage);
        // The drawer starts hidden; two clicks on the same button must open it and then close it
        // again.
        assertFalse(drawer.isShown());
        main.findViewById(R.id.side_title_menubtn).performClick();
        assertTrue(drawer.isShown());
        main.findViewById(R.id.side_title_menubtn).performClick();
        assertFalse(drawer.isShown());
    }
}
