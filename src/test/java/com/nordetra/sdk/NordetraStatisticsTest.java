/*
 * Robolectric tests that drive the SDK through the demo MainActivity and its static entry points,
 * then check three outputs: the JSON batch the session builds, the bodies a local CollectorServer
 * receives, and the data.log file in the app's files directory. SDK state lives in statics that
 * outlive one test, so freshSdk runs before the class and after every test, and setUp reads the
 * session once to take away records an earlier test left. Work that runs in the background is
 * checked by polling: await retries a condition for up to 10 s while idling the main looper, and
 * awaitBatch polls the session's JSON until a marker string appears.
 */
package com.nordetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.valrerex.activity.MainActivity;
import com.valrerex.activity.MyApp;
import com.valrerex.analitics.MGAnalitics;
import com.valrerex.analitics.bean.LaunchInfo;
import com.valrerex.analitics.util.HttpUtil;
import com.valrerex.analitics.util.SdkUtil;
import com.valrerex.appframework.MGRuntimeInfoHelper;
import com.valrerex.datauploadsdk.R;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.CollectorServer;

/**
 * Robolectric builds a new MyApp for each test, which is why SDK statics must be reset by hand
 * while the application itself starts fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class NordetraStatisticsTest {

    /**
     * Started in setUp and stopped in tearDown, so each test sees only the bodies posted during
     * that test.
     */
    private CollectorServer collector;
    private Application app;
    /**
     * Where the SDK writes batches it could not post and caught exceptions; the tests read it back
     * and expect it gone once everything has been sent.
     */
    private File dataLog;

    @BeforeClass
    public static void freshSdk() {
        // the SDK keeps its state in statics, which outlive one test's application
        SdkUtil.isSDKinited = false;
        // Removes any handler an earlier SDK start installed, so the next start installs its own;
        // uncaughtExceptionIsSaved depends on that handler.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Before
    public void setUp() throws Exception {
        collector = CollectorServer.start();
        app = RuntimeEnvironment.getApplication();
        dataLog = new File(app.getFilesDir(), "data.log");
        NordetraStatistics.getSession().getJson().getJsonString(app, true); // records left by an earlier test
    }

    @After
    public void tearDown() {
        collector.stop();
        // Resetting after each test lets the next test's application initialise the SDK again
        // instead of skipping it.
        freshSdk();
    }

    @Test
    public void demoProgramStarts() throws Exception {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.login_main, R.id.playFail_main, R.id.firstPage_main, R.id.detailPager_main,
                R.id.playStatus_main, R.id.picLoad_main, R.id.playUrl_main, R.id.type19_timeout_main,
                R.id.getDeviceInfo_main};
        // Clicks all nine demo buttons in order, each adding its records to the session.
        for (int id : buttons) {
            demo.findViewById(id).performClick();
        }
        // the login button's record has no type and is dropped; the last one reads the device info
        String custom = awaitBatch("\"loadTime\":\"4000\"").getJSONArray("customInfo").toString();
        for (String type : new String[] {"9", "10", "11", "17", "26000004", "19"}) {
            assertTrue(type, custom.contains("\"type\":\"" + type + "\""));
        }
        assertTrue(custom.contains("\"number\":\"3\"")); // picture load and two timeouts under 3 s
        Map<String, String> device = MGRuntimeInfoHelper.getDeviceInfo();
        assertEquals("baidu", device.get("appchannel"));
        assertEquals("1234", device.get("clientId"));
    }

    @Test
    public void recordsGoIntoTheBatch() throws Exception {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        demo.findViewById(R.id.playFail_main).performClick();
        demo.findViewById(R.id.type19_timeout_main).performClick(); // 1000, 4000, 1200 ms
        demo.findViewById(R.id.login_main).performClick();          // no type
        Map<String, String> event = new HashMap<>();
        event.put("ContentID", "c42");
        MGAnalitics.logEvent("playfailed", event);
        // The value holds quotes to check that they are escaped in the JSON and come back
        // unchanged when read.
        NordetraStatistics.getSession().setSDKSessionInfo("channelName", "Nordetra \"beta\"");
        NordetraStatistics.onClickEvent("share", "home");

        JSONObject batch = awaitBatch("\"lc\":\"share\"");
        assertEquals("Nordetra \"beta\"", batch.getJSONObject("sdkSessionInfo").getString("channelName"));
        String custom = batch.getJSONArray("customInfo").toString();
        assertTrue(custom.contains("\"type\":\"18\""));            // onCreate
        assertTrue(custom.contains("\"type\":\"heh\""));           // unknown event name as type
        assertTrue(custom.contains("\"type\":\"4\""));             // onResume
        assertTrue(custom.contains("\"result\":\"2130\""));        // play failed button
        // Both key orders are accepted because the record is built from a HashMap, whose order is
        // not fixed.
        assertTrue(custom.contains("{\"ContentID\":\"c42\",\"type\":\"9\"}")
                || custom.contains("{\"type\":\"9\",\"ContentID\":\"c42\"}"));
        assertFalse(custom.contains("yixiuge"));
        JSONObject folded = null;
        JSONArray records = batch.getJSONArray("customInfo");
        // Keeps the last type 19 record that has a number field, which is the one built from
        // folding timeouts.
        for (int i = 0; i < records.length(); i++) {
            if ("19".equals(records.getJSONObject(i).optString("type")) && records.getJSONObject(i).has("number")) {
                folded = records.getJSONObject(i);
            }
        }
        // Traced: the timeouts of 1000 and 1200 ms are under 3 s, so they fold into one record
        // whose loadTime is their sum, 2200.0, and whose number is 2. If no such record existed,
        // folded would stay null and this line would throw, failing the test.
        assertEquals("2200.0", folded.getString("loadTime"));
        assertEquals("2", folded.getString("number"));
        assertTrue(custom.contains("\"loadTime\":\"4000\""));     // over 3 s: kept as it is
    }

    @Test
    public void timerAndBackgroundPostTheBatch() throws Exception {
        ActivityController<MainActivity> demo = Robolectric.buildActivity(MainActivity.class).setup();
        // Advances the main looper's clock by 60 s so any delayed upload posted there runs at
        // once.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        await(() -> collector.dataBodies().size() == 1);
        // A 128-byte RSA block means a 1024-bit key, so a body of n blocks is exactly 128·n bytes
        // and any remainder means a broken body.
        assertEquals(0, collector.dataBodies().get(0).length % 128); // RSA blocks

        demo.get().findViewById(R.id.firstPage_main).performClick();
        // Pausing and stopping the only activity puts the app in the background, which must post
        // the click's record as a second body.
        demo.pause().stop();
        await(() -> collector.dataBodies().size() == 2);
        assertFalse(dataLog.exists());
    }

    @Test
    public void failedPostIsKeptAndSentAgain() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the collector down, the timer's post fails and the batch must be written to
        // data.log instead.
        collector.stop(); // collector unreachable
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        await(dataLog::exists);

        Map<String, String> record = new HashMap<>();
        record.put("type", "9");
        record.put("ContentID", "exit \"now\"");
        NordetraStatistics.addClientData(record);
        // The marker is the value as JSON escapes it, exit \"now\", so it matches the serialized
        // string rather than the raw one.
        awaitBatch("\"ContentID\":\"exit \\\"now\\\"\"");
        NordetraStatistics.onAppExit();
        // Saved batches are joined by this separator: the first is the failed timer post, the
        // second the batch written at exit.
        String[] saved = read(dataLog).split("###boarderline###");
        assertEquals(2, saved.length);
        JSONObject wifi = new JSONObject(saved[0]).getJSONArray("connectionInfo").getJSONObject(0); // demo's onResume
        assertEquals("ChinaNet", wifi.getString("ssid"));
        assertEquals(55, wifi.getInt("rssi"));
        JSONObject exit = new JSONObject(saved[1]).getJSONArray("customInfo").getJSONObject(0);
        assertEquals("exit \"now\"", exit.getString("ContentID"));

        collector = CollectorServer.start();
        // Both saved batches go to the new collector as two bodies, after which the file must be
        // deleted.
        HttpUtil.getInstance().sendLocalDataToServer();
        await(() -> collector.dataBodies().size() == 2);
        assertFalse(dataLog.exists());
    }

    @Test
    public void changedLaunchInfoGoesToLaunchCollector() throws Exception {
        LaunchInfo last = currentLaunch();
        last.setAppVersion("5.0.0");
        // Storing a launch record that differs from the current one only in app version should
        // make the SDK post the current one and save it as the last.
        launchPrefs().edit().putString("lastLaunchInfo", last.toString()).commit();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        await(() -> collector.launchBodies().size() == 1);
        assertEquals(currentLaunch().toString(), launchPrefs().getString("lastLaunchInfo", ""));
    }

    @Test
    public void unchangedLaunchInfoIsNotSent() throws Exception {
        launchPrefs().edit().putString("lastLaunchInfo", currentLaunch().toString()).commit();
        NordetraStatistics.addClientData(record("type", "4"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        await(() -> collector.dataBodies().size() == 1);
        // The data post shows the upload cycle has run; the extra 500 ms gives a launch post time
        // to arrive before asserting that none did.
        Thread.sleep(500);
        assertEquals(0, collector.launchBodies().size());
    }

    @Test
    public void uncaughtExceptionIsSaved() throws Exception {
        // The exception ends a thread other than the main one, so it reaches the default uncaught
        // handler; the JVM's message for this input is For input string: "12ab".
        Thread crash = new Thread(() -> Integer.parseInt("12ab"));
        crash.start();
        crash.join();
        await(() -> dataLog.exists());
        JSONArray exceptions = new JSONObject(read(dataLog)).getJSONArray("exception");
        // Takes the last entry because earlier exceptions may already be in the file.
        JSONObject last = exceptions.getJSONObject(exceptions.length() - 1);
        assertEquals("For input string: \"12ab\"", last.getString("name"));
        assertTrue(last.getString("reason").contains("NumberFormatException"));
    }

    private static Map<String, String> record(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private SharedPreferences launchPrefs() {
        return app.getSharedPreferences("launchInfoConfigure", Context.MODE_PRIVATE);
    }

    /**
     * Built from the same four device fields the SDK reads, so its toString can be compared with
     * the saved lastLaunchInfo.
     */
    private static LaunchInfo currentLaunch() {
        Map<String, String> device = MGRuntimeInfoHelper.getDeviceInfo();
        return new LaunchInfo(device.get("osversion"), device.get("appVersion"), device.get("appchannel"),
                device.get("apppkg"));
    }

    /** The batch as getUploadJson would build it, once the records have been added. */
    private JSONObject awaitBatch(String marker) throws Exception {
        // A one-element array lets the lambda hand back the last string it read, since a captured
        // local must be effectively final.
        String[] batch = new String[1];
        // Passing false reads the batch without taking the records away, unlike the true used in
        // setUp.
        await(() -> (batch[0] = NordetraStatistics.getSession().getJson().getJsonString(app, false)).contains(marker));
        return new JSONObject(batch[0]);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // A 10 s deadline; on timeout the assertion fails with "timed out" instead of the test
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Runs work posted to the main looper between checks, since SDK callbacks queued there
            // would otherwise never run.
            ShadowLooper.idleMainLooper();
        }
    }
}
