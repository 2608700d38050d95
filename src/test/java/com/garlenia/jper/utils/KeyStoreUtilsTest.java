/*
 * Checks two settings stored by KeyStoreUtils. The boot-video flag reads true until it is saved
 * off. Resetting one platform's binding clears that binding and its nickname but leaves another
 * platform bound.
 */
package com.garlenia.jper.utils;

import com.garlenia.jper.model.BindType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreUtilsTest {

    @Test
    public void bootVideoShowsUntilTurnedOffAndBindingResetClearsThePlatform() throws Exception {
        // KeyStoreUtils keeps the first preferences it was given: let it take this test's fresh ones.
        Field prefs = KeyStoreUtils.class.getDeclaredField("sSharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // Must come after the reset. The first read then returns the default true, since nothing
        // has been saved yet.
        KeyStoreUtils.init(RuntimeEnvironment.getApplication());
        assertTrue(KeyStoreUtils.getKeyShowBootVideo());
        KeyStoreUtils.saveKeyShowBootVideo(false);
        assertFalse(KeyStoreUtils.getKeyShowBootVideo());

        KeyStoreUtils.saveWeiBoBinding(true);
        KeyStoreUtils.saveWeiBoNickName("nick");
        KeyStoreUtils.saveTouTiaoBinding(true);
        assertTrue(KeyStoreUtils.checkBinding(BindType.WEIBO));
        KeyStoreUtils.resetBindingState(BindType.WEIBO);
        assertFalse(KeyStoreUtils.checkBinding(BindType.WEIBO));
        // The reset also clears the stored nickname to the empty string.
        assertEquals("", KeyStoreUtils.getWeiBoNickName());
        assertTrue(KeyStoreUtils.checkBinding(BindType.TOUTIAO));
    }
}
