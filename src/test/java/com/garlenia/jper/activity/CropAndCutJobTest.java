/*
 * Drives clip editing from CropActivity's list of parts (reorder, delete, open one) into
 * CutAndTransitionsActivity (trim, effect, transition, save), back to the crop screen, and on to
 * DecorateActivity. The Effects and Transitions shadows stand in for EffectUtils and
 * TransitionUtils, which @Config instruments: their constructors do nothing, and their work
 * methods only record their arguments in the static effectCall and transitionCall arrays.
 * engineDone then replays the completion message on the recorded handler. surfaceReady does the GL
 * thread's part by giving the view a surface and calling its private initPlayer.
 */
package com.garlenia.jper.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Size;
import android.view.Surface;
import android.widget.TextView;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;

import com.garlenia.jper.ClickRule;
import com.garlenia.jper.R;
import com.garlenia.jper.view.JPVideoSurfaceView;
import com.garlenia.jper.view.RangeSeekBarView;
import com.garlenia.jper.view.swapRecycer.DefaultItemTouchHelpCallback;
import com.garlenia.opengl.model.MediaBean;
import com.garlenia.opengl.utils.EffectUtils;
import com.garlenia.opengl.utils.TransitionUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CropAndCutJobTest.Effects.class, CropAndCutJobTest.Transitions.class},
        instrumentedPackages = "com.garlenia.opengl.utils")
public class CropAndCutJobTest {

    @Rule
    public final ClickRule clicks = new ClickRule();

    /** The engine calls (GL and codec work, device only) are recorded here instead of run. */
    static Object[] effectCall;
    static Object[] transitionCall;

    @Implements(EffectUtils.class)
    public static class Effects {
        /**
         * `__constructor__` takes the place of the real constructor's body, so no engine setup
         * runs on the host.
         */
        @Implementation
        protected void __constructor__(Context context, Size videoSize) {
        }

        @Implementation
        protected void getEffectVideo(MediaBean bean, int type, Handler handler, int what) {
            // Arguments are stored in call order, so the handler sits at index 2 and the message
            // code at index 3.
            effectCall = new Object[]{bean, type, handler, what};
        }
    }

    @Implements(TransitionUtils.class)
    public static class Transitions {
        @Implementation
        protected void __constructor__(Context context, Size videoSize) {
        }

        @Implementation
        protected void getTransitions(MediaBean first, MediaBean second, int type, int effectType, Handler handler, int what) {
            // Arguments are stored in call order, so the handler sits at index 4 and the message
            // code at index 5.
            transitionCall = new Object[]{first, second, type, effectType, handler, what};
        }
    }

    // Builds a clip whose thumbnail is the clip file itself and whose end position equals its
    // length, so the clip is untrimmed.
    private static MediaBean clip(String path, int type, long time) {
        MediaBean bean = new MediaBean();
        bean.setOriginalPath(path);
        bean.setThumbnailBigPath(path);
        bean.setType(type);
        bean.setTime(time);
        bean.setEndPosition(time);
        return bean;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the message the engine sends when its file is written. */
    private static void engineDone(Object[] call, int handlerAt, String path, int duration) {
        Handler handler = (Handler) call[handlerAt];
        // The message code is the one stored right after the handler. The bundle carries the
        // written file's path, its duration and a fixed PTS.
        Message msg = handler.obtainMessage((Integer) call[handlerAt + 1]);
        Bundle data = new Bundle();
        data.putString("filepath", path);
        data.putInt("duration", duration);
        data.putLong("PTS", 1000000L);
        msg.setData(data);
        handler.sendMessage(msg);
        // Runs the main looper so the screen handles the message before the test goes on.
        idle();
    }

    /** What the GL thread does on a device once its surface exists: hands the player a surface. */
    private static void surfaceReady(JPVideoSurfaceView view) throws Exception {
        Field surface = JPVideoSurfaceView.class.getDeclaredField("mSurface");
        surface.setAccessible(true);
        surface.set(view, new Surface(new SurfaceTexture(0)));
        // initPlayer is private and takes the Surface just stored in mSurface.
        Method init = JPVideoSurfaceView.class.getDeclaredMethod("initPlayer", Surface.class);
        init.setAccessible(true);
        init.invoke(view, surface.get(view));
    }

    @Test
    public void reorderDeleteTrimTransitionAndEffectReachDecorate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every data source reports 8000 ms to the media player here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        ArrayList<MediaBean> clips = new ArrayList<>();
        clips.add(clip("/sdcard/photo.mp4", 3, 6000));
        clips.add(clip("/sdcard/b.mp4", 2, 8000));
        clips.add(clip("/sdcard/c.mp4", 2, 4000));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent(app, CropActivity.class).putParcelableArrayListExtra("media_beans", clips)).setup().get();

