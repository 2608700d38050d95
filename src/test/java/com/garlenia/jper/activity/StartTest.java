/*
 * Follows the app's start path from the launcher Intent. On first run it plays the boot video; on
 * later runs an unpaid user sees the ad screen and a paid user goes straight home. start builds
 * the Activity an Intent names through full setup and idles the looper, and next returns the class
 * of the screen a given activity launched, or null. Each test stores the boot-video flag through
 * KeyStoreUtils first. ShadowMediaPlayer is primed with media info or an exception for the raw
 * splash video, so playback can run without a real decoder.
 */
package com.garlenia.jper.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;

import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.garlenia.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    /** Starts the screen the Intent names, as the launcher or the previous screen would. */
    private static Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named component is not an Activity; idling
        // afterwards runs the work the screen posted at start.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher Intent is resolved from the package manager, so each test starts at
        // whichever screen the manifest marks as the launcher.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static String next(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Returns null when nothing was started, so the tests can assert that the screen is still
        // waiting.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunPlaysTheBootVideoOnceAndSkipGoesHome() throws Exception {
        KeyStoreUtils.saveKeyShowBootVideo(true);
        Application app = RuntimeEnvironment.getApplication();
        // Gives the splash video a 5000 ms length under the same resource URI the screen plays, so
        // the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.garlenia.jper/" + R.raw.splash_video)),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Captures the shadow of the player the screen creates so its state can be checked; a
        // one-element array is used because the lambda can only assign through an effectively
        // final reference.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);

        SplashActivity splash = (SplashActivity) start(launcher());
        // The video surface becoming available is delivered by hand, which lets playback begin.
        splash.videoView.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        // While the video plays, no next screen is started, and the flag is already cleared so the
        // video plays only once.
        assertNull(next(splash));
        assertFalse(KeyStoreUtils.getKeyShowBootVideo());

        // Skipping goes home, finishes the splash screen and brings the player to its END state.
        splash.findViewById(R.id.skip).performClick();
        assertEquals(HomeActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    @Test
    public void bootVideoThatFailsToPlayGoesHome() throws Exception {
        KeyStoreUtils.saveKeyShowBootVideo(true);
        Application app = RuntimeEnvironment.getApplication();
        // A read error on the video's data source makes playback fail, and the screen must still
        // go home.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse("android.resource://com.garlenia.jper/" + R.raw.splash_video)),
                new IOException("unreadable video"));

        SplashActivity splash = (SplashActivity) start(launcher());
        splash.videoView.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunShowsTheAdToUnpaidUsersAndNoFillGoesHome() throws Exception {
        // With the flag off, the splash screen finishes and hands over to SplashAdActivity, which
        // goes home when it has no ad to show.
        KeyStoreUtils.saveKeyShowBootVideo(false);
        JobKit.logIn("seed-token-1");
        Activity splash = start(launcher());
        assertTrue(splash.isFinishing());
        Activity ad = start(shadowOf(splash).getNextStartedActivity());
        assertTrue(ad instanceof SplashAdActivity);
        assertEquals(HomeActivity.class.getName(), next(ad));
        assertTrue(ad.isFinishing());

        // The account is marked paid on the server, and logging in again through NetClient
        // refreshes the pay mark in UserManager; after that, the launcher path goes straight to
        // HomeActivity.
        StubServer.setPayMark("seed-token-1", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        NetClient.getInstance().login("weixin", "seed-code-1", "", "", "", "", "login", login);
        Await.until(() -> UserManager.getInstance().isPayMark());
        assertEquals(HomeActivity.class.getName(), next(start(launcher())));
    }
}
