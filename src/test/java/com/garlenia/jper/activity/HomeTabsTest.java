/*
 * Walks the home screen's bottom tabs against the test server, first logged out and then logged
 * in. tap clicks a tab, idles the main looper, and returns the class of the single visible
 * fragment. Logged out, the last tab leaves the settings page showing and starts login. Logged in,
 * it shows the personal page. The camera tab starts RecordActivity for result with request code 3.
 */
package com.garlenia.jper.activity;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.fragment.ActiveFragment;
import com.garlenia.jper.fragment.PersonalFragment;
import com.garlenia.jper.fragment.SelectListFragment;
import com.garlenia.jper.fragment.SettingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    /** Taps the tab and answers the one fragment Home shows then. */
    private static Class<?> tap(HomeActivity home, int tab) {
        home.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // More than one visible fragment fails here; if none is visible, the helper
                // returns null.
                assertNull(shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void eachTabOpensItsScreenWithTheServersData() throws Exception {
        JobKit.logIn(null);
        HomeActivity home = JobKit.startHome();
        // The first tab's content comes from the server, so the test waits for known seed text
        // before tapping.
        Await.until(() -> JobKit.shows(home, "猫咪午睡"));
        assertEquals(ActiveFragment.class, tap(home, R.id.tab_1));
        // The event pager is filled asynchronously and must end with two pages.
        Await.until(() -> ((ViewPager) home.findViewById(R.id.active_view_pager)).getAdapter().getCount() == 2);
        assertEquals(SettingFragment.class, tap(home, R.id.tab_3));
        // Logged out, this tab changes nothing in the pager and only starts login, so the settings
        // page stays visible.
        assertEquals(SettingFragment.class, tap(home, R.id.tab_4));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Logging in after Home is already open is enough for the next tap to show the personal
        // page.
        JobKit.logIn("seed-token-1");
        assertEquals(PersonalFragment.class, tap(home, R.id.tab_4));
        Await.until(() -> JobKit.shows(home, "小林"));
        assertEquals(SelectListFragment.class, tap(home, R.id.tab_0));

        // The camera permission is granted before the camera tab is clicked.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.tab_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RecordActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(3, camera.requestCode);
    }
}
