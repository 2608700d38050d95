package com.garlenia.jper.activity;

import com.garlenia.jper.ClickRule;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garlenia.jper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenBindingTest {

    @Rule
    public final ClickRule clicks = new ClickRule();

    /** Starts the screen from its own layout and checks its *_ViewBinding filled every view field. */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        for (Field f : screen.getDeclaredFields()) {
            if (View.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                assertNotNull(screen.getSimpleName() + "." + f.getName(), f.get(activity));
            }
        }
        return activity;
    }

    @Test
    public void everyBoundViewIsFound() throws Exception {
        start(ThirdPartyPushActivity.class, null);
        start(AboutActivity.class, null);
        start(ContactJPerActivity.class, null);
        start(BindingActivity.class, null);
    }

    @Test
    public void titleEditConfirmReturnsTheEditedText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TitleEditActivity.class)
                .putExtra("edit_subtitle", true).putExtra("extra_title", "a").putExtra("extra_subtitle", "b");
        TitleEditActivity activity = start(TitleEditActivity.class, intent);
        assertEquals(View.VISIBLE, activity.subtitleLayout.getVisibility());
        activity.title.setText("new title");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.confirm).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("new title", shadow.getResultIntent().getStringExtra("extra_title"));
        assertEquals("b", shadow.getResultIntent().getStringExtra("extra_subtitle"));
    }
}
