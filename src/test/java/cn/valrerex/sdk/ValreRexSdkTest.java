/*
 * Drives the SDK end to end against the local platform server started by the base class: launch
 * and device login, token refresh, the OAuth and bind pages, charge point and prices, subscription
 * and order checks, service authorisation, program searches and log upload. Each test initialises
 * through init(), then calls SDK methods whose handlers run on background HTTP threads and land
 * their answers in the shared result array, which await() polls while running the main looper.
 * Pages the SDK opens are driven by the base class helpers startedBrowser, openPage and navigate,
 * and their result is handed back to the SDK as the app's activity result would be. The platform
 * object both answers requests and records their paths, which several tests read to prove a call
 * was or was not made.
 */
package cn.valrerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.valrerex.sdk.account.ValreRexAccountSdk;
import cn.valrerex.sdk.account.handler.BindHandler;
import cn.valrerex.sdk.account.handler.QueryBindHandler;
import cn.valrerex.sdk.common.component.ValreRexBrowser;
import cn.valrerex.sdk.common.log.CrashHandler;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.log.SendLogService;
import cn.valrerex.sdk.common.service.SendService;
import cn.valrerex.sdk.common.util.SharedPreferUtil;
import cn.valrerex.sdk.core.ValreRexCoreSdk;
import cn.valrerex.sdk.core.service.ValreRexCoreService;
import cn.valrerex.sdk.pay.ValreRexPaySdk;
import cn.valrerex.sdk.pay.bean.Goods;
import cn.valrerex.sdk.pay.bean.Order;
import cn.valrerex.sdk.pay.bean.sales.GoodsService;
import cn.valrerex.sdk.pay.bean.sales.QueryPriceInfo;
import cn.valrerex.sdk.pay.constants.Sort;
import cn.valrerex.sdk.pay.handler.QueryOrdersHandler;
import cn.valrerex.sdk.pay.handler.QueryPriceHandler;
import cn.valrerex.sdk.pay.handler.SubscribeHandler;
import cn.valrerex.sdk.pay.handler.ValidateHandler;
import cn.valrerex.sdk.program.bean.MediaPlaybillSearchInfo;
import cn.valrerex.sdk.program.bean.OpenSearchInfo;
import cn.valrerex.sdk.program.handler.MediaPlayBillSearchHandler;
import cn.valrerex.sdk.program.handler.MediaProgramSearchHandler;
import cn.valrerex.sdk.program.handler.OpenSearchHandler;
import cn.valrerex.sdk.service.auth.bean.AuthInfo;
import cn.valrerex.sdk.service.auth.bean.PlayExtResponse;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;
import cn.valrerex.sdk.user.auth.Oauth2AccessToken;

