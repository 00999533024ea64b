/*
 * Drives the settings and drawer screens under Robolectric and checks what each tap leaves behind:
 * a preference value, the next started activity, clipboard text, a toast or dialog state. The
 * helper opened clicks a row and pops the next intent from the application's queue, so each call
 * uses up one intent and the asserts must follow the clicks in order. Every activity is built with
 * setup(), which runs create, start and resume so that views and listeners exist before any click.
 * The drawer test must start the local servers before it builds MainActivity.
 */
package com.bw.uefa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bw.uefa.activity.AboutUsActivity;
import com.bw.uefa.activity.CollectActivity;
import com.bw.uefa.activity.ConnectUsActivity;
import com.bw.uefa.activity.FollowUsActivity;
import com.bw.uefa.activity.HistoryActivity;
import com.bw.uefa.activity.LoginPage;
import com.bw.uefa.activity.MainActivity;
import com.bw.uefa.activity.ShareTestActivity;
import com.bw.uefa.activity.SystemSetupActivity;
import com.bw.uefa.activity.UpdateUserActivity;
import com.bw.uefa.activity.UsercenterSetup;
import com.bw.uefa.dialog.FlatDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The click runs synchronously, so any startActivity it causes is already queued;
     * getNextStartedActivity removes that intent, and if nothing was started it returns null and
     * the chained getComponent call fails the test.
     */
    private static String opened(View row) {
        row.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void setupTogglesPushAndSoundAndOpensItsRows() {
        Context app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the rows' click
        // listeners are attached before they are clicked.
        UsercenterSetup setup = Robolectric.buildActivity(UsercenterSetup.class).setup().get();
        setup.findViewById(R.id.push_setup).performClick();
        // The default of false means this only passes if the first click actually wrote true under
        // "enabled".
        assertTrue(app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getBoolean("enabled", false));
        setup.findViewById(R.id.push_setup).performClick();
        // The default here is true, so a missing key cannot pass; the second click must have
        // written false.
        assertFalse(app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getBoolean("enabled", true));
        // VideoFragment reads this key when it starts playing
        setup.findViewById(R.id.voice_setup).performClick();
        // A single click is expected to turn the mute flag on; the default of false again rules
        // out a key that was never written.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("mute_on_off", false));

        // Each opened call consumes one intent, so the three rows are checked in the same order
        // they are clicked.
        assertEquals(FollowUsActivity.class.getName(), opened(setup.findViewById(R.id.fouces_us)));
        assertEquals(ConnectUsActivity.class.getName(), opened(setup.findViewById(R.id.connect_us)));
        assertEquals(AboutUsActivity.class.getName(), opened(setup.findViewById(R.id.about_us)));
    }

    @Test
    public void followUsIconsOpenTheirPages() {
        FollowUsActivity follow = Robolectric.buildActivity(FollowUsActivity.class).setup().get();
        // icons and hosts are parallel arrays: index i pairs an icon with the host its page must
        // open, so both need the same length.
        int[] icons = {R.id.texun_square, R.id.sina_square, R.id.empire_square, R.id.baidu_square};
        String[] hosts = {"t.qq.com", "weibo.com", "operator.example", "tieba.baidu.com"};
        for (int i = 0; i < icons.length; i++) {
            follow.findViewById(icons[i]).performClick();
            // The activity's own shadow is used here, because the icons start activities from the
            // activity rather than from the application context.
            Intent page = shadowOf(follow).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // Only the action and the URI host are checked, not the path or scheme, so a page URL
            // can change its path without breaking this test.
            assertEquals(hosts[i], page.getData().getHost());
        }
    }

    @Test
    public void connectUsCopiesQqAndWeixin() {
        ConnectUsActivity connect = Robolectric.buildActivity(ConnectUsActivity.class).setup().get();
        // Each copy replaces the primary clip, so after the second click only the weixin text is
        // on the clipboard.
        ClipboardManager clipboard = (ClipboardManager) connect.getSystemService(Context.CLIPBOARD_SERVICE);
        connect.findViewById(R.id.copy_qq_btn).performClick();
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Only the QQ copy's toast is checked; the Weixin copy is checked through the clipboard
        // alone.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        connect.findViewById(R.id.copy_weixin_btn).performClick();
        assertEquals("EXAMPLEID", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aboutUsShowsTheAppAndItsVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(about.getString(R.string.app_name),
                ((TextView) about.findViewById(R.id.about_app_name)).getText().toString());
        // The version label must match this exact text, the prefix and the version number with a
        // single space between them.
        assertEquals("版本 6.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void systemSetupShareTestAndFlatDialogDoWhatTheySay() {
        SystemSetupActivity system = Robolectric.buildActivity(SystemSetupActivity.class).setup().get();
        // Back only finishes the activity; isFinishing turns true at once without the lifecycle
        // being driven further.
        system.findViewById(R.id.back).performClick();
        assertTrue(system.isFinishing());

        ShareTestActivity share = Robolectric.buildActivity(ShareTestActivity.class).setup().get();
        share.findViewById(R.id.share_btn).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // A bare FragmentActivity hosts the dialog, so this part of the test does not depend on
        // any of the app's own screens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the anonymous listener set a flag, since captured locals must
        // be effectively final.
        final boolean[] clicked = {false};
        // Only a positive button is configured, and the test expects the negative button to be
        // hidden in that case.
        FlatDialog dialog = FlatDialog.newInstance("确定退出？").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });
        // show() commits a fragment transaction that runs later on the main looper, so getDialog()
        // is still null at this point.
        dialog.show(host.getSupportFragmentManager(), "flat");
        // Running the queued main-looper work executes the transaction and creates the dialog and
        // its views.
        ShadowLooper.idleMainLooper();
        // Going up to the root view lets the buttons be looked up as well as the text, wherever
        // they sit in the dialog's layout.
        View view = dialog.getDialog().findViewById(R.id.contentText).getRootView();
        assertEquals("确定退出？", ((TextView) view.findViewById(R.id.contentText)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.negative_button).getVisibility());
        TextView positive = (TextView) view.findViewById(R.id.positive_button);
        assertEquals("确定", positive.getText().toString());
        // Clicking the positive button must run the listener passed to setPositiveButton, which
        // sets the flag.
        positive.performClick();
        assertTrue(clicked[0]);
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        StandIns.start(); // the main screen's tabs load from the sports backend
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Six drawer rows are clicked in turn, each one expected to queue exactly one activity
        // start that opened then consumes.
        assertEquals(UsercenterSetup.class.getName(), opened(main.findViewById(R.id.system_layout)));
        assertEquals(AboutUsActivity.class.getName(), opened(main.findViewById(R.id.about_layout)));
        assertEquals(CollectActivity.class.getName(), opened(main.findViewById(R.id.collect_layout)));
        assertEquals(HistoryActivity.class.getName(), opened(main.findViewById(R.id.history_layout)));
        assertEquals(LoginPage.class.getName(), opened(main.findViewById(R.id.user_icon_layout)));
        assertEquals(UpdateUserActivity.class.getName(), opened(main.findViewById(R.id.user_center_modify)));
        View drawer = main.findViewById(R.id.side_userInfoPage);
        // The drawer is opened with the menu button, then closed by tapping the home area rather
        // than the menu button again.
        main.findViewById(R.id.side_title_menubtn).performClick();
        assertTrue(drawer.isShown());
        main.findViewById(R.id.homelayout).performClick();
        assertFalse(drawer.isShown());
    }
}
