/*
 * Covers PlayVideoServer.startDemandVideo. A known episode id opens ShowGirlActivity with the
 * episode's mp4 URL as its url extra. That activity plays the URL in its VideoView and shows a
 * fixed title. An unknown id shows a failure toast, read through toastText, and starts no
 * activity. Both tests pass null as the third argument.
 */
package com.bw.uefa.watch;

import static com.bw.uefa.watch.WatchTestSupport.await;
import static com.bw.uefa.watch.WatchTestSupport.nextStarted;
import static com.bw.uefa.watch.WatchTestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bw.uefa.R;
import com.bw.uefa.activity.ShowGirlActivity;
import com.bw.uefa.server.PlayVideoServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import io.vov.vitamio.widget.VideoView;
import stubserver.SportsBackendServer;

/** Watching a highlight on demand (PlayVideoServer.startDemandVideo). */
@RunWith(RobolectricTestRunner.class)
public class WatchOnDemandTest {

    private Context context;

    @Before
    public void setUp() {
        SportsBackendServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void episodeOpensFullScreenPlayerWithItsStream() throws Exception {
        // With null as the third argument, episode 201 still resolves to its stream.
        PlayVideoServer.startDemandVideo(context, 201, null);
        Intent intent = nextStarted();
        assertEquals(ShowGirlActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.endsWith("/vod/201/1.mp4"));

        ShowGirlActivity player = Robolectric.buildActivity(ShowGirlActivity.class, intent).setup().get();
        final VideoView video = (VideoView) player.findViewById(R.id.video_view);
        // Waits until the VideoView plays, then checks it uses the same URL the intent carried.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return video.isPlaying();
            }
        });
        assertEquals(url, video.getVideoURI().toString());
        assertEquals("球霸直播，无限精彩", ((TextView) player.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void unknownEpisodeOpensNothing() throws Exception {
        // The backend does not know episode 999, so the call ends in the toast and opens no
        // screen.
        PlayVideoServer.startDemandVideo(context, 999, null);
        assertEquals("获取播放地址失败", toastText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