import com.alibaba.fastjson.JSON;
import com.bw.uefa.manager.MiguUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ValreRexSdkTest extends PlatformTestBase {

    /**
     * Shared answer slots for the handlers: each helper clears slot 0, and every handler writes
     * slot 0 last, so waiting on slot 0 means the other slots of that answer are already filled;
     * slots keep stale values between steps, so each is read right after the call that fills it.
     */
    private final Object[] result = new Object[6];

    /**
     * The SDK reads the line number only with READ_PHONE_STATE granted; tests without this call
     * expect the charge point to fail with ERR_INIT.
     */
    private void setLineNumber(String number) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
    }

    private void chargePoint() throws Exception {
        // Advances the main looper's clock by five seconds so that work posted with a delay up to
        // then runs, then waits for the charge-point callback; if chargePointCode is already set
        // from an earlier answer, it returns at once.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        await(() -> chargePointCode != null);
    }

    /**
     * Asks the price of goods 1002141 and blocks until the handler answers, returning its list,
     * which is null when the SDK refuses the query (see
     * withoutALineNumberNoChargePointAndNoPrice).
     */
    private List<GoodsService> queryPrice() throws Exception {
        QueryPriceInfo info = new QueryPriceInfo();
        info.setGoodsId("1002141");
        info.setGoodsType("MIGU_PACKAGE_PROGRAM");
        // Without clearing, the await below would pass at once on the code of an earlier call.
        result[0] = null;
        sdk.querySalesPrice(activity, info, new QueryPriceHandler() {
            public void onResult(String code, String msg, List<GoodsService> services) {
                result[1] = services;
                result[0] = code;
            }
        });
        await(() -> result[0] != null);
        return (List<GoodsService>) result[1];
    }

    @Test
    public void launchKeepsInstanceIdAndChannel() throws Exception {
        init();
        // The init callback can arrive before the launch answer is stored, so the channel id is
        // polled on its own until it is no longer empty.
        await(() -> !SharedPreferUtil.read(activity, "channelId").isEmpty());
        assertEquals("303500180010000", SharedPreferUtil.read(activity, "channelId"));
        assertEquals(36, SharedPreferUtil.read(activity, "instanceId").length());
        assertTrue(platform.requests.contains("/sdk/launch"));
    }

    @Test
    public void deviceLoginThenRefreshOrNothingByExpiredOn() throws Exception {
        init();
        assertEquals("SUCCESS", initCode);
        String token = SharedPreferUtil.read(activity, "userToken");
        long expiredOn = Long.parseLong(SharedPreferUtil.read(activity, "expiredOn"));
        // Device login gives an expiry more than six days ahead, that is more than 518,400,000 ms
        // after now.
        assertTrue(expiredOn > System.currentTimeMillis() + 6L * 24 * 3600 * 1000);
        assertTrue(platform.requests.contains("/login/device"));

        // a second init, expiring within a day: refresh
        ValreRexCoreSdk started = sdk;
        // An expiry one hour ahead (3,600,000 ms) falls within a day, which the test expects to
        // trigger /login/token/refresh and a new user token.
        SharedPreferUtil.write(activity, "expiredOn", String.valueOf(System.currentTimeMillis() + 3600 * 1000));
        // Cleared so that init()'s await waits for this init's callback and not the earlier one.
        initCode = null;
        init();
        assertEquals("SUCCESS", initCode);
        assertSame(started, sdk);
        assertTrue(platform.requests.contains("/login/token/refresh"));
        assertNotEquals(token, SharedPreferUtil.read(activity, "userToken"));

        // still valid: nothing asked
        int asked = platform.requests.size();
        SharedPreferUtil.write(activity, "expiredOn", String.valueOf(System.currentTimeMillis() + 2L * 24 * 3600 * 1000));
        initCode = null;
        init();
        assertEquals("SUCCESS", initCode);
        assertSame(started, sdk);
        assertEquals(asked, platform.requests.size());
    }

    @Test
    public void refreshWithATokenThePlatformDoesNotKnowFailsInit() throws Exception {
        init();
        // The platform never issued "stale", and the one-hour expiry sends the SDK down the
        // refresh path, where the refusal must end in ERR_INIT.
        SharedPreferUtil.write(activity, "userToken", "stale");
        SharedPreferUtil.write(activity, "expiredOn", String.valueOf(System.currentTimeMillis() + 3600 * 1000));
        initCode = null;
        // anonymousLogin is called directly to rerun the login step without a fresh init.
        ValreRexCoreService.anonymousLogin(activity, coreHandler);
        await(() -> initCode != null);
        assertEquals("ERR_INIT", initCode);
        // coreHandler stores whatever SDK object the callback passes, so null here means the
        // failed init handed back none.
        assertNull(sdk);
    }

    @Test
    public void anExpiryInAnotherFormatFailsInitOnDeviceLoginAndOnRefresh() throws Exception {
        // The platform now writes expiredOn as an ISO date with offset instead of a number, which
        // the test expects the SDK to reject both after device login and after refresh.
        platform.expiredOnPattern = "yyyy-MM-dd'T'HH:mm:ssXXX";
        init();
        assertEquals("ERR_INIT", initCode);
        // The first init failed, so an expiry is written by hand to force the refresh path on the
        // next login.
        SharedPreferUtil.write(activity, "expiredOn", String.valueOf(System.currentTimeMillis() + 3600 * 1000));
        initCode = null;
        ValreRexCoreService.anonymousLogin(activity, coreHandler);
        await(() -> initCode != null);
        assertEquals("ERR_INIT", initCode);
        assertTrue(platform.requests.contains("/login/token/refresh"));
    }

    @Test
    public void authorizeThroughTheOauthPageGivesTheAccessToken() throws Exception {
        init();
        Oauth2AccessToken token = authorize();
        assertTrue(token.isSessionValid());
        assertEquals("13800000000", token.getUsernum());
        assertEquals("u13800000000", token.getUserId());
    }

    @Test
    public void oauthRedirectWithAnUnknownCodeReportsTokenError() throws Exception {
        init();
        final android.os.Bundle[] values = new android.os.Bundle[1];
        // The handler records the bundle the SDK hands back, even on failure, so the error code
        // can be read from it.
        sdk.authorize(activity, "YOUR_APP_KEY", "YOUR_APP_SECRET", v -> values[0] = v);
        ValreRexBrowser browser = startedBrowser(10000);
        // Skips openPage, so the platform never issued this code and the token exchange behind it
        // must fail.
        navigate(browser, "https://api.video-service.example/oauth2/default.jsp?code=forged&state=AUTH");
        await(browser::isFinishing);
        // Passes the page's result to the SDK as the app's onActivityResult would; request code
        // 10000 belongs to the OAuth page.
        sdk.onActivityCallBack(10000, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertEquals("ERR_GET_TOKEN", values[0].getString("code"));
        assertFalse(Oauth2AccessToken.parseAccessToken(values[0]).isSessionValid());
    }

    @Test
    public void queryBindThenBindThroughTheBindPage() throws Exception {
        init();
        final Oauth2AccessToken token = authorize();
        final ValreRexAccountSdk account = new ValreRexAccountSdk();
        QueryBindHandler query = new QueryBindHandler() {
            public void onResult(String code, String msg, String phone) {
                result[1] = phone;
                result[0] = code;
            }
        };
        // Before any bind the platform answers ACCEPTED with no phone.
        account.queryBind(activity, token.getUserId(), token.getToken(), query);
        await(() -> result[0] != null);
        assertEquals("ACCEPTED", result[0]);
        assertNull(result[1]);

        account.bind(activity, token.getUserId(), new BindHandler() {
            public void onResult(String code, String msg) {
                result[2] = code;
            }
        });
        // The bind page uses request code 10001, the OAuth page 10000.
        ValreRexBrowser browser = startedBrowser(10001);
        navigate(browser, openPage(browser));
        // No await here: the redirect finishes the page synchronously with result code 1, unlike
        // the OAuth page.
        assertTrue(browser.isFinishing());
        assertEquals(1, shadowOf(browser).getResultCode());
        // The app's activity result for the bind page is handed on with result code 1 and no data,
        // and the handler must report ACCEPTED synchronously.
        account.bindCallBack(10001, 1, null);
        assertEquals("ACCEPTED", result[2]);

        // Queried again after the bind, the platform now answers with the bound number.
        result[0] = null;
        account.queryBind(activity, token.getUserId(), token.getToken(), query);
        await(() -> result[0] != null);
        assertEquals("13800000000", result[1]);
    }

    @Test
    public void chargePointThenPricedServicesWithoutV6() throws Exception {
        setLineNumber("13800000000");
        init();
        chargePoint();
        assertEquals("SUCCESS", chargePointCode);
        // another goods asked before the first answer: each caller gets its own
        QueryPriceInfo other = new QueryPriceInfo();
        other.setGoodsId("1002142");
        other.setGoodsType("MIGU_PACKAGE_PROGRAM");
        // Started before queryPrice so the two queries overlap; this one writes only slot 2, which
        // queryPrice neither clears nor sets.
        sdk.querySalesPrice(activity, other, new QueryPriceHandler() {
            public void onResult(String code, String msg, List<GoodsService> services) {
                result[2] = code;
            }
        });
        List<GoodsService> services = queryPrice();
        await(() -> result[2] != null);
        // Goods 1002142 answers FAILED while 1002141 answers ACCEPTED, proving each answer reached
        // its own handler.
        assertEquals("FAILED", result[2]);
        assertEquals("ACCEPTED", result[0]);
        // Two priced services, in a fixed order: first one paid by the ALI_PAY code, then one paid
        // by MOBILE_BOSS; later tests rely on get(0) and get(1) meaning these.
        assertEquals(2, services.size());
        assertEquals("ALI_PAY", services.get(0).getPayments().get(0).getCode());
        assertEquals("MOBILE_BOSS", services.get(1).getPayments().get(0).getCode());
        assertEquals(1500, services.get(0).getPayments().get(0).getAmount());
        assertEquals("欧冠包月", services.get(0).getServiceInfo().getName());
    }

    @Test
    public void withoutALineNumberNoChargePointAndNoPrice() throws Exception {
        init();
        chargePoint();
        // With no line number granted, the charge point fails and the price query is refused
        // before any request reaches /sales/price.
        assertEquals("ERR_INIT", chargePointCode);
        assertNull(queryPrice());
        assertEquals("ERR_INIT", result[0]);
        assertFalse(platform.requests.contains("/sales/price"));
    }

    /**
     * Subscribes to goods 1002141 with the first payment of the given service; the handler fills
     * message, order, valid id and captcha into slots 1 to 4 before setting the code in slot 0.
     */
    private Order subscribe(Oauth2AccessToken token, GoodsService service) throws Exception {
        Goods goods = new Goods();
        goods.setId("1002141");
        goods.setType("MIGU_PACKAGE_PROGRAM");
        result[0] = null;
        sdk.subscribe(activity, service, service.getPayments().get(0), token, goods, new SubscribeHandler() {
            public void onResult(String code, String msg, String url, Order order, String validId, String captcha) {
                result[1] = msg;
                result[2] = order;
                result[3] = validId;
                result[4] = captcha;
                result[0] = code;
            }
        });
        await(() -> result[0] != null);
        return (Order) result[2];
    }

    @Test
    public void subscribeLeavesTheOrderUnpaidUntilPaid() throws Exception {
        setLineNumber("13800000000");
        init();
        chargePoint();
        GoodsService alipay = queryPrice().get(0);
        Oauth2AccessToken token = authorize();
        Order order = subscribe(token, alipay);
        // The subscription reports FAILED with PAY_CANCEL, yet the order it returns exists on the
        // platform in WAIT2PAY.
        assertEquals("FAILED", result[0]);
        assertEquals("PAY_CANCEL", result[1]);
        assertEquals("WAIT2PAY", order.getStatus());

        ValreRexPaySdk pay = new ValreRexPaySdk();
        ValidateHandler validate = new ValidateHandler() {
            public void onResult(String code, String msg, String isBuy, Order o) {
                result[1] = isBuy;
                result[0] = code;
            }
        };
        result[0] = null;
        // validate answers isBuy as the string "false" while the order is unpaid.
        pay.validate(activity, token.getUserId(), "601417670", null, token.getToken(), validate);
        await(() -> result[0] != null);
        assertEquals("false", result[1]);

        result[0] = null;
        // Asks page 1 with 10 orders per page, sorted DESC; the user has only this order, so
        // get(0) is it.
        pay.queryOrders(activity, token.getUserId(), null, token.getToken(), null, Sort.DESC, 1, 10, null, null,
                new QueryOrdersHandler() {
                    public void onResult(String code, String msg, int pages, int records, List<Order> orders) {
                        result[1] = orders;
                        result[0] = code;
                    }
                });
        await(() -> result[0] != null);
        assertEquals("WAIT2PAY", ((List<Order>) result[1]).get(0).getStatus());

        // Marking the order paid on the platform is what turns the next validate to "true".
        platform.markPaid(order.getOrderId());
        result[0] = null;
        pay.validate(activity, token.getUserId(), "601417670", null, token.getToken(), validate);
        await(() -> result[0] != null);
        assertEquals("true", result[1]);
    }

    @Test
    public void carrierBillingBindsFirstThenAsksForTheCaptcha() throws Exception {
        setLineNumber("13800000000");
        init();
        chargePoint();
        // The second service pays through MOBILE_BOSS, where the SDK must bind the phone before
        // asking for the captcha.
        GoodsService boss = queryPrice().get(1);
        Oauth2AccessToken token = authorize();
        // Goods with an id but no type, unlike the subscribe helper.
        Goods goods = new Goods();
        goods.setId("1002141");
        result[0] = null;
        sdk.subscribe(activity, boss, boss.getPayments().get(0), token, goods, new SubscribeHandler() {
            public void onResult(String code, String msg, String url, Order order, String validId, String captcha) {
                result[4] = captcha;
                result[0] = code;
            }
        });
        // The bind page is started from a background answer, so the test waits until it is
        // recorded; peek does not consume it, leaving it for startedBrowser.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ValreRexBrowser browser = startedBrowser(10001);
        navigate(browser, openPage(browser));
        // Result data is passed as null; only the result code reaches the SDK.
        sdk.onActivityCallBack(10001, shadowOf(browser).getResultCode(), null);
        await(() -> result[0] != null);
        // After the bind the subscription stops at NEED_VALIDATE_ORDER with a captcha given as a
        // hex string, and the platform now holds the bound phone for this user.
        assertEquals("NEED_VALIDATE_ORDER", result[0]);
        assertTrue(((String) result[4]).startsWith("89504e47"));
        assertEquals("13800000000", platform.boundPhone(token.getUserId()));
    }

    @Test
    public void subscribeWithoutAccessTokenOrWithAnUnknownPaymentIsRefused() throws Exception {
        setLineNumber("13800000000");
        init();
        chargePoint();
        GoodsService alipay = queryPrice().get(0);
        // An empty access token is refused with ERR_NOT_VALID_PARAMETERS.
        subscribe(new Oauth2AccessToken(), alipay);
        assertEquals("ERR_NOT_VALID_PARAMETERS", result[0]);
        // Changes the payment code inside the returned service so the next subscription names a
        // payment code the SDK does not accept.
        alipay.getPayments().get(0).setCode("CASH");
        Oauth2AccessToken token = authorize();
        subscribe(token, alipay);
        assertEquals("ERR_NOT_VALID_PARAMETERS", result[0]);
        // Both refusals happen before any request reaches /payment/subscribe.
        assertFalse(platform.requests.contains("/payment/subscribe"));
    }

    private void serviceAuth(MiguUserManager users, String resourceId) throws Exception {
        result[0] = null;
        users.serviceAuth(activity, sdk, resourceId, new ServiceAuthHandler() {
            public void onResult(String code, String desc, AuthInfo info, PlayExtResponse response) {
                result[1] = info;
                result[2] = response;
                result[0] = code;
            }
        });
        await(() -> result[0] != null);
    }

    @Test
    public void serviceAuthIsNotEntitledWithoutAPaidOrder() throws Exception {
        MiguUserManager users = new MiguUserManager();
        // The user manager is set up before init, so the sdk field is still null for the first
        // serviceAuth, which must answer ERR_INIT.
        users.initAccessToken(activity);
        serviceAuth(users, "601417670");
        assertEquals("ERR_INIT", result[0]);

        init();
        serviceAuth(users, "601417670");
        // Without a paid order the answer is AUTH_FAILED: no play URL, an empty download URL, and
        // a trial URL built from the resource id.
        assertEquals("AUTH_FAILED", result[0]);
        PlayExtResponse play = (PlayExtResponse) result[2];
        assertNull(play.getPlayUrl());
        assertEquals("", play.getDownloadUrl());
        assertEquals("http://127.0.0.1/trial/601417670.m3u8", play.getPlayUrl4Trial());
        // The AuthInfo user is the userId stored by device login.
        assertEquals(SharedPreferUtil.read(activity, "userId"), ((AuthInfo) result[1]).getUserId());

        // two resources asked at once: each answer reaches its own caller
        final PlayExtResponse[] trials = new PlayExtResponse[2];
        // Two requests in flight at once; each handler writes only its own slot n, so a crossed
        // answer would show as a wrong trial URL.
        for (int i = 0; i < 2; i++) {
            final int n = i;
            users.serviceAuth(activity, sdk, i == 0 ? "601417670" : "1001", new ServiceAuthHandler() {
                public void onResult(String code, String desc, AuthInfo info, PlayExtResponse response) {
                    trials[n] = response;
                }
            });
        }
        await(() -> trials[0] != null && trials[1] != null);
        assertEquals("http://127.0.0.1/trial/601417670.m3u8", trials[0].getPlayUrl4Trial());
        assertEquals("http://127.0.0.1/trial/1001.m3u8", trials[1].getPlayUrl4Trial());

        // the signed-in user with an order marked paid by the test
        setLineNumber("13800000000");
        // The line number is set after init, and chargePoint may return at once since the first
        // init's answer already set chargePointCode.
        chargePoint();
        // The token from the OAuth page is saved in the manager and read back for the
        // subscription, so serviceAuth sees a signed-in user.
        users.saveAccessToken(activity, authorize());
        Order order = subscribe(users.getAccessToken(), queryPrice().get(0));
        // Only the platform's paid mark turns AUTH_FAILED into SUCCESS with the live URL.
        platform.markPaid(order.getOrderId());
        serviceAuth(users, "601417670");
        assertEquals("SUCCESS", result[0]);
        assertEquals("http://127.0.0.1/live/601417670.m3u8", ((PlayExtResponse) result[2]).getPlayUrl());
    }

    @Test
    public void programSearches() throws Exception {
        init();
        sdk.mediaProgramSearch(activity, "欧冠", new MediaProgramSearchHandler() {
            public void onResult(String code, String msg, String data) {
                result[0] = data;
            }
        });
        // Sent before the first search answers; its own slot 5 must get total 1 while slot 0 gets
        // total 2.
        sdk.mediaProgramSearch(activity, "曼联", new MediaProgramSearchHandler() { // before the first answer
            public void onResult(String code, String msg, String data) {
                result[5] = data;
            }
        });
        MediaPlaybillSearchInfo playbill = new MediaPlaybillSearchInfo();
        playbill.setKey("欧冠");
        playbill.setDate("2018-05-26");
        sdk.mediaPlaybillSearch(activity, playbill, new MediaPlayBillSearchHandler() {
            public void onResult(String code, String msg, String data) {
                result[1] = data;
            }
        });
        OpenSearchInfo open = new OpenSearchInfo();
        open.setKeyword("曼联");
        // Restricts the open search to pack P02 with 10 results a page; the first result must be
        // asset 1003.
        open.setPackId(Arrays.asList("P02"));
        open.setPageSize(10);
        sdk.openSearch(activity, open, new OpenSearchHandler() {
            public void onResult(String code, String msg, String data) {
                result[2] = data;
            }
        });
        await(() -> result[0] != null && result[1] != null && result[2] != null && result[5] != null);
        assertEquals(2, JSON.parseObject((String) result[0]).getIntValue("total"));
        assertEquals(1, JSON.parseObject((String) result[5]).getIntValue("total"));
        assertEquals(1, JSON.parseObject((String) result[1]).getIntValue("total"));
        assertEquals("1003", JSON.parseObject((String) result[2]).getJSONArray("data").getJSONObject(0).getString("assetId"));

        // An empty keyword is refused before any request, and synchronously: the assertion below
        // runs without waiting.
        sdk.mediaProgramSearch(activity, "", new MediaProgramSearchHandler() {
            public void onResult(String code, String msg, String data) {
                result[3] = code;
            }
        });
        assertEquals("ERR_NOT_VALID_PARAMETERS", result[3]);

        // With the platform answering a page that is not JSON, the search must report ERR_HTTP
        // rather than data.
        platform.gatewayPage = true; // an answer that is not JSON
        sdk.mediaProgramSearch(activity, "欧冠", new MediaProgramSearchHandler() {
            public void onResult(String code, String msg, String data) {
                result[4] = code;
            }
        });
        await(() -> result[4] != null);
        assertEquals("ERR_HTTP", result[4]);
    }

    /**
     * Checks that the queued start targets SendService, then creates it and delivers the intent
     * with flags 0 and start id 1, as the system would.
     */
    private void runService(Intent intent) throws Exception {
        assertEquals(SendService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(SendService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void logFileAndLastCrashReportAreUploaded() throws Exception {
        // Turns on writing the log to a file so Logg.i lands in the file that sendLogFiles hands
        // to the service.
        Logg.setLogToFileEnable(true, activity);
        Logg.i("first line of the log");
        Logg.sendLogFiles(activity, SendService.class);
        // lastService drains every queued service start and keeps the last, which is the upload
        // just requested.
        runService(lastService(activity));
        await(() -> platform.logUploads.size() == 1);
        assertTrue(platform.logUploads.get(0).contains("first line of the log"));

        // A crash report left in the files directory, named as a date plus the crash extension,
        // for CrashHandler.init to find.
        File crash = new File(activity.getFilesDir(), "2024-01-01" + CrashHandler.CRASH_REPORTER_EXTENSION);
        try (FileOutputStream out = new FileOutputStream(crash)) {
            out.write("java.lang.RuntimeException: boom".getBytes());
        }
        CrashHandler.getInstance().init(activity, SendService.class);
        Intent report = lastService(activity);
        // CrashHandler.init queues the upload with the ".crash" extension in the intent extras.
        assertEquals(".crash", report.getStringExtra(SendLogService.INTENT_EXTENSION));
        runService(report);
        await(() -> platform.logUploads.size() == 2);
        assertTrue(platform.logUploads.get(1).contains("boom"));
        // Once uploaded, the crash report file is deleted.
        await(() -> !crash.exists());

        // a line logged while the log is being uploaded stays for the next upload
        Logg.i("second line of the log");
        // Uses LoggingSendService, so a line is logged while the service is still handling the
        // file.
        Logg.sendLogFiles(activity, LoggingSendService.class);
        LoggingSendService upload = Robolectric.buildService(LoggingSendService.class, lastService(activity))
                .create().startCommand(0, 1).get();
        // Polls until the service stops itself, which marks the end of its upload.
        await(() -> shadowOf(upload).isStoppedBySelf());
        assertTrue(platform.logUploads.get(2).contains("second line of the log"));
        // Today's log file, named by the date in yyyy-MM-dd plus the log extension; the line
        // logged during the upload must still be in it afterwards.
        File log = new File(activity.getFilesDir(),
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + Logg.LOG_EXTENSION);
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("logged during the upload"));
    }

    /** Uploads as SendService does, and logs a line meanwhile, as the app may at any time. */
    public static class LoggingSendService extends SendService {
        @Override
        protected boolean send(File file) {
            // The line is written after the file is sent and before send returns, so the test can
            // check it is kept for the next upload and not lost with the sent content.
            boolean sent = super.send(file);
            Logg.i("logged during the upload");
            return sent;
        }
    }
}
