/*
 * Checks the recommend-to-friends panel on the settings page: a WeChat chat share, a WeChat
 * timeline share and a Weibo share, each counted by the server. setUp logs out and installs WeChat
 * through JobKit. share opens the panel and taps a target, and the requests passed to the WeChat
 * SDK are read back from JobKit.sent in send order. shareCounts reads the server's counters
 * directly.
 */
package com.garlenia.jper.activity;

import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.server.StubServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    @Before
    public void setUp() throws Exception {
        JobKit.logIn(null);
        JobKit.installWeChat();
    }

    /**
     * Reads StubServer's static running instance and its private counts map by reflection and sums
     * only the keys that start with "share-case:"; for example, {"share-case:a":1,
     * "share-case:b":2, "other":5} gives 3. The loop holds the instance's lock, so no code
     * synchronized on that instance can change the map mid-sum.
     */
    @SuppressWarnings("unchecked")
    private static int shareCounts() throws Exception {
        Field running = StubServer.class.getDeclaredField("running");
        Field counts = StubServer.class.getDeclaredField("counts");
        running.setAccessible(true);
        counts.setAccessible(true);
        Object stub = running.get(null);
        synchronized (stub) {
            int n = 0;
            for (Map.Entry<String, Integer> e : ((Map<String, Integer>) counts.get(stub)).entrySet()) {
                n += e.getKey().startsWith("share-case:") ? e.getValue() : 0;
            }
            return n;
        }
    }

    private static void share(HomeActivity home, int target) {
        JobKit.click(home, R.id.recommend_to_friends_layout);
        // The panel must be showing before a target can be tapped.
        assertTrue(home.shareLayout.isShown());
        JobKit.click(home, target);
    }

    @Test
    public void recommendSharesToWeixinTimelineAndWeiboAndCountsEach() throws Exception {
        HomeActivity home = JobKit.startSettings();

        share(home, R.id.weixin);
        share(home, R.id.pengyouquan);
        // Request 0 is the chat share and request 1 the timeline share; while logged out, the
        // message title is the logged-out recommend text.
        SendMessageToWX.Req session = (SendMessageToWX.Req) JobKit.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) JobKit.sent.get(1)).scene);
        assertEquals(home.getString(R.string.recommend_title_logout), session.message.title);
        share(home, R.id.weibo);
        // The Weibo share must end in the share_failed toast.
        assertEquals(home.getString(R.string.share_failed), JobKit.toast());

        // All three taps, the failed Weibo one included, must reach the server's share count;
        // reflection exceptions are wrapped because the polled condition cannot throw checked
        // exceptions.
        Await.until(() -> {
            try {
                return shareCounts() == 3;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
