/*
 * Takes ChargeActivity through the payment SDK against the local platform server, using the
 * activity, sdk and platform fields and the await, navigate and openPage helpers inherited from
 * PlatformTestBase. One test runs three rounds in order: the first pay type ends cancelled and
 * unpaid, the second pay type leads to the captcha area, and after the first order is marked paid
 * a new screen succeeds without ordering again. platform.orders() keeps building up through the
 * test, so index 0 is the first round's order and index 1 the second's, and the final count must
 * stay 2.
 */
package com.bw.uefa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.valrerex.sdk.PlatformTestBase;
import cn.valrerex.sdk.common.component.ValreRexBrowser;
import cn.valrerex.sdk.user.auth.Oauth2AccessToken;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest extends PlatformTestBase {

    /** The browser the SDK started for result: the user goes through its page, the result comes back. */
    private void throughBrowser(ChargeActivity charge, int requestCode) throws Exception {
        // peek does not remove the start, so waiting here leaves it in place for the get that
        // follows. The browser is built from that same intent, its page is walked, and once it
        // finishes its result code and intent are handed back through receiveResult, standing in
        // for the system's result delivery.
        await(() -> shadowOf(charge).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(charge).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        ValreRexBrowser browser = Robolectric.buildActivity(ValreRexBrowser.class, started.intent).setup().get();
        navigate(browser, openPage(browser));
        await(browser::isFinishing);
        shadowOf(charge).receiveResult(started.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
    }

    @Test
    public void showsThePricedServicesAndThePlatformsUnpaidAnswers() throws Exception {
        // Permission and phone number are set before the activity is built, so they are in place
        // when the screen and the SDK start up.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000000");
        Intent open = new Intent(activity, ChargeActivity.class).putExtra("goodsId", "601417670"); // a resource of the platform
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, open).setup().get();
        // Pointing the inherited activity at the charge screen makes the base class's helpers act
        // on it.
        activity = charge;
        // The SDK appears only after the screen's asynchronous start-up, so the test waits for it
        // before copying it into the inherited field.
        await(() -> GamecombApp.getInstance().getMiguUserManager().getSdk() != null);
        sdk = GamecombApp.getInstance().getMiguUserManager().getSdk();
        // Five seconds of main-looper time let the callbacks the start-up posted run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        RadioGroup payTypes = (RadioGroup) charge.findViewById(R.id.payTypeGroup);
        // The pay-type buttons are added once the service data arrives; exactly two are expected,
        // in this order.
        await(() -> payTypes.getChildCount() == 2);
        assertEquals("支付宝", ((RadioButton) payTypes.getChildAt(0)).getText().toString());
        assertEquals("话费支付", ((RadioButton) payTypes.getChildAt(1)).getText().toString());
        assertEquals("欧冠包月", ((TextView) charge.findViewById(R.id.nameValTxt)).getText().toString());
        assertEquals("15.00", ((TextView) charge.findViewById(R.id.priceValTxt)).getText().toString());

        // Alipay: sign in on the OAuth page, then the payment is cancelled and the order stays unpaid
        charge.findViewById(R.id.subscribeBtn).performClick();
        // The first pay type is started with request code 10000.
        throughBrowser(charge, 10000);
        // The cancelled payment is reported as a toast carrying the raw result fields.
        await(() -> ShadowToast.showedToast("resultCode=FAILED, resultDesc=PAY_CANCEL, validId=null"));
        // Signing in through the browser still stored a valid session, even though the payment was
        // cancelled.
        assertTrue(GamecombApp.getInstance().getMiguUserManager().getAccessToken().isSessionValid());
        await(() -> platform.requests.contains("/service/auth") && ShadowToast.showedToast("鉴权失败！")); // not ordered
        assertEquals("WAIT2PAY", platform.orders().get(0).getString("status"));

        // carrier billing: bind the number on the bind page, then the captcha area is shown
        payTypes.getChildAt(1).performClick();
        // Selecting the second pay type first makes the same subscribe button start the browser
        // with request code 10001.
        charge.findViewById(R.id.subscribeBtn).performClick();
        throughBrowser(charge, 10001);
        View captcha = charge.findViewById(R.id.validateLayout);
        await(() -> captcha.getVisibility() == View.VISIBLE);
        // The second round creates a second order, also left unpaid.
        assertEquals("WAIT2PAY", platform.orders().get(1).getString("status"));

        // paid, then signed in again: the entitlement answers first, and nothing more is ordered
        platform.markPaid(platform.orders().get(0).getString("orderId"));
        // Saving a new, empty token object means the next subscribe is expected to go through the
        // browser again with 10000.
        GamecombApp.getInstance().getMiguUserManager().saveAccessToken(charge, new Oauth2AccessToken());
        // The same intent is reused, so the new screen loads the same goodsId.
        ChargeActivity again = Robolectric.buildActivity(ChargeActivity.class, open).setup().get();
        await(() -> ((RadioGroup) again.findViewById(R.id.payTypeGroup)).getChildCount() == 2);
        again.findViewById(R.id.subscribeBtn).performClick();
        throughBrowser(again, 10000);
        // With the order paid, the screen finishes on its own after the browser returns.
        await(again::isFinishing);
        assertTrue(ShadowToast.showedToast("鉴权成功！"));
        // The pause gives any background request time to reach the server, and idling drains the
        // callbacks that follow, so the count shows whether another order was placed.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, platform.orders().size());
    }
}
