/*
 * Covers PlayVideoServer.startVideo from the match lists. A live match opens MainPlayerActivity, a
 * coming match opens PlayerLiveActivity, and a match without playback only shows a toast. setUp
 * registers a local-broadcast receiver for ACTION_UPDATE_LIVE_SHOW that appends each intent to
 * updates, so tests can check what the lists are told when the follow star changes. The player
 * test also drives the quality menu and vertical swipes that set the volume bar. The
 * refused-follow test checks that the star reverts and that nothing is broadcast.
 */
package com.bw.uefa.watch;

import static com.bw.uefa.watch.WatchTestSupport.await;
import static com.bw.uefa.watch.WatchTestSupport.nextStarted;
import static com.bw.uefa.watch.WatchTestSupport.signIn;
import static com.bw.uefa.watch.WatchTestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bw.uefa.R;
import com.bw.uefa.activity.MainPlayerActivity;
import com.bw.uefa.activity.PlayerLiveActivity;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.manager.LiveShowManager;
import com.bw.uefa.server.PlayVideoServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.vov.vitamio.widget.VideoView;
import stubserver.SportsBackendServer;

/** Watching a match from the lists (PlayVideoServer.startVideo). */
@RunWith(RobolectricTestRunner.class)
public class WatchMatchTest {

    private Context context;
    /**
     * Holds ACTION_UPDATE_LIVE_SHOW broadcasts in arrival order; local broadcasts are delivered on
     * the main looper, which await idles, so entries show up while waiting.
     */
    private final List<Intent> updates = new ArrayList<Intent>();

    @Before
    public void setUp() {
        SportsBackendServer.start();
        context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter(PlayVideoServer.ACTION_UPDATE_LIVE_SHOW));
    }

    @Test
    public void liveMatchOpensPlayerWithItsStreamAndInfoPage() throws Exception {
        PlayVideoServer.startVideo(context, 104, "尤文图斯 VS 曼彻斯特城", "0");
        Intent intent = nextStarted();
        assertEquals(MainPlayerActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("videourl");
        // The URL is passed as the assertion message, so a failure shows the URL actually
        // received.
        assertTrue(url, url.endsWith("/stream/104/1.m3u8"));

        MainPlayerActivity player = Robolectric.buildActivity(MainPlayerActivity.class, intent).setup().get();
        final VideoView video = (VideoView) player.findViewById(R.id.video_view);
        // The test polls isPlaying because playback need not have started when setup returns.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return video.isPlaying();
            }
        });
        assertEquals(url, video.getVideoURI().toString());
        WebView info = (WebView) player.findViewById(R.id.webView);
        assertEquals(GameConfig.GAME_INFO_URI + 104, shadowOf(info).getLastLoadedUrl());

        // signed out, the viewer opens the quality menu and chooses 超清
        View menu = player.findViewById(R.id.defination_layout);
        // Clicking the definition button shows the menu; picking option 3 hides it and switches
        // the stream to rate 3.
        player.findViewById(R.id.mediacontroller_defination).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        player.findViewById(R.id.mediacontroller_defination3).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return video.getVideoURI().toString().endsWith("/stream/104/3.m3u8");
            }
        });

        // the viewer swipes over the picture: the volume follows the distance from the touch, within 0 to 100
        View controller = player.findViewById(R.id.media_controller);
        ProgressBar volume = (ProgressBar) player.findViewById(R.id.center_pro);
        // Each 200 pixels moves the level by 5: down from y 100 to 300 gives 95, and the repeated
        // 300 changes nothing since distance is measured from the touch. The 4400-pixel drag down
        // is cut off at 0, and the drag up from 400 to 200 raises it to 5.
        swipe(controller, 100, 300, 300);
        assertEquals(95, volume.getProgress());
        swipe(controller, 0, 4400);
        assertEquals(0, volume.getProgress());
        swipe(controller, 400, 200);
        assertEquals(5, volume.getProgress());
    }

    /** A finger put down at y and moved, straight up or down, through the given points. */
    private static void swipe(View view, float y, float... moves) {
        // obtain takes downTime, eventTime, action, x, y and metaState; x stays at 50, so only
        // vertical movement differs between events.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (float to : moves) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, to, 0));
        }
        // The up event lands on the last move's point, so callers must pass at least one move or
        // the index is out of range.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, moves[moves.length - 1], 0));
    }

    @Test
    public void comingMatchOpensPreviewWhoseStarFollowsAndTellsTheLists() throws Exception {
        // Signed in, the preview intent carries userid SEED_USER and the follow request goes to
        // the backend as that user.
        signIn();
        PlayVideoServer.startVideo(context, 105, "多特蒙德 VS 巴塞罗那", "0");
        Intent intent = nextStarted();
        assertEquals(PlayerLiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(WatchTestSupport.SEED_USER, intent.getIntExtra("userid", 0));

        PlayerLiveActivity preview = Robolectric.buildActivity(PlayerLiveActivity.class, intent).setup().get();
        ImageView star = (ImageView) preview.findViewById(R.id.collect_img);
        // The first click follows match 105: the broadcast carries sportId "105" and type
        // FOLLOWED, and the star turns yellow.
        star.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !updates.isEmpty();
            }
        });
        assertEquals("105", updates.get(0).getStringExtra("sportId"));
        assertEquals((int) LiveShowManager.FOLLOWED, updates.get(0).getIntExtra("type", -1));
        assertEquals(R.drawable.star_yellow, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick(); // 取消关注
        // Waiting for exactly two broadcasts shows that the second click sends its own update.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return updates.size() == 2;
            }
        });
        assertEquals((int) LiveShowManager.NO_FOLLOWED, updates.get(1).getIntExtra("type", -1));
    }

    @Test
    public void followRefusedByBackendPutsStarBackAndTellsNoOne() throws Exception {
        Intent intent = new Intent(context, PlayerLiveActivity.class);
        intent.putExtra("gameid", "105");
        intent.putExtra("collect", "0");
        intent.putExtra("userid", -1); // 未登录
        // With userid -1 the backend refuses the follow, so the star must end up white again after
        // the click.
        PlayerLiveActivity preview = Robolectric.buildActivity(PlayerLiveActivity.class, intent).setup().get();
        final ImageView star = (ImageView) preview.findViewById(R.id.collect_img);
        star.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The test polls the drawable's resource because the star changes back only once
                // the backend's answer arrives.
                return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star_white;
            }
        });
        // No broadcast was sent, so the lists hear only of follows the backend accepted.
        assertTrue(updates.isEmpty());
    }

    @Test
    public void matchWithoutPlaybackOpensNothing() throws Exception {
        // The backend has no playback address for match 101, so startVideo ends in the failure
        // toast.
        PlayVideoServer.startVideo(context, 101, "皇家马德里 VS 多特蒙德", "0");
        assertEquals("获取直播地址失败", toastText());
        // getNextStartedActivity returns null when nothing was started, which proves no screen
        // opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
