/*
 * Drives the login screen end to end under Robolectric, with the ServerRule and ClickRule rules
 * active in each test. setUp calls JobKit.logIn with null and then JobKit.installWeChat before
 * every test, so both tests start from that same state. The first test goes from a Home tab to
 * LoginActivity, answers the WeChat auth request with a code, and checks the saved token, the
 * nickname and the Home launch that carries the personal-page extra. The second test calls
 * NetClient.login directly with weibo arguments to show that two failing replies store nothing,
 * then lets a WeChat answer end the screen with RESULT_OK.
 */
package com.garlenia.jper.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.garlenia.jper.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    @Before
    public void setUp() throws Exception {
        JobKit.logIn(null);
        JobKit.installWeChat();
    }

    /**
     * Builds a SendAuth.Resp that carries only the given code and passes it to JobKit.answer along
     * with WXEntryActivity. The tests use "seed-code-1", whose login is expected to yield the
     * token "seed-token-1" and the nickname checked afterwards.
     */
    private static void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        JobKit.answer(WXEntryActivity.class, resp);
    }

    @Test
    public void weixinLoginFromPersonalTabSavesUserAndOpensPersonalPage() throws Exception {
        HomeActivity home = JobKit.startHome();
        JobKit.click(home, R.id.tab_4);
        // The tab click starts LoginActivity through the application, so the intent is read from
        // the application's shadow rather than from home's.
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Building the activity from the captured intent keeps any extras the Home tab put on it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

        JobKit.click(login, R.id.login_weixin);
        // JobKit.sent is read at index 0 as the auth request made by this click, and its scope
        // must be snsapi_userinfo.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) JobKit.sent.get(0)).scope);
        weChatAnswers("seed-code-1");
        // The login reply is awaited, so nothing about the token or the user is checked until
        // UserManager reports a login.
        Await.until(() -> UserManager.getInstance().isLogin());

        assertEquals("seed-token-1", KeyStoreUtils.getKeyToken());
        assertEquals("小林", UserManager.getInstance().getUser().getNickname());
        // The next activity started from the login screen itself must be Home.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("to_personal_page", false));
        // only a single Home reads the extra in onNewIntent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, login.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        assertTrue(login.isFinishing());
    }

    @Test
    public void weiboAndRefusedLoginsSaveNothingThenWeixinReturnsOk() throws Exception {
        // The screen is opened directly with a to_page extra of 1, not from a Home tab. This is
        // the start path whose result code is checked for RESULT_OK at the end.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("to_page", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();

        JobKit.click(login, R.id.login_weibo);
        // The Weibo button is expected to toast the try-later authorization message at once, so it
        // is asserted without waiting.
        assertEquals(login.getString(R.string.authorization_failed_try_later), JobKit.toast());
        // Calls NetClient.login directly with a weibo id of seed-frozen and the screen as the last
        // argument. The server answers this as a frozen account, which shows the
        // frozen_account_tips toast.
        NetClient.getInstance().login("weibo", "seed-frozen", "", "", "", "", "login", login);
        Await.until(() -> login.getString(R.string.frozen_account_tips).equals(JobKit.toast()));
        // An empty id is answered with a parameter-error message, and that message is toasted as
        // text.
        NetClient.getInstance().login("weibo", "", "", "", "", "", "login", login);
        Await.until(() -> "登录参数错误".equals(JobKit.toast()));
        // Neither failure may log the user in, store a token (the empty string is read back), or
        // close the screen.
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("", KeyStoreUtils.getKeyToken());
        assertFalse(login.isFinishing());

        weChatAnswers("seed-code-1");
        // Only the WeChat answer closes the screen.
        Await.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
