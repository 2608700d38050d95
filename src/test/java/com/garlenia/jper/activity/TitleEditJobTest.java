/*
 * Opens the title editor with an old title and subtitle and subtitle editing turned on, replaces
 * both texts, confirms, and checks that the screen returned RESULT_OK with the new texts under the
 * same extra keys it was given.
 */
package com.garlenia.jper.activity;

import android.app.Activity;
import android.content.Intent;

import com.garlenia.jper.ClickRule;
import com.garlenia.jper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TitleEditJobTest {

    @Rule
    public final ClickRule clicks = new ClickRule();

    @Test
    public void editsTitleAndSubtitleAndReturnsThem() {
        // edit_subtitle set to true puts the subtitle field in use alongside the title, and the
        // old title must appear in the title field.
        TitleEditActivity edit = Robolectric.buildActivity(TitleEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TitleEditActivity.class).putExtra("edit_subtitle", true)
                        .putExtra("extra_title", "旧标题").putExtra("extra_subtitle", "旧副标题")).setup().get();
        assertEquals("旧标题", edit.title.getText().toString());
        edit.title.setText("海边");
        edit.subtitle.setText("日落时分");
        // Confirming sets the result read below; the test does not check whether the screen
        // finished.
        edit.findViewById(R.id.confirm).performClick();

        ShadowActivity shadow = shadowOf(edit);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("海边", shadow.getResultIntent().getStringExtra("extra_title"));
        assertEquals("日落时分", shadow.getResultIntent().getStringExtra("extra_subtitle"));
    }
}
