/*
 * Exercises the Home feed against the test server while signed out. The feed loads, the row in
 * view plays, a refresh draws from the feed's random source, and scrolling to the end loads a grid
 * row whose cells open video details. A second test turns the network off and waits for the
 * weak-network tip. The shared field helper reads private fields by reflection and is also used by
 * the other job tests in this package. The network monitor singleton is reset around every test so
 * no test sees another test's context.
 */
package com.garlenia.jper.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.garlenia.jper.Api;
import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.activity.HomeActivity;
import com.garlenia.jper.activity.VideoDetailsActivity;
import com.garlenia.jper.adapter.HotListAdapter;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.garlenia.jper.network.LiveNetworkMonitor;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    /** The monitor keeps the first context it was given; the network-off one must not outlive its test. */
    @Before
    @After
    public void freshNetworkMonitor() throws Exception {
        // Sets the static mInstance field to null, so the next use builds a new monitor. This runs
        // both before and after each test.
        Field monitor = LiveNetworkMonitor.class.getDeclaredField("mInstance");
        monitor.setAccessible(true);
        monitor.set(null, null);
    }

    @Before
    public void setUp() {
        // logIn(null) starts each test with no user token.
        JobKit.logIn(null);
        for (String name : new String[]{"seed-video-1", "seed-video-2", "seed-video-3", "j1"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getUrl() + "/files/" + name + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
    }

    /**
     * getDeclaredField searches only the object's own runtime class, so fields inherited from a
     * superclass are not found. Reflection failures are rethrown unchecked, so lambdas can use
     * this helper.
     */
    static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only rows attached to the list are scanned. It returns the nested "grid" list of the first
     * GridHolder, or null while no grid row is on screen.
     */
    private static RecyclerView gridRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            if (row instanceof HotListAdapter.GridHolder) {
                return (RecyclerView) HomeFeedJobTest.field(row, "grid");
            }
        }
        return null;
    }

    @Test
    public void feedLoadsPlaysTheRowInViewAndPagesToTheDaysRecommendGrid() throws Exception {
        // An extra secret video j1 is submitted for seed-token-1 before Home starts.
        Api.post(server, "user/submit-video-info", "token", "seed-token-1", "video_url", "j1.mp4", "title", "j1", "is_secret", "1");
        HomeActivity home = JobKit.startHome();
        SelectListFragment feed = (SelectListFragment) home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_select");
        RecyclerView list = feed.hotListRcy;
        RecyclerView.Adapter rows = (RecyclerView.Adapter) field(feed, "adapter");
        // Waits for four feed rows.
        Await.until(() -> rows.getItemCount() == 4);
        Field dice = SelectListFragment.class.getDeclaredField("random");
        dice.setAccessible(true);
        AtomicInteger rolls = new AtomicInteger();
        // The feed's random source is replaced with one that always returns 0 and counts its
        // calls. The refresh below is then predictable and can be seen.
        dice.set(feed, new Random() {
            @Override
            public int nextInt(int bound) {
                rolls.incrementAndGet();
                return 0;
            }
        });
        // The pull-to-refresh handler is read from PtrFrameLayout's private field and started
        // directly, in place of a drag gesture.
        Field pull = PtrFrameLayout.class.getDeclaredField("ptrHandler");
        pull.setAccessible(true);
        ((PtrDefaultHandler) pull.get(feed.ptrLayout)).onRefreshBegin(feed.ptrLayout);
        // Exactly one nextInt call shows that the refresh used the random source once.
        Await.until(() -> rolls.get() == 1);
        Await.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The player is reached through the row's private videoView and its isPlayingPlayer field.
        SimpleExoPlayer player = (SimpleExoPlayer) field(field(list.findViewHolderForAdapterPosition(0), "videoView"), "isPlayingPlayer");
        Await.until(() -> player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady());

        list.smoothScrollToPosition(3);
        // Three seconds of main-looper time let the smooth scroll settle before row 3's player is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SimpleExoPlayer inView = (SimpleExoPlayer) field(field(list.findViewHolderForAdapterPosition(3), "videoView"), "isPlayingPlayer");
        Await.until(() -> inView.getPlaybackState() == Player.STATE_READY && inView.getPlayWhenReady());
        // Scrolling far past the end loads one more row, taking the count from 4 to 5. That fifth
        // row is the grid.
        list.scrollBy(0, 100000);
        Await.until(() -> rows.getItemCount() == 5);
        list.scrollToPosition(4);
        Await.until(() -> gridRow(list) != null);
        RecyclerView grid = gridRow(list);
        // The grid is expected to hold two cells. Clicking the first one starts
        // VideoDetailsActivity with a RowsBean under "video_info".
        Await.until(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(((UserProductionResponse.RowsBean) details.getSerializableExtra("video_info")).getOnline_date().startsWith("2024-07-01"));
    }

    @Test
    public void withTheNetworkOffTheWeakNetworkTipShows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, which is the case the tip depends on.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = JobKit.startHome();
        Await.until(() -> JobKit.shows(home, "您的网络连接出现问题，请检查网络设置"));
    }
}
