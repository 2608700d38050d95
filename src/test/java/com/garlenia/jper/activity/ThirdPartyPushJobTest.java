/*
 * Tests the Weibo switch on the third-party push screen, logged in with a seed token. In the first
 * test, tapping the switch starts BindingActivity for a result; its WebView loads the hint page, a
 * hint callback with code 0 moves it to the Weibo authorize page, and the redirect carrying an
 * OAuth code finishes the bind and stores the flag and nickname. Sending RESULT_OK back to the
 * push screen then checks the switch, and a second tap unbinds. The second test recreates the push
 * screen before a cancelled result arrives, and the switch must end up off.
 */
package com.garlenia.jper.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.base.JPerData;
import com.garlenia.jper.model.BindType;
import com.garlenia.jper.utils.KeyStoreUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyPushJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    @Before
    public void setUp() {
        JobKit.logIn("seed-token-1");
    }

    @Test
    public void weiboSwitchBindsThroughOauthCodeAndUnbinds() throws Exception {
        HomeActivity home = JobKit.startSettings();
        JobKit.click(home, R.id.third_party_push_layout);
        Intent toPush = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ThirdPartyPushActivity push = Robolectric.buildActivity(ThirdPartyPushActivity.class, toPush).setup().get();
        CompoundButton weibo = push.findViewById(R.id.weibo_switch);

        weibo.performClick();
        // The switch click launches BindingActivity for a result; that Intent is used both to
        // build the binding screen and to send the result back.
        Intent toBind = shadowOf(push).getNextStartedActivityForResult().intent;
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class, toBind).setup().get();
        WebView web = binding.findViewById(R.id.webView);
        assertEquals(JPerData.getBindTypeHintURL(BindType.WEIBO), shadowOf(web).getLastLoadedUrl());
        // A hint URL whose data reports code 0 makes the binding screen load the Weibo authorize
        // page next.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://hint.example/?data={\"code\":0}");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://api.weibo.com/oauth2/authorize"));
        // The redirect page carrying the code hands it to the server, and the screen finishes only
        // after the bind completes, so the test polls for that.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://static.app.example/h5/touTiaoAuthLocation.html?code=wb1");
        Await.until(binding::isFinishing);
        assertTrue(KeyStoreUtils.getWeiBoBinding());
        // A nickname is stored next to the binding flag once the bind succeeds.
        assertEquals("小林", KeyStoreUtils.getWeiBoNickName());
        // Reusing toBind makes the request code match what the push screen asked for.
        shadowOf(push).receiveResult(toBind, Activity.RESULT_OK, null);
        assertTrue(weibo.isChecked());

        // A second tap unbinds: the flag turns false, the nickname is emptied and the switch turns
        // off.
        weibo.performClick();
        Await.until(() -> !KeyStoreUtils.getWeiBoBinding());
        assertEquals("", KeyStoreUtils.getWeiBoNickName());
        assertFalse(weibo.isChecked());
    }

    @Test
    public void cancelledBindAfterScreenIsRecreatedTurnsSwitchBackOff() throws Exception {
        HomeActivity home = JobKit.startSettings();
        JobKit.click(home, R.id.third_party_push_layout);
        Intent toPush = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ThirdPartyPushActivity> controller = Robolectric.buildActivity(ThirdPartyPushActivity.class, toPush).setup();
        ((CompoundButton) controller.get().findViewById(R.id.weibo_switch)).performClick();
        Intent toBind = shadowOf(controller.get()).getNextStartedActivityForResult().intent;

        // recreate destroys the screen and builds a new instance, so the cancelled result lands on
        // a fresh screen, which must still turn the switch off and leave nothing bound.
        ThirdPartyPushActivity push = controller.recreate().get();
        shadowOf(push).receiveResult(toBind, Activity.RESULT_CANCELED, null);

        assertFalse(((CompoundButton) push.findViewById(R.id.weibo_switch)).isChecked());
        assertFalse(KeyStoreUtils.getWeiBoBinding());
    }
}
