/*
 * Checks that the daily question dialog appears on Home when the stored start time is two days
 * old. Its next button must open the QA web page, record that the question was shown, and close
 * the dialog.
 */
package com.garlenia.jper.activity;

import android.app.Dialog;
import android.content.Intent;

import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.model.WebPageInfo;
import com.garlenia.jper.utils.KeyStoreUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    @Test
    public void questionOnAnotherDayOpensQaPageAndRecordsAnswer() {
        // 2 * 86400000 ms is two days before now, so the stored time falls on an earlier day.
        KeyStoreUtils.saveStartAppCount(System.currentTimeMillis() - 2 * 86400000L);
        JobKit.startHome();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question instanceof QuestionDailog && question.isShowing());

        // Next must start WebPageActivity with a web_page_info whose URL contains app_qa, make
        // getShowQuestion return true, and dismiss the dialog.
        question.findViewById(R.id.btn_next).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(((WebPageInfo) web.getSerializableExtra("web_page_info")).getUrl().contains("app_qa"));
        assertTrue(KeyStoreUtils.getShowQuestion());
        assertFalse(question.isShowing());
    }
}
