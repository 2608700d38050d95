/*
 * Runs the drafts upload end to end against the test server. A draft row is saved in the local
 * database for a signed-in user, and the "me" tab's drafts page is opened. The upload button on
 * the first row is tapped, and the test waits on the database or a toast. Success is judged by the
 * server's released-video total for that user going from 1 to 2 and the draft row being deleted. A
 * refused upload must instead leave the draft in place and show the failure toast.
 */
package com.garlenia.jper.fragment;

import android.support.v7.widget.RecyclerView;

import com.garlenia.jper.Api;
import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.model.ProductionItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DraftUploadJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    /**
     * Returns the "total" field of the server's video list for seed-token-1, with page 1 and page
     * size 10.
     */
    private int released() throws Exception {
        return Api.post(server, "user/user-videolist", "token", "seed-token-1", "page", "1", "page_size", "10").get("total").getAsInt();
    }

    /** Saves a draft of the given user for a video just over one upload chunk. */
    private File saveDraft(String name, String token) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The file holds 1024 × 1024 + 5000 = 1,053,576 zero bytes.
            out.write(new byte[1024 * 1024 + 5000]);
        }
        ProductionItem draft = new ProductionItem();
        draft.setToken(token);
        draft.setTitle("my draft");
        draft.setFilePath(video.getPath());
        draft.setToPublic("1");
        // The draft is saved with LitePal's save, so the drafts page reads it from the database.
        draft.setAddTime(System.currentTimeMillis());
        draft.save();
        return video;
    }

    /** Signs in and opens the drafts page under "me", waiting for its first row. */
    private RecyclerView openDrafts(String token) throws Exception {
        PersonalFragment me = PersonalPageJobTest.openMe(token);
        // Page 1 of the "me" view pager is the drafts list. The fragment is reached through its
        // private field, because the test has no other handle on it.
        me.viewPager.setCurrentItem(1);
        RecyclerView drafts = ((UnReleasedProductionFragment) HomeFeedJobTest.field(me, "unReleasedProductionFragment")).recyclerView;
        // Waits until the list has bound its first row, so later clicks find a holder.
        Await.until(() -> drafts.findViewHolderForAdapterPosition(0) != null);
        return drafts;
    }

    @Test
    public void tappedDraftIsUploadedInChunksSubmittedAndLeavesTheDrafts() throws Exception {
        saveDraft("draft.mp4", "seed-token-1");
        RecyclerView drafts = openDrafts("seed-token-1");
        // Before the upload, the user has one released video.
        assertEquals(1, released());

        drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unreleased_upload).performClick();
        // The wait ends only when no draft for this token is left in the database.
        Await.until(() -> DataSupport.where("token = ?", "seed-token-1").find(ProductionItem.class).isEmpty());
        assertEquals(2, released());
        // The newest released row keeps the draft's title as old_title.
        assertEquals("my draft", Api.post(server, "user/user-videolist", "token", "seed-token-1", "page", "1", "page_size", "10")
                .getAsJsonArray("rows").get(0).getAsJsonObject().get("old_title").getAsString());
    }

    @Test
    public void draftIsUploadedWhenAnEmptyChunkFolderIsLeftFromAnEarlierUpload() throws Exception {
        File video = saveDraft("uploaded-before.mp4", "seed-token-1");
        // An empty directory named after the video is created under the external "chunks" folder
        // first. mkdirs returns true only if it created the directory, so the assertion also shows
        // it did not exist before.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir("chunks"), video.getName()).mkdirs());
        RecyclerView drafts = openDrafts("seed-token-1");

        drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unreleased_upload).performClick();
        Await.until(() -> DataSupport.where("token = ?", "seed-token-1").find(ProductionItem.class).isEmpty());
        assertEquals(2, released());
    }

    @Test
    public void draftStaysWhenTheServerRefusesItsVideoInfo() throws Exception {
        saveDraft("refused.mp4", "seed-token-3"); // the seed's frozen user: files are taken, video info refused
        RecyclerView drafts = openDrafts("seed-token-3");

        drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unreleased_upload).performClick();
        // The draft is checked only after this exact failure toast has appeared.
        Await.until(() -> ShadowToast.getLatestToast() != null && "上传失败，请稍后再试".equals(JobKit.toast()));
        assertEquals(1, DataSupport.where("token = ?", "seed-token-3").find(ProductionItem.class).size());
    }
}
