/*
 * Opens the details screen for the user's own deletable video and checks play counting, liking,
 * pushing to Toutiao and deletion against the test server. plays reads the account's play count
 * from the server, and confirm presses the latest dialog's positive button and idles the looper.
 * The push is tried twice in order: first with the Toutiao binding off, which leads to the binding
 * screen, then with it on, which pushes.
 */
package com.garlenia.jper.activity;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.garlenia.jper.Api;
import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    /**
     * Posts the seed token to the user-video-data endpoint and reads data.video_vv as an int; a
     * missing field throws.
     */
    private int plays() throws Exception {
        return Api.post(server, "user/user-video-data", "token", "seed-token-1").getAsJsonObject("data").get("video_vv").getAsInt();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownVideoPlaysIsCountedLikedPushedAndDeleted() throws Exception {
        JobKit.logIn("seed-token-1");
        KeyStoreUtils.saveTouTiaoBinding(false);
        String url = server.getUrl() + "/files/seed-video-1.mp4";
        // Registers a 15000 ms length for the video URL so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(15000, 0));
        // Gson parses the single-quoted JSON leniently into a RowsBean that starts with 3 praises.
        UserProductionResponse.RowsBean bean = new Gson().fromJson("{uuid:'seed-video-1',video_url:'" + url
                + "',praise:3,width:720,height:1280}", UserProductionResponse.RowsBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class)
                .putExtra("video_info", bean).putExtra("canIDelete", true);
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        // Polls until the server's play count reads 21, which depends on the screen reporting this
        // view; reflection and network exceptions are wrapped because the condition cannot throw
        // checked exceptions.
        Await.until(() -> {
            try {
                return plays() == 21;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        JobKit.click(details, R.id.icon_praise);
        // Liking raises the shown praise total from 3 to 4 once the server answers.
        Await.until(() -> "4".equals(details.praiseTotalTxt.getText().toString()));

        // With the Toutiao binding off, choosing Toutiao shows a dialog, and confirming it opens
        // ThirdPartyPushActivity instead of pushing.
        JobKit.click(details, R.id.icon_share);
        JobKit.click(details, R.id.toutiao);
        confirm();
        assertEquals(ThirdPartyPushActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // With the binding on, the same path pushes the video and shows the success message.
        KeyStoreUtils.saveTouTiaoBinding(true);
        JobKit.click(details, R.id.icon_share);
        JobKit.click(details, R.id.toutiao);
        Await.until(() -> JobKit.shows(details, "推送成功"));

        // Confirming delete finishes the screen with RESULT_OK and refresh_page true, and the
        // server then lists no videos for the account.
        JobKit.click(details, R.id.delete);
        confirm();
        Await.until(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("refresh_page", false));
        assertEquals(0, Api.post(server, "user/user-videolist", "token", "seed-token-1").get("total").getAsInt());
    }
}
