/*
 * Walks the settings page from a logged-out start through My Releases, cache clearing, About and
 * Contact, and finally logout, against the test server from ServerRule. next takes the next
 * activity started on the application and checks its class. ok presses the positive button of the
 * latest AlertDialog and idles the looper. The single test depends on order: the release entry
 * first asks for login, and after JobKit.logIn it opens the list. A cache file is written before
 * the page starts so that the size shown is not "0K".
 */
package com.garlenia.jper.activity;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.manager.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A null token starts every test logged out, which is why the first release tap below
        // leads to login.
        JobKit.logIn(null);
    }

    /**
     * getNextStartedActivity removes the entry it returns, so successive calls walk through the
     * screens in launch order; if nothing was started, getComponent throws NullPointerException
     * rather than failing the assertion.
     */
    private Intent next(String screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen, intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Presses the positive button of the most recent dialog, then idles the looper so that
     * whatever the click posted runs before the test goes on.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void releasesCacheAboutContactLogoutAndNoBanner() throws Exception {
        // An 8192-byte file in the cache directory makes the cache label show something other than
        // "0K" before it is cleared.
        Files.write(new File(app.getCacheDir(), "clip.tmp").toPath(), new byte[8192]);
        HomeActivity home = JobKit.startSettings();
        // The banner container must have no children on this page.
        assertEquals(0, ((android.view.ViewGroup) home.findViewById(R.id.banner_container)).getChildCount());

        JobKit.click(home, R.id.my_release_layout);
        ok();
        // While logged out, confirming the dialog opens LoginActivity with to_page 0.
        assertEquals(0, next(LoginActivity.class.getName()).getIntExtra("to_page", -1));
        JobKit.logIn("seed-token-1");
        JobKit.click(home, R.id.my_release_layout);
        // Robolectric only records the started Intent, so each next screen is built from that
        // Intent by hand.
        MyReleaseActivity release = Robolectric.buildActivity(MyReleaseActivity.class, next(MyReleaseActivity.class.getName())).setup().get();
        RecyclerView released = release.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        // The list is filled from the server asynchronously, so the test polls until it has items.
        Await.until(() -> released.getAdapter().getItemCount() > 0);
        // Measuring and laying out at 1080x1920 gives the list real bounds, so the one-pixel
        // scroll actually moves it.
        released.measure(1080, 1920);
        released.layout(0, 0, 1080, 1920);
        released.smoothScrollBy(0, 1);
        released.stopScroll(); // back at the top with no app bar to expand

        TextView cache = home.findViewById(R.id.tv_cache);
        assertNotEquals("0K", cache.getText().toString());
        JobKit.click(home, R.id.cache_layout);
        // Clearing the cache updates the label asynchronously, so the test polls until it reads
        // "0K".
        Await.until(() -> "0K".equals(cache.getText().toString()));

        JobKit.click(home, R.id.about_us_layout);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(AboutActivity.class.getName())).setup().get();
        JobKit.click(about, R.id.contact_jper);
        ContactJPerActivity contact = Robolectric.buildActivity(ContactJPerActivity.class,
                next(ContactJPerActivity.class.getName())).setup().get();
        WebView web = contact.findViewById(R.id.web_contact_jper);
        // The contact page's client must handle a mailto link itself by returning true, and turn
        // it into an ACTION_SENDTO Intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:hi@example.com"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).getNextStartedActivity().getAction());
        // A tel link first requests CALL_PHONE; once it is granted and the result is fed back with
        // the same request code, a dial Intent carrying the original tel URI follows.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.onRequestPermissionsResult(shadowOf(contact).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // Confirming logout must leave UserManager logged out.
        JobKit.click(home, R.id.logout);
        ok();
        assertFalse(UserManager.getInstance().isLogin());
    }
}
