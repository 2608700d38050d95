/*
 * Drives the recording screen under Robolectric through its tool buttons and record button, then
 * checks what the screen hands on once the take ends. Each test builds RecordActivity from an
 * Intent and clicks tools through JobKit. It taps the record button with touchRecord, calls
 * takeStarted to let the take begin and register a duration for the file the camera writes, then
 * advances the main looper clock to end the take. One test expects the clip to go forward to
 * DecorateActivity. The other starts from the decorate page and expects the clip back as an
 * activity result.
 */
package com.garlenia.jper.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.model.WebPageInfo;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.filter.FilterType;
import com.garlenia.opengl.model.MediaBean;
import com.garlenia.opengl.utils.StorageUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordJobTest {

    @Rule
    public final ClickRule clicks = new ClickRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Camera, audio and storage are granted before each test, so the screen finds them already
        // allowed instead of asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Sends a down and an up event with the same timestamp at point (1,1) straight to the record
     * button, so one call is one tap; the tests then read isRecording to see whether the tap
     * started or stopped a take.
     */
    private static void touchRecord(RecordActivity record) {
        long now = SystemClock.uptimeMillis();
        record.recordBtn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        record.recordBtn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Lets the take start and gives the clip the camera stand-in will write a duration. */
    private static void takeStarted(RecordActivity record, long durationMs) throws Exception {
        // Advances the main looper clock by 500 ms so the work the tap posted runs before mCamera
        // and its mOutput file are read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Object camera = field(record, "mCamera");
        String path = ((File) field(camera, "mOutput")).getAbsolutePath();
        // From here on, a metadata read of this path returns durationMs as its length; for
        // example, 3000 here is what later appears as the clip's end position of 3000.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field inherited from a
     * superclass throws NoSuchFieldException instead of being found.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void recordsClipWithToolsAndGoesToDecorate() throws Exception {
        // The event_tag extra must end up in the shared JPerHelper singleton as the string "7".
        Intent start = new Intent(app, RecordActivity.class).putExtra("event_tag", "7");
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, start).setup().get();
        assertEquals("7", JPerHelper.getInstance().getEventTag());

        // Opening the screen-type menu and choosing portrait must set the 9:16 type on the helper.
        JobKit.click(record, R.id.screen_type);
        JobKit.click(record, R.id.screen_portrait);
        assertEquals(ScreenType.SCREEN_TYPE_9_16, JPerHelper.getInstance().getScreenType());
        JobKit.click(record, R.id.filter);
        shadowOf(Looper.getMainLooper()).idle();
        // The bar is measured and laid out by hand at 1080x200 so that it has child views for
        // getChildAt(1) to return; index 1 is a filter other than normal.
        record.filterBar.measure(1080, 200);
        record.filterBar.layout(0, 0, 1080, 200);
        record.filterBar.getChildAt(1).performClick();
        assertNotEquals(FilterType.FILTER_NORMAL, JPerHelper.getInstance().getFilterType());
        // Turning the flash on shows the on icon, and flipping the camera then shows the disabled
        // icon; both are checked through the resource id the drawable was created from.
        JobKit.click(record, R.id.flash);
        assertEquals(R.mipmap.ic_flash_on, shadowOf(record.flash.getDrawable()).getCreatedFromResId());
        JobKit.click(record, R.id.camera_flip);
        assertEquals(R.mipmap.ic_flash_disable, shadowOf(record.flash.getDrawable()).getCreatedFromResId());

        // Two taps at the same instant must leave the screen recording; the second tap does not
        // stop the take.
        touchRecord(record);
        touchRecord(record);
        assertTrue(record.isRecording);
        // Registers 3000 ms for the clip and lets 3 s of looper time pass, so the third tap stops
        // a take of that length.
        takeStarted(record, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touchRecord(record);
        // Idling runs the hand-off to the next screen that the stop posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(record.isRecording);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DecorateActivity.class.getName(), next.getComponent().getClassName());
        // The clip list must hold exactly one bean: its path lies under RECORD_DIR and exists on
        // disk, it ends at the registered 3000 ms, and its width is 720.
        ArrayList<MediaBean> clips = next.getParcelableArrayListExtra("videoList");
        assertEquals(1, clips.size());
        assertTrue(clips.get(0).getOriginalPath().startsWith(StorageUtil.RECORD_DIR));
        assertTrue(new File(clips.get(0).getOriginalPath()).exists());
        assertEquals(3000, clips.get(0).getEndPosition());
        assertEquals(720, clips.get(0).getWidth());
        assertTrue(record.isFinishing());
    }

    @Test
    public void fiveMinuteLimitStopsTakeAndReturnsToDecoratePage() throws Exception {
        // With isFromDecoratePage set, the take does not start a new screen and the clip comes
        // back as this screen's result.
        Intent start = new Intent(app, RecordActivity.class).putExtra("isFromDecoratePage", true);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, start).setup().get();
        // The right button opens the help page, whose WebPageInfo travels as a serializable extra
        // with a URL containing "help".
        JobKit.click(record, R.id.right_btn);
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(((WebPageInfo) help.getSerializableExtra("web_page_info")).getUrl().contains("help"));

        // From a fresh screen, one tap starts the take.
        touchRecord(record);
        // Registers 300000 ms, five minutes, as the clip's length.
        takeStarted(record, 300000);
        // Advances the clock 10 s at a time, at most 40 times (400 s), and leaves early once
        // recording stops; the five-minute limit has to end the take within that cap or the
        // assertion below fails.
        for (int i = 0; i < 40 && record.isRecording; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }

        assertFalse(record.isRecording);
        // No next activity means DecorateActivity was not started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(record).getResultCode());
        ArrayList<MediaBean> clips = shadowOf(record).getResultIntent().getParcelableArrayListExtra("videoList");
        // The returned clip's time equals the registered 300000 ms.
        assertEquals(300000, clips.get(0).getTime());
    }
}
