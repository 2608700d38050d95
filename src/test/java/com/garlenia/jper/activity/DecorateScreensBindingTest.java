/*
 * Checks that view binding fills every non-private View field on the decorate and merge-and-share
 * screens and on their pager fragments. It then makes one click on each screen. Back on decorate
 * shows a dialog. Next on merge-and-share, with the title field focused, moves the pager to its
 * second page.
 */
package com.garlenia.jper.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garlenia.jper.ClickRule;
import com.garlenia.jper.R;
import com.garlenia.jper.fragment.CoverFragment;
import com.garlenia.jper.fragment.GraphGridFragment;
import com.garlenia.jper.fragment.ShareFragment;
import com.garlenia.jper.fragment.ShareLabelFragment;
import com.garlenia.jper.fragment.ShareTitleFragment;
import com.garlenia.opengl.model.MediaBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DecorateScreensBindingTest {

    @Rule
    public final ClickRule clicks = new ClickRule();

    /** Checks that the binding filled every non-private view field of the screen or fragment. */
    private static void assertBound(Object target) throws Exception {
        // Only fields declared directly on the target's class are checked, so View fields
        // inherited from a superclass are skipped, as are private ones. The failure message names
        // the class and field.
        for (Field f : target.getClass().getDeclaredFields()) {
            if (View.class.isAssignableFrom(f.getType()) && !Modifier.isPrivate(f.getModifiers())) {
                f.setAccessible(true);
                assertNotNull(target.getClass().getSimpleName() + "." + f.getName(), f.get(target));
            }
        }
    }

    /**
     * Counts fragments matching any of the given types and checks each match's binding. A fragment
     * that is an instance of two listed types is counted twice. The count is returned so the
     * caller can assert that every expected page was actually present.
     */
    private static int assertFragmentsBound(FragmentActivity activity, Class<?>... types) throws Exception {
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Class<?> type : types) {
                if (type.isInstance(f)) {
                    assertBound(f);
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Makes one 5000 ms clip, which is enough for either screen to finish setup.
     */
    private static ArrayList<MediaBean> clips() {
        MediaBean bean = new MediaBean();
        bean.setOriginalPath("/sdcard/a.mp4");
        bean.setTime(5000);
        bean.setEndPosition(5000);
        bean.setType(1);
        ArrayList<MediaBean> beans = new ArrayList<>();
        beans.add(bean);
        return beans;
    }

    @Test
    public void decorateBindsItsViewsAndGraphPages() throws Exception {
        // The screen asks for a new layout after every layout pass: frames must not run back to back.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecorateActivity.class)
                .putParcelableArrayListExtra("videoList", clips());
        DecorateActivity activity = Robolectric.buildActivity(DecorateActivity.class, intent).setup().get();
        assertBound(activity);

        // The graph pages are made when their panel is first laid out (no player exists here, so no tab click).
        activity.graphMaterialPage.setVisibility(View.VISIBLE);
        // A paused choreographer needs main-looper time before the panel's first layout pass runs
        // and creates the pages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Exactly two fragments of these types must exist after that layout, and both must be
        // fully bound.
        assertEquals(2, assertFragmentsBound(activity, CoverFragment.class, GraphGridFragment.class));

        activity.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Back does not leave the screen at once; it shows a dialog, which must be showing after
        // idling.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mergeAndShareBindsItsThreePages() throws Exception {
        // The filter and audio lists are sent empty, so only the media list carries data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MergeAndShareActivity.class)
                .putParcelableArrayListExtra("media_beans", clips())
                .putParcelableArrayListExtra("filter_beans", new ArrayList<MediaBean>())
                .putParcelableArrayListExtra("audio_beans", new ArrayList<MediaBean>());
        MergeAndShareActivity activity = Robolectric.buildActivity(MergeAndShareActivity.class, intent).setup().get();
        assertBound(activity);
        assertEquals(3, assertFragmentsBound(activity, ShareTitleFragment.class, ShareLabelFragment.class, ShareFragment.class));

        View title = activity.findViewById(R.id.editTitle);
        // Both the view's focus and the shadow's current focus are set before next is clicked.
        title.requestFocus();
        shadowOf(activity).setCurrentFocus(title);
        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, activity.viewPager.getCurrentItem());
    }
}