        surfaceReady(crop.mVideoView);
        Field drag = CropActivity.class.getDeclaredField("onItemTouchCallbackListener");
        drag.setAccessible(true);
        ((DefaultItemTouchHelpCallback.OnItemTouchCallbackListener) drag.get(crop)).onMove(1, 2);
        RecyclerView parts = crop.findViewById(R.id.recyclerView_videopart);
        // Bare ints are read as MeasureSpecs with mode bits of zero, so these are UNSPECIFIED
        // specs of 320 and 2000. layout then fixes the bounds so holders exist.
        parts.measure(320, 2000);
        parts.layout(0, 0, 320, 2000);
        parts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.part_delete).performClick();
        idle();
        parts.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        Intent cutIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(CutAndTransitionsActivity.class.getName(), cutIntent.getComponent().getClassName());
        assertEquals(2, cutIntent.getParcelableArrayListExtra("videolist").size());
        CutAndTransitionsActivity cut = Robolectric.buildActivity(CutAndTransitionsActivity.class, cutIntent).setup().get();
        surfaceReady(cut.mVideoView);
        cut.ready();
        idle();
        RangeSeekBarView range = cut.mRangeSeekBarView;
        // The touch starts at half a thumb's width, the centre of the left thumb when it sits at
        // the start of the track.
        float half = range.getThumbs().get(0).getWidthBitmap() / 2f;
        long t = SystemClock.uptimeMillis();
        range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, half, 10, 0));
        float x = half + (range.getWidth() - 2 * half) / 4;
        range.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 10, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 10, 0));
        // Picks effect 1, then transition 2, then save, running the looper after each, so the
        // engine calls below are recorded in that order.
        for (int id : new int[]{R.id.effect_1, R.id.transition_2, R.id.save}) {
            cut.findViewById(id).performClick();
            idle();
        }

        assertEquals("/sdcard/photo.mp4", ((MediaBean) effectCall[0]).getOriginalPath());
        assertEquals(1, effectCall[1]);
        engineDone(effectCall, 2, "/sdcard/effect.mp4", 6000);
        assertEquals("/sdcard/photo.mp4", ((MediaBean) transitionCall[0]).getOriginalPath());
        // The transition is asked for between the edited clip and the part that follows it, which
        // after the reorder and delete is c.
        assertEquals("/sdcard/c.mp4", ((MediaBean) transitionCall[1]).getOriginalPath());
        assertEquals(2, transitionCall[2]);
        assertEquals(1, transitionCall[3]);
        // A 1000 ms transition. The later values match it: the first part ends at 6000 − 1000 =
        // 5000, and c starts at 1000.
        engineDone(transitionCall, 4, "/sdcard/transition.mp4", 1000);

        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        Intent result = shadowOf(cut).getResultIntent();
        assertEquals(1500, result.getLongExtra("startTime", -1));
        assertEquals(6000, result.getLongExtra("endTime", -1));
        // Hands the cut screen's result back to the crop screen as if it had returned, then lays
        // out the list again so the part's new time is shown.
        shadowOf(crop).receiveResult(cutIntent, Activity.RESULT_OK, result);
        parts.measure(320, 2000);
        parts.layout(0, 0, 320, 2000);
        assertEquals("00:04", ((TextView) parts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.part_time)).getText().toString());
        crop.findViewById(R.id.next).performClick();
        idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DecorateActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<MediaBean> out = next.getParcelableArrayListExtra("videoList");
        // Three parts: the effect file with its trimmed range, the transition file as a part of
        // its own (type 5), then c.
        assertEquals(3, out.size());
        assertEquals("/sdcard/effect.mp4", out.get(0).getOriginalPath());
        assertEquals(1500, out.get(0).getStartPosition());
        assertEquals(5000, out.get(0).getEndPosition());
        assertEquals(5, out.get(1).getType());
        assertEquals("/sdcard/transition.mp4", out.get(1).getOriginalPath());
        assertEquals("/sdcard/c.mp4", out.get(2).getOriginalPath());
        assertEquals(1000, out.get(2).getStartPosition());
    }

    @Test
    public void effectOnTheLastClipSavesWithItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The single clip and the player both report 6000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        ArrayList<MediaBean> clips = new ArrayList<>();
        clips.add(clip("/sdcard/photo.mp4", 3, 6000));
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("videolist", clips);
        extras.putInt("position", 0);
        CutAndTransitionsActivity cut = Robolectric.buildActivity(CutAndTransitionsActivity.class,
                new Intent(app, CutAndTransitionsActivity.class).putExtras(extras)).setup().get();
        surfaceReady(cut.mVideoView);
        cut.ready();
        idle();
        // With only one clip there is no part to make a transition to, so only an effect is chosen
        // before saving.
        for (int id : new int[]{R.id.effect_1, R.id.save}) {
            cut.findViewById(id).performClick();
            idle();
        }

        assertEquals(1, effectCall[1]);
        engineDone(effectCall, 2, "/sdcard/effect.mp4", 6000);

        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        // Saving after the effect file is written returns that file's path in the result's
        // filepath extra.
        assertEquals("/sdcard/effect.mp4", shadowOf(cut).getResultIntent().getStringExtra("filepath"));
    }
}
