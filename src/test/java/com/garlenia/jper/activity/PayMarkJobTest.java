/*
 * Checks that buying the pay mark from the settings screen leaves the user unpaid until a WeChat
 * payment succeeds and the server reports the mark. The test starts logged in as seed-token-1 with
 * WeChat installed. pay() opens the payment dialog and clicks the chosen method. The single test
 * runs three payments in order, and the sizes of JobKit.sent that it checks depend on that order.
 */
package com.garlenia.jper.activity;

import android.app.Dialog;
import android.view.View;

import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.wxapi.WXPayEntryActivity;
import com.garlenia.server.StubServer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PayMarkJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    @Before
    public void setUp() throws Exception {
        JobKit.logIn("seed-token-1");
        JobKit.installWeChat();
    }

    /**
     * Waits until the latest dialog exists and is showing before looking up the method's view,
     * since the dialog may not be showing right after the click.
     */
    private static void pay(HomeActivity home, int way) throws Exception {
        JobKit.click(home, R.id.pay_mark_layout);
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(way).performClick();
    }

    @Test
    public void unpaidAlipayAndWechatOrdersLeaveUserUnpaidUntilSuccessIsPlayed() throws Exception {
        HomeActivity home = JobKit.startSettings();

        pay(home, R.id.tvAlipay);
        // The Alipay order must end with the cancelled toast and no pay mark.
        Await.until(() -> JobKit.shows(home, "支付取消"));
        assertFalse(UserManager.getInstance().isPayMark());

        pay(home, R.id.tvWXPay);
        Await.until(() -> !JobKit.sent.isEmpty());
        // The first WeChat request carries the prepay id order2, and an errCode of -1 is played
        // back as the failed reply.
        assertEquals("order2", ((PayReq) JobKit.sent.get(0)).prepayId);
        PayResp failed = new PayResp();
        failed.errCode = -1;
        JobKit.answer(WXPayEntryActivity.class, failed);
        Await.until(() -> JobKit.shows(home, "支付失败"));
        assertFalse(UserManager.getInstance().isPayMark());

        pay(home, R.id.tvWXPay);
        // The second WeChat order is counted as the second entry in JobKit.sent.
        Await.until(() -> JobKit.sent.size() == 2);
        // The server marks the user as paid before the reply arrives. A new PayResp has an errCode
        // of 0, and it is played as the success.
        StubServer.setPayMark("seed-token-1", "1");
        JobKit.answer(WXPayEntryActivity.class, new PayResp());
        Await.until(() -> UserManager.getInstance().isPayMark());
        // Once the user is paid, the banner container must be gone.
        assertEquals(View.GONE, home.findViewById(R.id.banner_container).getVisibility());
    }
}
