/*
 * Drives NetClient against the stub server of ServerRule through whole user flows: login, orders
 * and the paid mark, and a video's listing, praise and deletion. call turns the callback API into
 * a return value by pumping the main looper until a callback fills its slot. login stores the
 * returned user and token, and whichever token is saved decides which user the following requests
 * act as.
 */
package com.garlenia.jper.network;

import android.os.Looper;

import com.garlenia.jper.R;
import com.garlenia.jper.base.App;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.model.Response.OrderResponse;
import com.garlenia.jper.model.Response.PraiseResponse;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.garlenia.jper.model.Response.UserResponse;
import com.garlenia.jper.model.Response.VideoInfoSubmitResponse;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.garlenia.jper.ServerRule;
import com.garlenia.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetClientServerTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * One NetClient call that reports to the listener it is given.
     */
    private interface Request {
        void send(ResponseListener listener);
    }




    /** Runs the request and the main looper until a callback came; answers the object or the failure message. */
    private Object call(Request request) throws InterruptedException {
        // A one-element array lets the anonymous listener write back. A success with a null result
        // leaves it null and fails as "no callback".
        final Object[] out = new Object[1];
        request.send(new ResponseListener() {
            @Override
            public void onSuccess(String tag, Object result) {
                out[0] = result;
            }

            @Override
            public void onFailure(String tag, String msg) {
                // Failures come back as text with a "failure: " prefix, so tests can compare them
                // or check the prefix.
                out[0] = "failure: " + msg;
            }
        });
        // Up to 1000 rounds of 10 ms, about 10 seconds. Each sleep lets the request progress, and
        // each idle runs whatever callbacks were posted to the main looper.
        for (int i = 0; i < 1000 && out[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", out[0]);
        return out[0];
    }

    private String login(final String uid) throws InterruptedException {
        UserResponse user = (UserResponse) call(l -> NetClient.getInstance().login("weibo", "", uid, "a", "r", "e", "login", l));
        // Saving both the user and the token makes the next requests act as this user.
        UserManager.getInstance().saveUser(user);
        KeyStoreUtils.saveKeyToken(user.getToken());
        return user.getToken();
    }

    private String refreshedPayMark() throws InterruptedException {
        return ((UserResponse) call(l -> NetClient.getInstance().refreshUser(l))).getPayMark();
    }

    @Test
    public void anOrderLeavesTheUserUnpaidUntilTheServerMarksThePayment() throws Exception {
        String token = login("buyer");
        assertTrue(call(l -> NetClient.getInstance().createOrder("wxpay", l)) instanceof OrderResponse);
        // Creating an order alone leaves the refreshed paid mark at 0. Only StubServer.setPayMark
        // for this token turns it to 1.
        assertEquals("0", refreshedPayMark());
        StubServer.setPayMark(token, "1");
        assertEquals("1", refreshedPayMark());
    }

    @Test
    public void loginFindsTheSameUserAndAFrozenAccountIsRefused() throws Exception {
        String token = login("uid-1");
        // Logging in again with the same uid gives the same token; a different uid gives a
        // different one.
        assertEquals(token, login("uid-1"));
        assertNotEquals(token, login("uid-2"));
        // A frozen account is expected as a failure whose message is the frozen_account_tips
        // string.
        assertEquals("failure: " + App.getAppContext().getString(R.string.frozen_account_tips),
                call(l -> NetClient.getInstance().login("weibo", "seed-frozen", "", "", "", "", "login", l)));
    }

    @Test
    public void submittedVideoIsListedPraisedOnceAndDeletedOnlyByItsOwner() throws Exception {
        String owner = login("owner");
        VideoInfoSubmitResponse submitted = (VideoInfoSubmitResponse) call(l -> NetClient.getInstance().submitVideoInfo(
                "up.mp4", "my title", "", "1", 12, 2, "filter", "", "", "1", "", "city", 720, 1280, "music", 0, "submit", l));
        final String uuid = submitted.getData().getUuid();

        UserProductionResponse list = (UserProductionResponse) call(l -> NetClient.getInstance().getUserProduction(owner, 1, 10, "list", l));
        assertEquals(1, list.getTotal());
        assertEquals(uuid, list.getRows().get(0).getUuid());
        assertEquals("my title", list.getRows().get(0).getOld_title());
        // The listed video URL is the server's /files/ path for the submitted file name.
        assertEquals(server.getUrl() + "/files/up.mp4", list.getRows().get(0).getVideo_url());

        login("fan");
        assertEquals(1, ((PraiseResponse) call(l -> NetClient.getInstance().clickPraise(uuid, "praise", l))).getData().getPraise());
        // A second praise from the same user still reads 1, so a repeat is not counted.
        assertEquals(1, ((PraiseResponse) call(l -> NetClient.getInstance().clickPraise(uuid, "praise", l))).getData().getPraise());
        // A delete made with the fan's token must fail.
        assertTrue(call(l -> NetClient.getInstance().deleteVideo(uuid, "delete", l)).toString().startsWith("failure: "));

        // Only the token is switched back to the owner's; the saved user record stays the fan's,
        // and the delete then succeeds.
        KeyStoreUtils.saveKeyToken(owner);
        call(l -> NetClient.getInstance().deleteVideo(uuid, "delete", l));
        list = (UserProductionResponse) call(l -> NetClient.getInstance().getUserProduction(owner, 1, 10, "list", l));
        assertEquals(0, list.getTotal());
    }
}
