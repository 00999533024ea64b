/*
 * Tests registration by SMS code on two routes. From the login page, the register link swaps the
 * fragment in login_container; the code check then reveals the password fields, and submitting
 * them logs the new user in. RegisterPage is tested directly with its refusals in order: bad
 * number, number already registered, short password, wrong code, then the correct code. setUp also
 * shares its server through LoginTest.server.
 */
package com.bw.uefa.activity;

import static com.bw.uefa.activity.LoginTest.click;
import static com.bw.uefa.activity.LoginTest.lastToast;
import static com.bw.uefa.activity.LoginTest.type;
import static com.bw.uefa.activity.LoginTest.waitFinishing;
import static com.bw.uefa.activity.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.server.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.SportsBackendServer;

/** Register with an SMS code, from the login page's register link and on RegisterPage. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private SportsBackendServer server;

    @Before
    public void setUp() {
        // Both fields point at the one server started for this test.
        server = LoginTest.server = SportsBackendServer.start();
    }

    @Test
    public void registerFromTheLoginPageLogsTheNewUserIn() throws Exception {
        ActivityController<LoginPage> controller = Robolectric.buildActivity(LoginPage.class).setup();
        LoginPage page = controller.get();
        click(page.findViewById(R.id.login_container), R.id.login_regist_textview);
        // After the link is clicked, the fields belong to the new fragment in login_container, so
        // they are looked up through that fragment's view.
        View v = page.getSupportFragmentManager().findFragmentById(R.id.login_container).getView();
        type(v, R.id.user_name_edittext, "13900000001");
        click(v, R.id.getvertifycode);
        waitForToast("验证码发送成功");
        type(v, R.id.vertify_code_regist, server.smsCode("13900000001"));
        click(v, R.id.btn_sure);
        // Checking the code shows the password layout, and the same btn_sure then submits the two
        // passwords.
        assertEquals(View.VISIBLE, page.findViewById(R.id.passwd_layout).getVisibility());
        type(v, R.id.passwd_edittext_first, "qwe123");
        type(v, R.id.passwd_edittext, "qwe123");
        click(v, R.id.btn_sure);
        waitFinishing(page);
        assertEquals("注册成功", lastToast());
        // New accounts get ids above 1001, the existing account's id.
        assertTrue(UserService.getUserId(page) > 1001);
        assertEquals("qwe123", GamecombApp.getInstance().getUserManager().getUser().getPwd());
        controller.pause().stop().destroy();
    }

    @Test
    public void registerRefusesWrongNumberShortPasswordAndWrongCode() throws Exception {
        ActivityController<RegisterPage> controller = Robolectric.buildActivity(RegisterPage.class).setup();
        RegisterPage page = controller.get();
        // The page's content root, so the helpers can find every field by id.
        View v = page.findViewById(android.R.id.content);
        // Ten digits starting with 2 are rejected on the page before any request is made.
        type(v, R.id.rigis_phoneNumber, "2390000000");
        click(v, R.id.getIdentifyCode);
        assertEquals("请输入正确的手机号", lastToast());

        type(v, R.id.rigis_phoneNumber, "13800000000");
        click(v, R.id.getIdentifyCode);
        // 13800000000 already exists on the server, so this refusal is waited for.
        waitForToast("该手机号已注册");

        type(v, R.id.rigis_phoneNumber, "13900000002");
        // The length check is expected to come before the code is looked at, so any code will do
        // here.
        type(v, R.id.regis_passEt, "qwe12");
        type(v, R.id.rigis_ident_code, "1");
        click(v, R.id.registerButton);
        assertEquals("请输入不少于6位密码", lastToast());

        type(v, R.id.regis_passEt, "qwe123");
        click(v, R.id.getIdentifyCode);
        waitForToast("验证码发送成功");
        // An "x" prefix makes the code wrong whatever code the server sent.
        type(v, R.id.rigis_ident_code, "x" + server.smsCode("13900000002"));
        click(v, R.id.registerButton);
        waitForToast("验证码错误");
        // -1 means the rejected attempt stored no user id.
        assertEquals(-1, (int) UserService.getUserId(page));

        // The same code, now without the prefix, completes the registration and the page finishes.
        type(v, R.id.rigis_ident_code, server.smsCode("13900000002"));
        click(v, R.id.registerButton);
        waitFinishing(page);
        assertTrue(UserService.getUserId(page) > 1001);
        controller.pause().stop().destroy();
    }
}
