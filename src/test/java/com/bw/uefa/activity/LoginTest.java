/*
 * Tests login with phone number and password, and provides static helpers that the other activity
 * tests import. Helpers that click idle the main looper, so a check made on the page alone shows
 * its toast straight away, while a server answer needs waitForToast or waitFinishing to poll
 * through await. Toast text is read from the custom view's j_toast_text field. The static server
 * field is shared: each test class's setUp assigns it, and register reads SMS codes from it.
 */
package com.bw.uefa.activity;

import static com.bw.uefa.watch.WatchTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.manager.UserManager;
import com.bw.uefa.server.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.SportsBackendServer;

/** Log in with phone number and password; the drawer shows the user afterwards. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Static so that the static register helper can reach it; other test classes assign it in
     * their setUp.
     */
    static SportsBackendServer server;

    @Before
    public void setUp() {
        server = SportsBackendServer.start();
    }

    /**
     * Polls until the latest toast's text equals the expected text; a different toast or no toast
     * yet simply means another try.
     */
    static void waitForToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(lastToast());
            }
        });
    }

    static String lastToast() {
        // Returns null when no toast has been shown yet, so callers compare against null instead
        // of failing on a missing view.
        if (ShadowToast.getLatestToast() == null) return null;
        // The app's toasts use a custom view, so the text is read from its j_toast_text field
        // rather than from the toast's own text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.j_toast_text)).getText().toString();
    }

    /**
     * The cast fails if the id names anything other than an EditText.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        // Idling the main looper after the click runs what the click posted, so a toast shown
        // right away can be read by the next line.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * For results that come from the server: polls until the activity has called finish.
     */
    static void waitFinishing(final Activity activity) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Registers a new user (SMS code from the stand-in), which leaves it logged in. */
    static UserManager register(String tele, String pwd) throws Exception {
        // The same callback serves both steps, first the code request and then the registration.
        UserManager users = GamecombApp.getInstance().getUserManager();
        final AtomicReference<String> code = new AtomicReference<String>();
        UserManager.UserNotifyResult result = new UserManager.UserNotifyResult() {
            public void notifyLogoinResult(String resultCode, String msg) {
                code.set(resultCode);
            }
        };
        users.getVerifyCode(RuntimeEnvironment.getApplication(), tele, true, result);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return code.get() != null;
            }
        });
        // Clearing the code makes the second wait block until the registration answers, instead of
        // passing on the code request's result.
        code.set(null);
        // The SMS code is read from the server field, so setUp must have assigned it.
        users.startRigister(RuntimeEnvironment.getApplication(), tele, pwd, server.smsCode(tele), null, result);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return code.get() != null;
            }
        });
        // "0" is the success code; on any other answer the caller's test stops here.
        assertEquals("0", code.get());
        return users;
    }

    @Test
    public void loginKeepsTheUserAndTheDrawerShowsIt() throws Exception {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        View v = page.findViewById(R.id.login_container);
        type(v, R.id.user_name_edittext, "13800000000");
        type(v, R.id.passwd_edittext, "abc123");
        click(v, R.id.btn_sure);
        waitFinishing(page);
        assertEquals("登录成功", lastToast());
        // 1001 is the id the server gives the existing account for 13800000000.
        assertEquals(1001, (int) UserService.getUserId(page));
        assertTrue(GamecombApp.getInstance().getUserManager().isAlreadyLogin());

        // MainActivity is built only after the login, so its drawer reads the stored user when it
        // is created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(GamecombApp.getInstance().getUserManager().getUser().getNickname(),
                ((TextView) main.findViewById(R.id.side_login_username)).getText().toString());
        assertEquals("13800000000", ((TextView) main.findViewById(R.id.side_login_cellnumber)).getText().toString());
    }

    @Test
    public void loginRefusesWrongNumberShortAndWrongPassword() throws Exception {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        View v = page.findViewById(R.id.login_container);
        // Seven digits are rejected on the page, so the toast can be read at once, without
        // waiting.
        type(v, R.id.user_name_edittext, "1380000");
        click(v, R.id.btn_sure);
        assertEquals("手机号错误，请输入正确手机号", lastToast());

        type(v, R.id.user_name_edittext, "13800000000");
        type(v, R.id.passwd_edittext, "abc");
        click(v, R.id.btn_sure);
        // Unlike the number check, the short-password refusal is waited for rather than read at
        // once.
        waitForToast("密码位数不足");
        // Once the refusal is shown, the progress dialog must not be left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(v, R.id.passwd_edittext, "abc999");
        click(v, R.id.btn_sure);
        waitForToast("密码错误");
        // -1 means no user id is stored, so the failed attempts saved nothing.
        assertEquals(-1, (int) UserService.getUserId(page));
        assertTrue(!page.isFinishing());
    }
}
