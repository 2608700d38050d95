/*
 * Exercises the merge-and-share screen with the merge and trim engines replaced by shadows that
 * only record their arguments. The tests play the merge's progress and its completion by sending
 * messages to the recorded handler. start() opens the screen with one 5-second clip. merged()
 * writes an output file with a chosen duration and posts MSG_UPLOAD, after which the tests check a
 * successful upload, a failed upload and the share actions. The static fields are written by the
 * shadows during start() and read by the tests, so start() must run before merged() or before any
 * assertion on mergeCall.
 */
package com.garlenia.jper.activity;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Size;
import android.widget.EditText;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

import com.garlenia.jper.Api;
import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.MediaStoreFake;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.fragment.ShareLabelFragment;
import com.garlenia.jper.model.ProductionItem;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.garlenia.jper.utils.MergeMultipleUtils;
import com.garlenia.opengl.OnTrimVideoListener;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.model.MediaBean;
import com.garlenia.opengl.utils.StorageUtil;
import com.garlenia.opengl.utils.TrimVideoUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The utils packages are listed as instrumented so that Merges and Trims can replace
 * MergeMultipleUtils and TrimVideoUtils, which live there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MergeAndShareJobTest.Merges.class, MergeAndShareJobTest.Trims.class},
        instrumentedPackages = {"com.garlenia.jper.utils", "com.garlenia.opengl.utils"})
