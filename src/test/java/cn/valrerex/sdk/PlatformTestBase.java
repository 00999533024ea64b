package cn.valrerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.valrerex.sdk.common.component.ValreRexBrowser;
import cn.valrerex.sdk.core.ValreRexCoreSdk;
import cn.valrerex.sdk.core.handler.ValreRexCoreHandler;
import cn.valrerex.sdk.core.service.ValreRexCoreService;
import cn.valrerex.sdk.user.auth.AuthHandler;
import cn.valrerex.sdk.user.auth.Oauth2AccessToken;

import com.bw.uefa.StandIns;
import com.bw.uefa.utils.RSA;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import stubserver.ValreRexPlatformServer;

/**
 * Starts the platform stand-in, initialises the SDK from an activity as the app does, and drives
 * the browser pages (Robolectric runs no page) as the user would.
 */
public abstract class PlatformTestBase {

    protected ValreRexPlatformServer platform;
    protected Activity activity;
    protected ValreRexCoreSdk sdk;
    protected String initCode;
    protected String chargePointCode;

    /**
     * The SDK calls back into these fields. initCode and chargePointCode stay null until their
     * callback arrives, which is what the tests poll for with await.
     */
    protected final ValreRexCoreHandler coreHandler = new ValreRexCoreHandler() {
        public void initCallback(String resultCode, String resultDesc, ValreRexCoreSdk s) {
            initCode = resultCode;
            sdk = s;
        }

        public void finishQueryChargePoint(String resultCode, String resultDesc) {
            chargePointCode = resultCode;
        }

        public String encryptByRSA(String content) {
            // This loops until RSA.encrypt yields a sign containing '+', so every run exercises
            // that character. If the encryption never produced one, this would never return.
            try {
                String sign;
                do { // a sign with a '+', which a server reads as a space unless the SDK encodes it
                    sign = RSA.encrypt(content);
                } while (!sign.contains("+"));
                return sign;
            } catch (Exception e) {
                // A failed encryption gives the SDK an empty sign rather than an exception.
                return "";
            }
        }
    };

    @Before
    public void startPlatform() throws Exception {
        StandIns.start();
        platform = ValreRexPlatformServer.start();
        platform.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void releaseSdk() throws Exception {
        // The SDK keeps its service in the static field coreService. Clearing it after each test
        // stops the next test from reusing this test's instance.
        Field f = ValreRexCoreService.class.getDeclaredField("coreService");
        f.setAccessible(true);
        f.set(null, null);
    }

    protected void init() throws Exception {
        ValreRexCoreService.init(activity, "YOUR_PRODUCT_ID", coreHandler);
        await(() -> initCode != null);
    }

    /** Waits (bounded) for the background HTTP threads, running the main looper meanwhile. */
    public static void await(Callable<Boolean> done) throws Exception {
        // The wait is bounded to 15000 ms. fail throws, so the loop never runs past the deadline.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Callbacks posted to the main looper run only when it is idled. Without this, an
            // answer delivered there would never set the awaited value.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The browser started for result by the SDK, created from its intent. */
    protected ValreRexBrowser startedBrowser(int requestCode) {
        // This takes the next activity started for result. If nothing was started, started.intent
        // throws a NullPointerException.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ValreRexBrowser.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The browser is built from the same intent, so it loads the URL the SDK put there.
        return Robolectric.buildActivity(ValreRexBrowser.class, started.intent).setup().get();
    }

    protected static WebView webView(ValreRexBrowser browser) {
        return findWebView((ViewGroup) browser.getWindow().getDecorView());
    }

    /**
     * Depth-first search. It returns the first WebView found, or null if the tree has none.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                WebView w = findWebView((ViewGroup) group.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Opens the page the browser loaded, exactly as the SDK built its URL, as the WebView would, and
     * answers the page's redirect (the Location of its 302).
     */
    protected static String openPage(ValreRexBrowser browser) throws Exception {
        String url = shadowOf(webView(browser)).getLastLoadedUrl();
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 itself is checked and its Location is handed to
        // navigate.
        con.setInstanceFollowRedirects(false);
        assertEquals(302, con.getResponseCode());
        return con.getHeaderField("Location");
    }

    /** Follows a redirect inside the browser, as the page navigation would. */
    protected static void navigate(ValreRexBrowser browser, String url) {
        WebView view = webView(browser);
        // Robolectric does no navigation, so the client is called directly. Its return value is
        // ignored.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /** authorize through the OAuth page; answers the access token handed to AuthHandler. */
    protected Oauth2AccessToken authorize() throws Exception {
        // A one-element array, so the anonymous handler can hand the value back.
        final Bundle[] values = new Bundle[1];
        sdk.authorize(activity, "YOUR_APP_KEY", "YOUR_APP_SECRET", new AuthHandler() {
            public void onComplete(Bundle v) {
                values[0] = v;
            }
        });
        // 10000 is the request code of the OAuth browser. The same code is passed back to
        // onActivityCallBack.
        ValreRexBrowser browser = startedBrowser(10000);
        navigate(browser, openPage(browser));
        // The browser finishes itself. Its result is then forwarded to the SDK, as the activity
        // would forward it.
        await(browser::isFinishing);
        ShadowActivity shadow = shadowOf(browser);
        sdk.onActivityCallBack(10000, shadow.getResultCode(), shadow.getResultIntent());
        return Oauth2AccessToken.parseAccessToken(values[0]);
    }

    protected static Intent lastService(Activity activity) {
        Intent last = null;
        // Drains the queue of started services and keeps the last one. A later call sees only
        // services started since this one.
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            last = i;
        }
        return last;
    }
}
