/*
 * Checks that the recording-related screens and the picker fragments start from their own layouts
 * with every View field filled. start builds an activity through its full setup and hands it to
 * assertBound. assertBound reflects over the declared View-typed fields and fails, naming the
 * class and field, on any that is null. The crop and cut screens get a one-clip MediaBean list,
 * and the pick screen gets an empty list; its picker fragments are then checked the same way.
 */
package com.garlenia.jper.activity;

import com.garlenia.jper.ClickRule;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garlenia.jper.R;
import com.garlenia.jper.fragment.PickImageFragment;
import com.garlenia.jper.fragment.PickVideoFragment;
import com.garlenia.opengl.model.MediaBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class RecordScreensBindingTest {

    @Rule
    public final ClickRule clicks = new ClickRule();

    /**
     * Only fields declared on the runtime class are checked, not inherited ones; the failure
     * message reads "Class.field", so it names the missing view.
     */
    private static void assertBound(Object target) throws Exception {
        for (Field f : target.getClass().getDeclaredFields()) {
            if (View.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                assertNotNull(target.getClass().getSimpleName() + "." + f.getName(), f.get(target));
            }
        }
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertBound(activity);
        return activity;
    }

    @Test
    public void everyBoundViewIsFound() throws Exception {
        // A null Intent starts the record screen with no extras.
        RecordActivity record = start(RecordActivity.class, null);
        // Choosing the fast record type must make the tool bar visible.
        record.findViewById(R.id.record_type_fast).performClick();
        assertEquals(View.VISIBLE, record.toolBar.getVisibility());

        ArrayList<MediaBean> beans = new ArrayList<>();
        // A single bean with a 5000 ms length and end position serves as input for both the crop
        // screen and the cut screen.
        MediaBean bean = new MediaBean();
        bean.setOriginalPath("/sdcard/a.mp4");
        bean.setTime(5000);
        bean.setEndPosition(5000);
        bean.setType(3);
        beans.add(bean);
        start(CropActivity.class, new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putParcelableArrayListExtra("media_beans", beans));
        // The cut screen reads its list under the lowercase key "videolist" and takes the index of
        // the clip to edit from "position", here 0.
        Intent cut = new Intent(RuntimeEnvironment.getApplication(), CutAndTransitionsActivity.class)
                .putParcelableArrayListExtra("videolist", beans).putExtra("position", 0);
        CutAndTransitionsActivity cutScreen = start(CutAndTransitionsActivity.class, cut);
        // Selecting the second transition must color its label with the accent color.
        cutScreen.findViewById(R.id.transition_2).performClick();
        assertEquals(cutScreen.getResources().getColor(R.color.colorAccent), cutScreen.transition_2.getCurrentTextColor());

        Intent pick = new Intent(RuntimeEnvironment.getApplication(), PickConfirmActivity.class)
                .putParcelableArrayListExtra("media_beans", new ArrayList<MediaBean>());
        PickConfirmActivity pickScreen = start(PickConfirmActivity.class, pick);
        // Only video and image picker fragments are counted and checked; any other fragment in the
        // manager is skipped, and exactly two pickers must be found.
        int pages = 0;
        for (Fragment f : pickScreen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PickVideoFragment || f instanceof PickImageFragment) {
                assertBound(f);
                pages++;
            }
        }
        assertEquals(2, pages);
    }
}
