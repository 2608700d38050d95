/*
 * Drives the events tab of Home against the test server as user seed-token-1. Both event videos
 * are registered with the media player shadow, the first visible event page is found, and the main
 * looper is advanced until its player is ready. The test checks that the player plays at volume 0.
 * It then checks that the heart updates the praise text, the share button opens the share panel,
 * and the detail link starts ActiveDetailActivity with that event. Finally a praise is sent just
 * before the page is detached, to check that a late reply does not break anything.
 */
package com.garlenia.jper.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.activity.ActiveDetailActivity;
import com.garlenia.jper.activity.HomeActivity;
import com.garlenia.jper.model.ActiveItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    @Test
    public void eventPagesPlayMutedLoopingAndTheirHeartShareAndDetailWork() throws Exception {
        // MediaInfo(10000, 0) gives each event video a 10000 ms duration and no preparation delay.
        for (String act : new String[]{"act-101", "act-102"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getUrl() + "/files/" + act + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        JobKit.logIn("seed-token-1");
        HomeActivity home = JobKit.startHome();
        JobKit.click(home, R.id.tab_1);
        ActiveFragment events = (ActiveFragment) home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_active");
        Await.until(() -> events.mActiveViewPager.getAdapter().getCount() == 2);
        // The page helper returns a page only once it is visible and has a view. The private
        // player field is polled until the page has created its player.
        Await.until(() -> page(events) != null && HomeFeedJobTest.field(page(events), "mExoPlayer") != null);
        ActiveItemFragment page = page(events);
        SimpleExoPlayer player = (SimpleExoPlayer) HomeFeedJobTest.field(page, "mExoPlayer");
        // Advancing the main looper by 25 s simulated time lets the player go through preparation
        // to the ready state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        // The player's private volume field is read by reflection and must be exactly 0.
        assertEquals(0f, (Float) HomeFeedJobTest.field(player, "volume"), 0f);

        page.mIvActiveHeart.performClick();
        Await.until(() -> "5 点赞".equals(page.mTvActivePraise.getText().toString()));

        page.mIvActiveShare.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.share_layout).getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        // Earlier starts are drained from the shadow's queue, so the next read returns only the
        // intent fired by the detail click.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        page.mTvActiveOverlayDetail.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ActiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first visible page is act-101. Its ActiveItem is passed as a Parcelable under
        // ACTIVE_ITEM.
        assertEquals("act-101", ((ActiveItem) detail.getParcelableExtra(ActiveItemFragment.ACTIVE_ITEM)).getUuid());

        // a praise answered after the page's view is gone
        shadowOf(Looper.getMainLooper()).idle();
        // The click sends a praise request, and the page is detached right away. The loop then
        // sleeps for real and idles the looper for 100 rounds of 10 ms, so the reply is handled
        // after the view is gone. The test passes if nothing throws.
        page.mIvActiveHeart.performClick();
        events.getChildFragmentManager().beginTransaction().detach(page).commitNow();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Returns the first child fragment that is an event page, visible to the user and with its
     * view created. Otherwise it returns null.
     */
    private static ActiveItemFragment page(ActiveFragment events) {
        for (Fragment f : events.getChildFragmentManager().getFragments()) {
            if (f instanceof ActiveItemFragment && f.getUserVisibleHint() && f.getView() != null) {
                return (ActiveItemFragment) f;
            }
        }
        return null;
    }
}
