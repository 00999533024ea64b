package com.bw.uefa.watch;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw30.service.bean.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Waiting for background answers and reading what the screens hand on (the tabs' and accounts' tests too). */
public final class WatchTestSupport {

    /**
     * The id used both by signIn and by tests that expect it in "userid" extras.
     */
    public static final int SEED_USER = 1001;

    private WatchTestSupport() {
    }

    /** Polls (bounded) until the condition holds, idling the main looper where answers arrive. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 10 ms sleep, about 5 seconds plus idle time, before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            // Background answers are posted to the main looper, so it is idled before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("no answer");
    }

    /** The next activity started anywhere in the app, waited for. */
    static Intent nextStarted() throws Exception {
        // The array lets the callable hand the intent out. Each getNextStartedActivity call
        // consumes one intent, so consecutive calls return different screens.
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Text of the app's latest toast (ToastKit's own layout), waited for. */
    public static String toastText() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        Toast toast = ShadowToast.getLatestToast();
        // The app's toast uses a custom view; a toast without one fails here rather than at the
        // cast below.
        assertNotNull(toast.getView());
        return ((TextView) toast.getView().findViewById(R.id.j_toast_text)).getText().toString();
    }

    /** The seed user as the signed-in user (sign-in itself is the accounts screens' job). */
    static void signIn() {
        User user = new User();
        user.setId(SEED_USER);
        // The user is placed in the user manager's private field "user" and also in preferences,
        // so code reading either one sees the seed user.
        ReflectionHelpers.setField(GamecombApp.getInstance().getUserManager(), "user", user);
        // commit writes synchronously, so the id is stored before the calling test goes on.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putInt("USERID", SEED_USER).commit();
    }
}
