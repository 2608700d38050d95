/*
 * Opens an event's detail screen for the first event that the test server lists. It checks paging
 * to the end, the join button, opening and sharing a video, and that a praise survives a redraw.
 * openFirstEvent logs in and grants the camera permission. It then fetches the events with
 * Api.post, passes the first row as the "active_item" extra, and waits for two videos to load.
 * Both tests start from that state.
 */
package com.garlenia.jper.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlenia.jper.Api;
import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.model.ActiveItem;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDetailJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    private ActiveDetailActivity openFirstEvent() throws Exception {
        JobKit.logIn("seed-token-1");
        // The camera permission is granted up front, before the join click that must start
        // RecordActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActiveItem event = new Gson().fromJson(Api.post(server, "activity/activity-list").getAsJsonArray("rows").get(0), ActiveItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiveDetailActivity.class).putExtra("active_item", event);
        ActiveDetailActivity detail = Robolectric.buildActivity(ActiveDetailActivity.class, intent).setup().get();
        // Loading is asynchronous, so the helper returns only once the adapter holds both videos.
        Await.until(() -> detail.mActiveRecyclerView.getAdapter().getItemCount() == 2);
        return detail;
    }

    @Test
    public void eventDetailListsItsVideosToTheTotalJoinsAndOpensAVideo() throws Exception {
        ActiveDetailActivity detail = openFirstEvent();
        RecyclerView list = detail.mActiveRecyclerView;

        // Scrolling far past the end triggers a load-more. The count staying at 2 once the footer
        // reports finished shows that paging stops at the event's total.
        list.scrollBy(0, 100000);
        Await.until(() -> detail.mRefreshLayout.getRefreshFooter().isLoadmoreFinished());
        assertEquals(2, list.getAdapter().getItemCount());

        JobKit.click(detail, R.id.btn_active_detail_join);
        Intent record = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        // The join intent carries the event's tag, "101" in the test data.
        assertEquals("101", record.getStringExtra("event_tag"));

        // After the long scroll, position 0 may have no view holder, so the list is scrolled back
        // and polled until one exists.
        list.scrollToPosition(0);
        Await.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_active_header_layout).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("seed-video-1", ((UserProductionResponse.RowsBean) video.getSerializableExtra("video_info")).getUuid());

        // Sharing a row stays on this screen and only reveals the share layout.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_active_item_share).performClick();
        assertEquals(View.VISIBLE, detail.shareLayout.getVisibility());
    }

    @Test
    public void praisedVideoKeepsItsNewCountWhenRedrawnAndOpened() throws Exception {
        ActiveDetailActivity detail = openFirstEvent();
        RecyclerView list = detail.mActiveRecyclerView;
        Await.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView praise = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_active_item_praise);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_active_item_heart).performClick();
        Await.until(() -> praise.getText().toString().startsWith("4"));

        list.getAdapter().notifyItemChanged(0);
        // The wait also requires no layout in progress and no pending adapter updates, so the
        // holder read next is the rebound one.
        Await.until(() -> list.findViewHolderForAdapterPosition(0) != null && !list.isComputingLayout() && !list.hasPendingAdapterUpdates());
        TextView redrawn = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_active_item_praise);
        assertTrue(redrawn.getText().toString().startsWith("4"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_active_header_layout).performClick();
        assertEquals(4, ((UserProductionResponse.RowsBean) shadowOf(detail).getNextStartedActivity().getSerializableExtra("video_info")).getPraise());
    }
}
