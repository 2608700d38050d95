/*
 * Starts four settings-side screens with no Intent and fails, naming the screen and field, if any
 * of their declared View fields is still null after setup.
 */
package com.garlenia.jper.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ScreenBindingTest {

    /** Starts the screen from its own layout and checks its *_ViewBinding filled every view field. */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The fields come from the class passed in, not from the instance's runtime class, and
        // inherited fields are not included.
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
        // Each screen must be able to lay itself out with no extras at all.
        start(ThirdPartyPushActivity.class, null);
        start(AboutActivity.class, null);
        start(ContactJPerActivity.class, null);
        start(BindingActivity.class, null);
    }
}