public class MergeAndShareJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    // Handler that the screen passes to the MergeMultipleUtils constructor; messages sent on it
    // reach the screen as if the merge had sent them.
    static Handler mergeHandler;
    // Arguments of the last Start call, in the order videos, audios, filters, size, screen type;
    // each call overwrites them.
    static Object[] mergeCall;
    // Arguments of the last trimVideo call: source, destination, start ms, end ms, the audio flag
    // and the video flag. The listener is not kept, so the trim never reports back.
    static Object[] trimCall;

    /** The merge (GL and codec work, device only) is recorded here instead of run. */
    @Implements(MergeMultipleUtils.class)
    public static class Merges {
        @Implementation
        protected void __constructor__(Context context, Handler handler) {
            mergeHandler = handler;
        }

        @Implementation
        protected void Start(List<MediaBean> videos, List<?> audios, List<?> filters, Size size, ScreenType screenType) {
            mergeCall = new Object[]{videos, audios, filters, size, screenType};
        }
    }

    /** The clip engine (codec work, device only): the call is recorded. */
    @Implements(TrimVideoUtils.class)
    public static class Trims {
        @Implementation
        protected static void trimVideo(String src, String dst, long startMs, long endMs, boolean audio, boolean video, OnTrimVideoListener l) {
            trimCall = new Object[]{src, dst, startMs, endMs, audio, video};
        }
    }

    // Installs MediaStoreFake and sets the 9:16 screen type before the activity is built, because
    // the merge size recorded by Start is checked against that type as 720x1280. The single clip
    // is a type 2 bean of 5000 ms whose end position is also 5000. The audio and filter lists are
    // empty.
    private static MergeAndShareActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreFake.install();
        JPerHelper.getInstance().setScreenType(ScreenType.SCREEN_TYPE_9_16);
        MediaBean clip = new MediaBean();
        clip.setOriginalPath("/sdcard/a.mp4");
        clip.setTime(5000);
        clip.setEndPosition(5000);
        clip.setType(2);
        ArrayList<MediaBean> clips = new ArrayList<>();
        clips.add(clip);
        MergeAndShareActivity share = Robolectric.buildActivity(MergeAndShareActivity.class,
                new Intent(app, MergeAndShareActivity.class).putParcelableArrayListExtra("media_beans", clips)
                        .putParcelableArrayListExtra("audio_beans", new ArrayList<MediaBean>())
                        .putParcelableArrayListExtra("filter_beans", new ArrayList<MediaBean>())).setup().get();
        // Idles the main looper so that any work posted during setup has run before a test reads
        // mergeCall.
        shadowOf(Looper.getMainLooper()).idle();
        return share;
    }

    /** The merge ends with a video of this length (ms); its path. */
    private static String merged(String ms) throws Exception {
        // The output is always decorate_1.mp4 under StorageUtil.DECORATE_DIR. The 1 KB of zero
        // bytes makes the file non-empty, and its duration comes only from the metadata registered
        // for that path.
        File out = new File(StorageUtil.DECORATE_DIR, "decorate_1.mp4");
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            o.write(new byte[1024]);
        }
        // The ms string, for example "6000" or "12000", becomes the duration that a
        // MediaMetadataRetriever reports for this path.
        ShadowMediaMetadataRetriever.addMetadata(out.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
        // The MSG_UPLOAD message carries filePath and outPath set to the file's path and an empty
        // thumbPath. Sending it on mergeHandler plays the merge's completion.
        Message done = mergeHandler.obtainMessage(MergeAndShareActivity.MSG_UPLOAD);
        Bundle data = new Bundle();
        data.putString("filePath", out.getPath());
        data.putString("thumbPath", "");
        data.putString("outPath", out.getPath());
        done.setData(data);
        mergeHandler.sendMessage(done);
        return out.getPath();
    }

    @Test
    public void mergedVideoIsUploadedTitledSubmittedAndHomeFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobKit.logIn("seed-token-1");
        MergeAndShareActivity share = start();
        assertEquals("/sdcard/a.mp4", ((List<MediaBean>) mergeCall[0]).get(0).getOriginalPath());
        assertEquals(new Size(720, 1280), mergeCall[3]);
        assertSame(ScreenType.SCREEN_TYPE_9_16, mergeCall[4]);
        // MSG_CHECK_PROGRESS with arg1 set to 40 must show as 40 on the progress bar once the
        // looper has idled.
        mergeHandler.sendMessage(mergeHandler.obtainMessage(MergeAndShareActivity.MSG_CHECK_PROGRESS, 40, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, ((ProgressBar) share.findViewById(R.id.progressBar)).getProgress());

        merged("6000");
        // With the valid seed token, the upload is expected to reach STATE_UPLOAD_FINISHED.
        Await.until(() -> share.getCurrentState() == MergeAndShareActivity.STATE_UPLOAD_FINISHED);

        EditText title = share.findViewById(R.id.editTitle);
        // The title is 22 characters long, but the server's list is expected to hold only its
        // first 20, so the submitted title is cut to 20 characters.
        title.setText("一二三四五六七八九十一二三四五六七八九十多余");
        // Page 1 holds the label fragment. The next button is clicked on every ShareLabelFragment
        // found, after which the pager must be on page 2.
        share.viewPager.setCurrentItem(1);
        for (android.support.v4.app.Fragment page : share.getSupportFragmentManager().getFragments()) {
            if (page instanceof ShareLabelFragment) {
                page.getView().findViewById(R.id.next).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, share.viewPager.getCurrentItem());
        JobKit.click(share, R.id.finish);
        // Home is started through the application, so the test waits until the application's
        // shadow holds a started intent before taking it.
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Asks the server for this user's video list to confirm that the submission stored the
        // shortened title.
        String videos = Api.post(server, "user/user-videolist", "token", "seed-token-1").toString();
        assertTrue(videos, videos.contains("\"一二三四五六七八九十一二三四五六七八九十\""));
    }

    @Test
    public void failedUploadIsKeptUnreleasedAndOpensTheUnreleasedPage() throws Exception {
        // An unknown token makes the upload fail, which is expected to raise an AlertDialog.
        JobKit.logIn("no-such-token");
        start();
        String path = merged("6000");
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyReleaseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("go_to_unreleased_page", false));
        // The merged file must be kept in LitePal storage as the last ProductionItem, with the
        // path that merged() returned.
        List<ProductionItem> kept = DataSupport.findAll(ProductionItem.class);
        assertEquals(path, kept.get(kept.size() - 1).getFilePath());
    }

    @Test
    public void afterUploadSharesToWeChatCopiesLinkPushesAndClipsTenSeconds() throws Exception {
        JobKit.logIn("seed-token-1");
        JobKit.installWeChat();
        // Only the Weibo binding is on, while Toutiao and iQiyi are off; one-key share is then
        // expected to show bind_push_success.
        KeyStoreUtils.saveWeiBoBinding(true);
        KeyStoreUtils.saveTouTiaoBinding(false);
        KeyStoreUtils.saveIQiYiBinding(false);
        // Cleared so that the wait below sees only the trim started by the clip button.
        trimCall = null;
        MergeAndShareActivity share = start();
        // A 12000 ms video, which is longer than the 10000 ms clip asserted below.
        String path = merged("12000");
        Await.until(() -> share.getCurrentState() == MergeAndShareActivity.STATE_UPLOAD_FINISHED);
        JobKit.click(share, R.id.weixin);
        Await.until(() -> !JobKit.sent.isEmpty());
        SendMessageToWX.Req wx = (SendMessageToWX.Req) JobKit.sent.get(0);
        // WXSceneSession sends the share to a chat. The webpage URL's text after "uuid=" is the
        // video id that is later looked for in the server list.
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene);
        String url = ((WXWebpageObject) wx.message.mediaObject).webpageUrl;
        // If the URL ended right after "uuid=", uuid would be empty, and the final assertion
        // rejects that case.
        String uuid = url.substring(url.indexOf("uuid=") + 5);
        JobKit.click(share, R.id.copy_link);
        ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link must put the same URL on the clipboard.
        assertEquals(url, clip.getText().toString());
        JobKit.click(share, R.id.one_key_share);
        Await.until(() -> JobKit.shows(share, share.getString(R.string.bind_push_success)));
        JobKit.click(share, R.id.pyq_video_progress_bar);
        Await.until(() -> trimCall != null);
        assertEquals(path, trimCall[0]);
        // The destination must be CLIP_DIR followed by "/share_", an 8-digit group, an underscore
        // and a 6-digit group, as in share_12345678_123456.mp4. Pattern.quote keeps the directory
        // part literal.
        assertTrue((String) trimCall[1], ((String) trimCall[1]).matches(Pattern.quote(StorageUtil.CLIP_DIR + "/share_") + "\\d{8}_\\d{6}\\.mp4"));
        // The clip must cover 0 to 10000 ms of the 12000 ms video, with both the audio and video
        // flags true.
        assertEquals(Arrays.asList(0L, 10000L, true, true), Arrays.asList(trimCall).subList(2, 6));
        String videos = Api.post(server, "user/user-videolist", "token", "seed-token-1").toString();
        // The server list must now contain the uuid and a share_to of weixin, which shows the
        // WeChat share was recorded.
        assertTrue(videos, !uuid.isEmpty() && videos.contains(uuid) && videos.contains("\"share_to\":\"weixin\""));
    }
}
