/*
 * Checks the activity-ad screen against the stub server. The ad's video file is placed on disk
 * beforehand, and its length is registered with ShadowMediaPlayer. The test then starts the screen
 * with an AppInitResponse as JSON and hands the video view a surface by hand. After that, a tap on
 * the jump area is expected to open the ad's out URL in WebPageActivity, finish the screen and,
 * asynchronously, reach the server as one click.
 */
package com.garlenia.jper.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.model.Response.AppInitResponse;
import com.garlenia.jper.model.WebPageInfo;
import com.garlenia.jper.utils.FileDownManger;
import com.garlenia.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityAdJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the stub server's static `running` instance and its private `counts` map through
     * reflection, holding that instance's monitor while it reads. The key is
     * "click-advertisement:" plus the ad id, and the result is null until the server has counted a
     * click.
     */
    private Integer clicks(String id) throws Exception {
        Field running = StubServer.class.getDeclaredField("running");
        Field counts = StubServer.class.getDeclaredField("counts");
        running.setAccessible(true);
        counts.setAccessible(true);
        synchronized (running.get(null)) {
            return ((Map<String, Integer>) counts.get(running.get(null))).get("click-advertisement:" + id);
        }
    }

    @Test
    public void playsTheAdCountsTheClickAndOpensItsLink() throws Exception {
        AppInitResponse.RowsBean ad = new AppInitResponse.RowsBean();
        ad.setAdvertisement_id("ad-7");
        ad.setAdvertisement_title("夏日");
        ad.setAdvertisement_video(server.getUrl() + "/files/ad-7.mp4");
        ad.setAdvertisement_jump_type(1);
        ad.setAdvertisement_out_url("http://127.0.0.1/page");
        AppInitResponse init = new AppInitResponse();
        init.setActivate_Advertisement_id("ad-7");
        init.setRows(Collections.singletonList(ad));
        File video = new File(FileDownManger.getBasePaht(ad.getAdvertisement_video(), app));
        // A one-byte file at the path FileDownManger derives from the video URL. The MediaInfo
        // that follows registers that path with a 3000 ms duration and no preparation delay, so
        // ShadowMediaPlayer can prepare it.
        Files.write(video.toPath(), new byte[]{1});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(video.getAbsolutePath())),
                new ShadowMediaPlayer.MediaInfo(3000, 0));

        // The screen takes its ad list as JSON in the ActivityAdData extra, with the active
        // advertisement id pointing at ad-7.
        ActivityAdActivity screen = Robolectric.buildActivity(ActivityAdActivity.class, new Intent(app, ActivityAdActivity.class)
                .putExtra(ActivityAdActivity.ActivityAdData, JSON.toJSONString(init))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No real surface exists on the host, so the texture-ready callback is called directly
        // with a 720 by 1280 size.
        screen.videoView.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.imgAd.getVisibility());

        screen.layTo.performClick();
        // The application shadow records activities started from any context, so the web screen
        // started by the ad screen shows up here.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", ((WebPageInfo) web.getSerializableExtra("web_page_info")).getUrl());
        assertTrue(screen.isFinishing());
        // The click report comes back from another thread. Await polls up to 1000 times, 10 ms
        // apart, until the stub has counted exactly one click for ad-7.
        Await.until(() -> {
            try {
                return Integer.valueOf(1).equals(clicks("ad-7"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
