package com.garlenia.jper.utils;

import com.garlenia.jper.model.BindType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreUtilsTest {

    @Test
    public void bootVideoShowsUntilTurnedOffAndBindingResetClearsThePlatform() {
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
        assertEquals("", KeyStoreUtils.getWeiBoNickName());
        assertTrue(KeyStoreUtils.checkBinding(BindType.TOUTIAO));
    }
}
