/*
 * Checks that UserManager keeps the signed-in user across simulated process restarts. restart
 * drops the singleton by reflection and rebuilds it with initUser, so each assertion after a
 * restart reads only what was stored, not what was held in memory. The test moves from a cleared
 * state through login, a paid mark, a user without a uuid and a final clear.
 */
package com.garlenia.jper.manager;

import com.garlenia.jper.model.Response.UserResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /** A new process: a fresh manager restoring what the last one stored, as App does at start. */
    private static UserManager restart() throws Exception {
        // Nulling the static instance field forces getInstance to build a new manager, so the next
        // reads see stored state only.
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserManager manager = UserManager.getInstance();
        manager.initUser();
        return manager;
    }

    private static UserResponse user(String json) {
        return new Gson().fromJson(json, UserResponse.class);
    }

    @Test
    public void loginAndPaidMarkAreKeptAcrossARestartUntilCleared() throws Exception {
        // Clearing and then restarting starts the test from no stored user, whatever earlier tests
        // left behind.
        restart().clear();
        UserManager manager = restart();
        assertFalse(manager.isLogin());
        assertFalse(manager.isPayMark());
        assertEquals("", manager.getToken());

        manager.saveUser(user("{\"uuid\":\"u1\",\"token\":\"t1\",\"pay_mark\":\"0\"}"));
        assertTrue(manager.isLogin());
        assertFalse(manager.isPayMark());
        manager.getUser().setPayMark("1");
        manager.saveUser(manager.getUser());
        // saveUser(null) comes before the restart, yet the paid user still comes back, so the test
        // expects a null save not to erase the stored record.
        manager.saveUser(null);

        manager = restart();
        assertTrue(manager.isLogin());
        assertTrue(manager.isPayMark());
        assertEquals("t1", manager.getToken());

        // Without a uuid the user is not logged in, though the paid mark still counts.
        manager.saveUser(user("{\"token\":\"t2\",\"pay_mark\":\"1\"}"));
        // A user with no uuid is expected to read back as logged out with an empty token.
        manager = restart();
        assertFalse(manager.isLogin());
        assertEquals("", manager.getToken());
        assertTrue(manager.isPayMark());

        manager.clear();
        manager = restart();
        assertNull(manager.getUser());
        assertFalse(manager.isPayMark());
    }
}
