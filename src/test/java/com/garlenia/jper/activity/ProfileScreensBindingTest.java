/*
 * Opens the video details and personal screens and uses reflection to check that every View field
 * each screen declares is non-null after setup. Each test also checks one behaviour. assertBound
 * reads only declared fields, so View fields inherited from superclasses are not checked. video()
 * supplies the same bean as the details screen's video_info extra and as the personal screen's
 * authInfo.
 */
package com.garlenia.jper.activity;

import com.garlenia.jper.ClickRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.garlenia.jper.R;
import com.garlenia.jper.model.Response.UserProductionResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensBindingTest {

    @Rule
    public final ClickRule clicks = new ClickRule();

    /** Checks that the screen's binding filled every view field the class declares. */
    private static void assertBound(Object screen) throws Exception {
        // Any field whose type is View or a subclass of it must be non-null; a failure message
        // names it as Class.field.
        for (Field f : screen.getClass().getDeclaredFields()) {
            if (View.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                assertNotNull(screen.getClass().getSimpleName() + "." + f.getName(), f.get(screen));
            }
        }
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField searches only the object's own class and throws NoSuchFieldException
        // when that class does not declare the name.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Builds a 1920x1080 video bean with the tags "a,b". Its URL is the one registered with
     * ShadowMediaPlayer so that the player can prepare it.
     */
    private static UserProductionResponse.RowsBean video() {
        UserProductionResponse.RowsBean bean = new UserProductionResponse.RowsBean();
        bean.setVideo_url("http://127.0.0.1:18089/v.mp4");
        bean.setWidth(1920);
        bean.setHeight(1080);
        bean.setNickname("nick");
        bean.setTag_name("a,b");
        bean.setToken("token");
        return bean;
    }

    @Test
    public void videoDetailsShareButtonOpensItsPanel() throws Exception {
        // Registers a duration of 1000 ms and a preparation delay of 0 for the video URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18089/v.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("video_info", video());
        Activity activity = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        assertBound(activity);
        // The share button must make share_layout visible.
        activity.findViewById(R.id.icon_share).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_layout).getVisibility());
    }

    @Test
    public void personalListShowsTheWeakNetTipWithoutNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the device has no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class)
                .putExtra("type", PersonalActivity.OTHERS).putExtra("authInfo", video());
        FragmentActivity activity = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        assertBound(activity);
        // The list is the fragment in R.id.content, and its views are checked the same way.
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertBound(list);
        View tips = (View) field(list, "tipsLayout");
        // Polls up to 500 times, sleeping 10 ms and idling the main looper in each round, which is
        // about 5 seconds in total, until the tips layout shows. The assertion below catches a
        // timeout.
        for (int i = 0; i < 500 && tips.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The weak-net image's AnimationDrawable must be running.
        assertTrue(((AnimationDrawable) ((ImageView) field(list, "weakNet")).getDrawable()).isRunning());
    }
}
