package com.garlenia.jper.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.model.Response.UserResponse;
import com.garlenia.opengl.model.MediaBean;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DecorateJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    @Test
    public void exportNeedsLoginWaitsForTheAdUnpaidAndGoesOnPaid() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Application app = RuntimeEnvironment.getApplication();
        MediaBean clip = new MediaBean();
        clip.setOriginalPath("/sdcard/a.mp4");
        clip.setTime(5000);
        clip.setEndPosition(5000);
        clip.setType(1);
        ArrayList<MediaBean> clips = new ArrayList<>();
        clips.add(clip);
        JobKit.logIn(null);
        DecorateActivity decorate = Robolectric.buildActivity(DecorateActivity.class,
                new Intent(app, DecorateActivity.class).putParcelableArrayListExtra("videoList", clips)).setup().get();

        JobKit.click(decorate, R.id.next);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("to_page", 0));

        JobKit.logIn("seed-token-1");
        JobKit.click(decorate, R.id.next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());

        UserManager.getInstance().saveUser(new Gson().fromJson("{uuid:s1,token:seed-token-1,pay_mark:'1'}", UserResponse.class));
        JobKit.click(decorate, R.id.next);
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MergeAndShareActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<MediaBean> beans = next.getParcelableArrayListExtra("media_beans");
        assertEquals("/sdcard/a.mp4", beans.get(0).getOriginalPath());
        assertEquals(4, beans.get(beans.size() - 1).getType());
        assertEquals(0, next.getParcelableArrayListExtra("audio_beans").size());
        assertEquals(0, next.getParcelableArrayListExtra("filter_beans").size());
    }
}
