/*
 * Calls the app's managers directly against a locally started sports backend and checks their
 * answers against the server's seeded matches, banners and highlights. Each helper hands a manager
 * a callback that packs its arguments into an Object array held in an AtomicReference. await polls
 * that reference, idling the main looper, until it fills or about five seconds pass. Most answers
 * come back as code, message and payload, with code "0" for success. Several tests read state
 * written by earlier calls in the same test, so following before listing, and watching before
 * reading history, is part of what is checked.
 */
package com.bw.uefa.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bw.rd.framework.core.bean.BaseResponseBean;
import com.bw.uefa.config.GameConfig;
import com.bw30.client.ServiceFactory;
import com.bw30.service.bean.Banner;
import com.bw30.service.bean.Episode;
import com.bw30.service.bean.Sport;
import com.bw30.service.bean.UpdateUserinfoReq;
import com.bw30.service.bean.UpdateUserinfoRsp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.SportsBackendServer;

/** The managers against the sports backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SportsManagersTest {
    /**
     * Seed user id the server knows; follows and watch history are recorded against it.
     */
    private static final Integer USER = 1001; // seed user

    private Context context;

    @Before
    public void setUp() {
        SportsBackendServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** Waits (bounded) for a manager's callback, idling the main looper where it is delivered. */
    private static Object[] await(AtomicReference<Object[]> result) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep, about five seconds in all: the sleep gives the
        // request's background work time, and idling runs whatever it posted to the main looper,
        // where the callback fires.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On a timeout the test fails here with "no answer", rather than later on a null payload.
        assertNotNull("no answer", result.get());
        return result.get();
    }

    private List<Sport> liveShows(Integer userId, int size, Date date, Integer type) throws Exception {
        final AtomicReference<Object[]> reply = new AtomicReference<Object[]>();
        new LiveShowManager().getLiveShowList(context, userId, size, date, type, new LiveShowManager.LiveShowNotifyResult() {
            public void notifyResult(String code, String msg, List<Sport> sports) {
                reply.set(new Object[]{code, msg, sports});
            }
        });
        // This helper only accepts successful schedule answers, so a non-zero code fails the test
        // at once.
        Object[] answer = await(reply);
        assertEquals("0", answer[0]);
        return (List<Sport>) answer[2];
    }

    private Object[] follow(Integer userId, Integer sportId, Integer type) throws Exception {
        final AtomicReference<Object[]> reply = new AtomicReference<Object[]>();
        new FollowSportManager().FollowSport(context, userId, sportId, type, new FollowSportManager.FollowSportResult() {
            public void notifyResult(String code, String msg, Integer status) {
                reply.set(new Object[]{code, msg, status});
            }
        });
        // No code check here, so the error cases can inspect the code, the message and a null
        // status.
        return await(reply);
    }

    private Object[] followList(Integer userId, boolean favourites) throws Exception {
        final AtomicReference<Object[]> reply = new AtomicReference<Object[]>();
        FollowSportManager.FollowSportListResult result = new FollowSportManager.FollowSportListResult() {
            public void notifyResult(String code, String msg, List<Sport> sports) {
                reply.set(new Object[]{code, msg, sports});
            }
        };
        // Both lists are asked for page 1 with 5 entries; true reads the favourites, false the
        // watch history.
        if (favourites) {
            new FollowSportManager().getFavoritedSporsList(context, userId, 1, 5, result);
        } else {
            new FollowSportManager().getHistorySporsList(context, userId, 1, 5, result);
        }
        return await(reply);
    }

    private Object[] videoUrl(Integer sportId, Integer userId, int rate) throws Exception {
        final AtomicReference<Object[]> reply = new AtomicReference<Object[]>();
        // The answer's payload is a map of stream and share fields, keyed by names such as
        // videourl, islive and fee.
        new WatchVideoManager().getVideoUrl(context, sportId, userId, rate, new WatchVideoManager.WatchVideoNotifyResult() {
            public void notifyResult(String code, HashMap<String, String> map) {
                reply.set(new Object[]{code, map});
            }
        });
        return await(reply);
    }

    /**
     * Keeps the list order, so a list prints as, for example, [104, 105, 106] and can be compared
     * as a string.
     */
    private static List<Integer> ids(List<Sport> sports) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Sport s : sports) ids.add(s.getId());
        return ids;
    }

    @Test
    public void liveShowListPagesForwardAndBackwardFromToday() throws Exception {
        // User -1 still gets the schedule with code 0 and the first show unfollowed; size 3 from
        // today gives today's live match 104 and the next two.
        List<Sport> today = liveShows(-1, 3, new Date(), LiveShowManager.DEFAULT_SEARCH);
        assertEquals("[104, 105, 106]", ids(today).toString());
        Sport live = today.get(0);
        assertEquals(LiveShowManager.STATUS_STARTING, live.getStatus());
        assertEquals("尤文图斯", live.getTeam_1().getName());
        assertEquals(Integer.valueOf(1), live.getScore2());
        assertEquals(LiveShowManager.NO_FOLLOWED, live.getIsFollowed());

        // pull down: the earlier ones, nearest first; pull up: the later ones
        assertEquals("[103, 102]", ids(liveShows(-1, 2, live.getDate(), LiveShowManager.FORWARD_SEARCH)).toString());
        // Asking for 5 after 106 returns only three, 107 to 109, so a page can come back shorter
        // than the size asked for.
        assertEquals("[107, 108, 109]", ids(liveShows(-1, 5, today.get(2).getDate(), LiveShowManager.BACKWARD_SEARCH)).toString());
    }

    @Test
    public void followShowsInFavouritesAndScheduleUntilUnfollowed() throws Exception {
        // Follows 107 as the seed user; both the favourites and that user's schedule must then
        // show it.
        Object[] followed = follow(USER, 107, FollowSportManager.TYPE_FOLLOW);
        assertEquals("0", followed[0]);
        assertEquals(0, followed[2]); // done
        List<Sport> favourites = (List<Sport>) followList(USER, true)[2];
        assertEquals(Integer.valueOf(107), favourites.get(0).getId());
        assertEquals(LiveShowManager.FOLLOWED, favourites.get(0).getIsFollowed());
        List<Sport> schedule = liveShows(USER, 5, new Date(), LiveShowManager.DEFAULT_SEARCH);
        // The schedule of 5 from today runs 104 to 108, so 107 is in it; it is looked up by id
        // rather than by position.
        assertEquals(LiveShowManager.FOLLOWED, schedule.get(ids(schedule).indexOf(107)).getIsFollowed());

        // Cancelling answers status 0 as well, and the show then drops out of the favourites.
        assertEquals(0, follow(USER, 107, FollowSportManager.TYPE_FOLLOW_CANCEL)[2]);
        assertFalse(ids((List<Sport>) followList(USER, true)[2]).contains(107));
    }

    @Test
    public void watchingGivesStreamByRateAndGoesToHistory() throws Exception {
        Object[] replay = videoUrl(102, USER, 2);
        assertEquals("0", replay[0]);
        HashMap<String, String> map = (HashMap<String, String>) replay[1];
        assertTrue(map.get("videourl"), map.get("videourl").endsWith("/stream/102/1.m3u8")); // no rate 2: the one below
        // Match 102 is over, so islive is "0"; below, 105, still to come, gives "2", and 103 asks
        // for a fee of 200.
        assertEquals("0", map.get("islive"));
        assertEquals("0", map.get("fee"));
        assertEquals("欧冠小组赛 B组", map.get("sharetitle"));
        assertEquals("巴塞罗那 VS 巴黎圣日耳曼", map.get("shareDsc"));

        HashMap<String, String> paid = (HashMap<String, String>) videoUrl(103, USER, 3)[1];
        assertEquals("200", paid.get("fee"));
        // A null user still gets the stream map.
        assertEquals("2", ((HashMap<String, String>) videoUrl(105, null, 1)[1]).get("islive")); // still to come

        // History is newest first: 103, watched after 102, comes first. The call for 105 with no
        // user did not enter the seed user's history, or it would lead.
        List<Sport> history = (List<Sport>) followList(USER, false)[2];
        assertEquals(Integer.valueOf(103), history.get(0).getId());
        assertEquals(Integer.valueOf(102), history.get(1).getId());
    }

    @Test
    public void bannersAndHighlightsByLabelAndPage() throws Exception {
        final AtomicReference<Object[]> bannerReply = new AtomicReference<Object[]>();
        new BannerManager().GetBannerList(context, new BannerManager.BannerNotifyResult() {
            public void notifyResult(String code, String msg, List<Banner> banners) {
                bannerReply.set(new Object[]{code, msg, banners});
            }
        });
        // The first of the three banners is of the live type and points at match 104.
        List<Banner> banners = (List<Banner>) await(bannerReply)[2];
        assertEquals(3, banners.size());
        assertEquals(BannerManager.BANNER_TYPE_ZHIBO, banners.get(0).getClicktype());
        assertEquals("104", banners.get(0).getClickcontent());

        HighlightsManager manager = new HighlightsManager();
        final List<Object[]> pages = new ArrayList<Object[]>();
        // A fresh reference for each page keeps the first page's answer from being read as the
        // second's.
        for (int page = 1; page <= 2; page++) {
            final AtomicReference<Object[]> reply = new AtomicReference<Object[]>();
            HighlightsManager.HighlightsNotifyResult result = new HighlightsManager.HighlightsNotifyResult() {
                public void notifyResult(String code, String msg, List<Episode> episodes) {
                    reply.set(new Object[]{code, msg, episodes});
                }
            };
            manager.getNewsList(context, page, HighlightsManager.DEFAULT_PAGE_SIZE, result);
            pages.add(await(reply));
        }
        // Page 1 is full with 5 episodes and page 2 holds the last 2, seven highlights in all.
        assertEquals(5, ((List<Episode>) pages.get(0)[2]).size());
        List<Episode> second = (List<Episode>) pages.get(1)[2];
        assertEquals(2, second.size());
        assertEquals("赛前发布会：曼彻斯特城", second.get(1).getName());

        final AtomicReference<Object[]> aroundReply = new AtomicReference<Object[]>();
        // The around list is a separate feed whose first page starts at episode 301.
        manager.getArroundList(context, 1, HighlightsManager.DEFAULT_PAGE_SIZE, new HighlightsManager.HighlightsNotifyResult() {
            public void notifyResult(String code, String msg, List<Episode> episodes) {
                aroundReply.set(new Object[]{code, msg, episodes});
            }
        });
        List<Episode> around = (List<Episode>) await(aroundReply)[2];
        assertEquals(Integer.valueOf(301), around.get(0).getId());
        assertEquals(5, around.size());
    }

    @Test
    public void headIconGoesAsFilePartOfTheForm() throws Exception {
        File head = File.createTempFile("head", ".png");
        // Nine bytes that open like a PNG signature and include a carriage return, a line feed and
        // a zero byte, so the upload has to carry raw binary intact.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0, 1, 2};
        FileOutputStream out = new FileOutputStream(head);
        out.write(bytes);
        out.close();
        UpdateUserinfoReq req = new UpdateUserinfoReq();
        req.setUserid(USER);
        req.setOldpwd("abc123");
        req.setNewpwd("abc123");
        req.setNickname("新昵称");
        req.setHeadimage(head);
        // This call is synchronous and returns the response directly, so no callback or await is
        // used.
        BaseResponseBean<UpdateUserinfoRsp> rsp = ServiceFactory.getInstance(GameConfig.URL).excuteUpdateUserinfoService(req);
        assertEquals(0, rsp.getCode());
        assertEquals("新昵称", rsp.getData().getUser().getNickname());
        InputStream in = new URL(rsp.getData().getUser().getImageurl()).openStream();
        byte[] served = new byte[64];
        // A single read into a 64-byte buffer takes the nine bytes, and its length trims the
        // unused rest before comparing.
        int len = in.read(served);
        in.close();
        assertEquals(Arrays.toString(bytes), Arrays.toString(Arrays.copyOf(served, len)));
    }

    @Test
    public void unknownUserOrMatchAnswersCodeAndMessage() throws Exception {
        // Errors come back through the same callback with the code and message filled and the
        // payload null, not as an exception.
        Object[] noUser = follow(999999, 105, FollowSportManager.TYPE_FOLLOW);
        assertEquals("2", noUser[0]);
        assertEquals("用户不存在", noUser[1]);
        assertNull(noUser[2]);
        Object[] noMatch = follow(USER, 999, FollowSportManager.TYPE_FOLLOW);
        assertEquals("5", noMatch[0]);
        assertEquals("比赛不存在", noMatch[1]);
        // User -1, which the schedule accepted above, is answered as an unknown user by the
        // history list.
        Object[] loggedOut = followList(-1, false);
        assertEquals("2", loggedOut[0]);
        assertNull(loggedOut[2]);
        Object[] noVideo = videoUrl(999, USER, 1);
        assertEquals("5", noVideo[0]);
        // For an unknown match the map still arrives, only without a videourl entry.
        assertFalse(((HashMap<String, String>) noVideo[1]).containsKey("videourl"));
    }
}
