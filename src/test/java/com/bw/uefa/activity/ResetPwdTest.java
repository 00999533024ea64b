/*
 * Tests changing the password on ResetPwdPage for a user just registered and so logged in. fill
 * types the original password and the new one twice and presses OK, then the toast is read at
 * once, because click idles the main looper. The refusal test sends four bad inputs in turn, each
 * one failing a different rule, and the page stays open throughout.
 */
package com.bw.uefa.activity;

import static com.bw.uefa.activity.LoginTest.click;
import static com.bw.uefa.activity.LoginTest.lastToast;
import static com.bw.uefa.activity.LoginTest.register;
import static com.bw.uefa.activity.LoginTest.type;
import static com.bw.uefa.activity.LoginTest.waitFinishing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;

import com.bw.uefa.R;
import com.bw.uefa.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.SportsBackendServer;

/** Change password on ResetPwdPage. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdTest {

    @Before
    public void setUp() {
        // register, used by both tests, reads SMS codes from LoginTest.server, so it is set before
        // each test.
        LoginTest.server = SportsBackendServer.start();
    }

    /**
     * The parameters follow the page's field order: og is the current password, then the new
     * password and its repeat.
     */
    private static void fill(View v, String og, String pwd, String pwd2) {
        type(v, R.id.og_pass_pwd, og);
        type(v, R.id.reset_pass_pwd, pwd);
        type(v, R.id.reset_pass_pwd2, pwd2);
        click(v, R.id.resetOkButton);
    }

    @Test
    public void changedPasswordIsKept() throws Exception {
        // The UserManager that register returns is kept so the test can read the stored user
        // afterwards.
        UserManager users = register("13900000004", "old123");
        ResetPwdPage page = Robolectric.buildActivity(ResetPwdPage.class).setup().get();
        fill(page.findViewById(android.R.id.content), "old123", "new456", "new456");
        waitFinishing(page);
        assertEquals("用户信息更新成功", lastToast());
        // Both the logged-in user object and the "userInfo" preferences must hold the new
        // password.
        assertEquals("new456", users.getUser().getPwd());
        assertEquals("new456", page.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("PASSWORD", null));
    }

    @Test
    public void resetPwdRefusesWrongOriginalShortIllegalAndUnequalPasswords() throws Exception {
        register("13900000005", "old123");
        ResetPwdPage page = Robolectric.buildActivity(ResetPwdPage.class).setup().get();
        View v = page.findViewById(android.R.id.content);
        // A wrong current password is caught first, before the new one is checked.
        fill(v, "old124", "new456", "new456");
        assertEquals("原始密码输入错误，请重新输入", lastToast());
        // Five characters fail the minimum of six.
        fill(v, "old123", "new45", "new45");
        assertEquals("请输入不少于六位的密码", lastToast());
        // The space makes the password fail the letters-or-digits rule even though its length is
        // fine.
        fill(v, "old123", "new 456", "new 456");
        assertEquals("密码格式错误，必须由6到18位字母或数字组成", lastToast());
        // Two valid but different entries are refused, and none of the four attempts finished the
        // page.
        fill(v, "old123", "new456", "new457");
        assertEquals("两次输入的密码不相同", lastToast());
        assertFalse(page.isFinishing());
    }
}
