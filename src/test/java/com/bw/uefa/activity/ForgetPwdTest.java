/*
 * Tests the forgotten-password flow against SportsBackendServer, reusing LoginTest's static
 * helpers. The flow goes phone number, send code, code check (which reveals the password fields),
 * new password twice, then the page finishes. setUp also stores the server in LoginTest.server,
 * because LoginTest.register reads SMS codes from that static field. Each test registers or uses
 * its own phone number, and the private login helper checks the result code a real login gives:
 * "0" on success, "1" on refusal.
 */
package com.bw.uefa.activity;

import static com.bw.uefa.activity.LoginTest.click;
import static com.bw.uefa.activity.LoginTest.lastToast;
import static com.bw.uefa.activity.LoginTest.register;
import static com.bw.uefa.activity.LoginTest.type;
import static com.bw.uefa.activity.LoginTest.waitFinishing;
import static com.bw.uefa.activity.LoginTest.waitForToast;
import static com.bw.uefa.watch.WatchTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.SportsBackendServer;

/** Forgotten password: code, check, new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    /**
     * The same server this test started, kept here so SMS codes can be read by phone number.
     */
    private SportsBackendServer server;

    @Before
    public void setUp() {
        // The chained assignment sets both fields to the same server, and it runs before any test,
        // so register works in every test.
        server = LoginTest.server = SportsBackendServer.start();
    }

    /** Opens the forgotten-password page from the login page's link. */
    private ActivityController<ForgetPwdPage> openFromLoginPage() {
        // The page is reached the way a user reaches it: the link is clicked inside the login
        // container, and the started intent is popped and checked before ForgetPwdPage is built
        // from it.
        LoginPage login = Robolectric.buildActivity(LoginPage.class).setup().get();
        click(login.findViewById(R.id.login_container), R.id.login_forgetpass_textview);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForgetPwdPage.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ForgetPwdPage.class, next).setup();
    }

    /**
     * startLogin reports through a callback that may run on another thread, so the code goes into
     * an AtomicReference and await polls until it is set; the result is the raw code, for example
     * "0" or "1".
     */
    private static String login(String tele, String pwd) throws Exception {
        final AtomicReference<String> code = new AtomicReference<String>();
        GamecombApp.getInstance().getUserManager().startLogin(RuntimeEnvironment.getApplication(), tele, pwd, null,
                new UserManager.UserNotifyResult() {
                    public void notifyLogoinResult(String resultCode, String msg) {
                        code.set(resultCode);
                    }
                });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return code.get() != null;
            }
        });
        return code.get();
    }

    @Test
    public void newPasswordAfterTheSmsCodeCheck() throws Exception {
        // Registering first creates the account and leaves it logged in, which the later check on
        // getUser().getPwd() relies on.
        register("13900000003", "old123");
        ActivityController<ForgetPwdPage> controller = openFromLoginPage();
        View v = controller.get().findViewById(R.id.forget_pwd_container);
        type(v, R.id.user_name_edittext, "13900000003");
        click(v, R.id.forgetpwd_getIdentifyCode);
        waitForToast("验证码发送成功");
        // The correct code is read from the server for this number, as if from the received SMS.
        type(v, R.id.vertify_code_forget, server.smsCode("13900000003"));
        click(v, R.id.btn_sure);
        // The same btn_sure is clicked twice: first it checks the code, which makes passwd_layout
        // appear, then it submits the new password.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return controller.get().findViewById(R.id.passwd_layout).isShown();
            }
        });
        type(v, R.id.passwd_edittext, "new123");
        type(v, R.id.passwd2_edittext, "new123");
        click(v, R.id.btn_sure);
        waitFinishing(controller.get());
        assertEquals("重置密码成功", lastToast());
        // The logged-in user object is updated with the new password as well as the server.
        assertEquals("new123", GamecombApp.getInstance().getUserManager().getUser().getPwd());
        // The old password must now be refused ("1") and the new one accepted ("0"), which shows
        // the server itself changed.
        assertEquals("1", login("13900000003", "old123"));
        assertEquals("0", login("13900000003", "new123"));
        // Pausing, stopping and destroying the controller takes the page through the rest of its
        // lifecycle before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void forgetPwdRefusesWrongNumberUnknownUserWrongCodeAndBadPassword() throws Exception {
        ActivityController<ForgetPwdPage> controller = openFromLoginPage();
        View v = controller.get().findViewById(R.id.forget_pwd_container);
        // Six digits are rejected on the page before any request is made, so the toast can be read
        // at once rather than waited for.
        type(v, R.id.user_name_edittext, "139000");
        click(v, R.id.forgetpwd_getIdentifyCode);
        assertEquals("请输入正确手机号", lastToast());

        // This number is well formed but never registered, so the refusal comes from the server
        // and has to be waited for.
        type(v, R.id.user_name_edittext, "13900000099");
        click(v, R.id.forgetpwd_getIdentifyCode);
        waitForToast("用户不存在");

        // 13800000000 is the account that already exists on the server, the one LoginTest logs
        // into with "abc123".
        type(v, R.id.user_name_edittext, "13800000000");
        click(v, R.id.forgetpwd_getIdentifyCode);
        waitForToast("验证码发送成功");
        // An "x" prefix makes the code wrong whatever code the server issued.
        type(v, R.id.vertify_code_forget, "x" + server.smsCode("13800000000"));
        click(v, R.id.btn_sure);
        waitForToast("验证码错误");

        type(v, R.id.vertify_code_forget, server.smsCode("13800000000"));
        click(v, R.id.btn_sure);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return controller.get().findViewById(R.id.passwd_layout).isShown();
            }
        });
        // Three characters break the 6 to 18 rule, so the second field is not even reached.
        type(v, R.id.passwd_edittext, "abc");
        click(v, R.id.btn_sure);
        assertEquals("密码格式错误，必须由6到18位字母或数字组成", lastToast());
        // Both entries are valid on their own but differ, which must be refused.
        type(v, R.id.passwd_edittext, "abc456");
        type(v, R.id.passwd2_edittext, "abc457");
        click(v, R.id.btn_sure);
        assertEquals("两次输入的密码不相同", lastToast());
        // None of the refusals changed anything, so the original password still logs in.
        assertEquals("0", login("13800000000", "abc123"));
        controller.pause().stop().destroy();
    }
}
