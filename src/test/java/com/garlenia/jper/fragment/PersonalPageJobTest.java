/*
 * Checks the personal pages against the test server. It covers the signed-in user's own page, the
 * released list's paging, and another author's page opened from the feed. openMe signs in, starts
 * Home and switches to the "me" tab. The draft upload tests reuse it. The server's public-video
 * total for seed-token-2, as seen by seed-token-1, confirms that locking a video hides it. The
 * released-list fragments are reached through private fields via the shared reflection helper.
 */
package com.garlenia.jper.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlenia.jper.Api;
import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.activity.HomeActivity;
import com.garlenia.jper.activity.PersonalActivity;
import com.garlenia.jper.activity.VideoDetailsActivity;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalPageJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    /**
     * Asks as seed-token-1 for the list of other_token seed-token-2 and returns its "total". Only
     * videos visible to another user are counted.
     */
    private int publicVideos() throws Exception {
        return Api.post(server, "user/user-videolist", "token", "seed-token-1", "other_token", "seed-token-2",
                "page", "1", "page_size", "10").get("total").getAsInt();
    }

    /** Signs in and opens the "me" tab of Home. */
    static PersonalFragment openMe(String token) {
        JobKit.logIn(token);
        HomeActivity home = JobKit.startHome();
        // tab_4 is the "me" tab. The fragment is found by its HomeActivity.FRAGMENT_me tag.
        JobKit.click(home, R.id.tab_4);
        return (PersonalFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.FRAGMENT_me);
    }

    @Test
    public void personalPageShowsTheUsersCountsAndReleasedListOpensAndLocksVideos() throws Exception {
        PersonalFragment me = openMe("seed-token-2");
        HomeActivity home = (HomeActivity) me.getActivity();
        // The video count is awaited first because the counts fill in only after the server
        // replies. Views 49, praises 6 and the nickname are then checked.
        Await.until(() -> "2".equals(me.videoNumTxt.getText().toString()));
        assertEquals("49", me.eyeNumTxt.getText().toString());
        assertEquals("6", me.praiseNumTxt.getText().toString());
        assertEquals("小林", me.nickNameTxt.getText().toString());
        assertEquals(2, me.viewPager.getAdapter().getCount());

        RecyclerView released = ((ReleasedProductionFragment) HomeFeedJobTest.field(me, "releasedProductionFragment")).recyclerView;
        Await.until(() -> released.getAdapter().getItemCount() == 2 && released.findViewHolderForAdapterPosition(0) != null);
        // Clicking the first row's cover opens details for seed-video-3 with canIDelete true,
        // because the page owner is viewing their own video.
        released.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.production_cover).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("seed-video-3", ((UserProductionResponse.RowsBean) details.getSerializableExtra("video_info")).getUuid());
        assertTrue(details.getBooleanExtra("canIDelete", false));

        assertEquals(2, publicVideos());
        // Locking the first row should drop the public total from 2 to 1.
        released.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.production_lock).performClick();
        Await.until(() -> {
            // publicVideos throws a checked exception, which is rethrown as IllegalStateException,
            // so a server failure ends the wait with an error.
            try {
                return publicVideos() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void releasedListLoadsMoreAgainAfterARefresh() throws Exception {
        PersonalFragment me = openMe("seed-token-2");
        ReleasedProductionFragment list = (ReleasedProductionFragment) HomeFeedJobTest.field(me, "releasedProductionFragment");
        Await.until(() -> list.recyclerView.getAdapter().getItemCount() == 2);
        ((OnLoadmoreListener) HomeFeedJobTest.field(list.smartRefreshLayout, "loadmoreListener")).onLoadmore(list.smartRefreshLayout);
        Await.until(() -> list.smartRefreshLayout.getRefreshFooter().isLoadmoreFinished());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first refresh's header closes
        // A refresh must clear the footer's finished flag, so loading more works again.
        list.smartRefreshLayout.autoRefresh();
        Await.until(() -> !list.smartRefreshLayout.getRefreshFooter().isLoadmoreFinished());
    }

    @Test
    public void tappingAFeedAuthorOpensTheirPageWithTheirCountsAndPublicVideos() throws Exception {
        JobKit.logIn("seed-token-1");
        HomeActivity home = JobKit.startHome();
        SelectListFragment feed = (SelectListFragment) home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_select");
        // Signed in as seed-token-1, the feed holds three rows. The first row's private headImg
        // view opens the author's page.
        Await.until(() -> ((RecyclerView.Adapter) HomeFeedJobTest.field(feed, "adapter")).getItemCount() == 3
                && feed.hotListRcy.findViewHolderForAdapterPosition(0) != null);
        ((View) HomeFeedJobTest.field(feed.hotListRcy.findViewHolderForAdapterPosition(0), "headImg")).performClick();
        // The intent the click started is used to build and set up PersonalActivity itself, so its
        // views can be read.
        PersonalActivity author = Robolectric.buildActivity(PersonalActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Await.until(() -> "2".equals(((TextView) HomeFeedJobTest.field(author, "videoNumTxt")).getText().toString()));
        assertEquals("阿青", ((TextView) HomeFeedJobTest.field(author, "nickNameTxt")).getText().toString());
        RecyclerView released = ((ReleasedProductionFragment) HomeFeedJobTest.field(author, "releasedProductionFragment")).recyclerView;
        Await.until(() -> released.getAdapter().getItemCount() == 2 && released.findViewHolderForAdapterPosition(0) != null);
        // On another user's page the lock button is hidden on each released row.
        assertEquals(View.GONE, released.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.production_lock).getVisibility());
    }
}
