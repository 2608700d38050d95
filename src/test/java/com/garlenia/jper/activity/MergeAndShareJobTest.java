package com.garlenia.jper.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Size;
import android.widget.EditText;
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
import com.garlenia.jper.utils.MergeMultipleUtils;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.model.MediaBean;
import com.garlenia.opengl.utils.StorageUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MergeAndShareJobTest.Merges.class, instrumentedPackages = "com.garlenia.jper.utils")
public class MergeAndShareJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    static Handler mergeHandler;
    static Object[] mergeCall;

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

    @Test
    public void mergedVideoIsUploadedTitledSubmittedAndHomeFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobKit.logIn("seed-token-1");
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
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("/sdcard/a.mp4", ((List<MediaBean>) mergeCall[0]).get(0).getOriginalPath());
        assertEquals(new Size(720, 1280), mergeCall[3]);
        assertSame(ScreenType.SCREEN_TYPE_9_16, mergeCall[4]);
        mergeHandler.sendMessage(mergeHandler.obtainMessage(MergeAndShareActivity.MSG_CHECK_PROGRESS, 40, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, ((ProgressBar) share.findViewById(R.id.progressBar)).getProgress());

        File out = new File(StorageUtil.DECORATE_DIR, "decorate_1.mp4");
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            o.write(new byte[1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(out.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        Message done = mergeHandler.obtainMessage(MergeAndShareActivity.MSG_UPLOAD);
        Bundle data = new Bundle();
        data.putString("filePath", out.getPath());
        data.putString("thumbPath", "");
        data.putString("outPath", out.getPath());
        done.setData(data);
        mergeHandler.sendMessage(done);
        Await.until(() -> share.getCurrentState() == MergeAndShareActivity.STATE_UPLOAD_FINISHED);

        EditText title = share.findViewById(R.id.editTitle);
        title.setText("一二三四五六七八九十一二三四五六七八九十多余");
        share.viewPager.setCurrentItem(1);
        for (android.support.v4.app.Fragment page : share.getSupportFragmentManager().getFragments()) {
            if (page instanceof ShareLabelFragment) {
                page.getView().findViewById(R.id.next).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, share.viewPager.getCurrentItem());
        JobKit.click(share, R.id.finish);
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        String videos = Api.post(server, "user/user-videolist", "token", "seed-token-1").toString();
        assertTrue(videos, videos.contains("\"一二三四五六七八九十一二三四五六七八九十\""));
    }
}
