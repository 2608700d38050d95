/*
 * Drives the decorate screen end to end under Robolectric. The screen is opened with a built clip
 * list, and its player is started by hand through reflection. The tests check export gating and
 * payload, the weather and online sticker pages, double-tap title editing, and splitting, deleting
 * and transitions on the clip list. The codec transition call is replaced by a shadow that only
 * records its arguments in a static array. The clip-edit test reads that array back after choosing
 * a transition. Small helpers read private fields by reflection and lay out one sticker page's
 * grid so its cells can be clicked.
 */
package com.garlenia.jper.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.Lists;
import com.garlenia.jper.ServerRule;
import com.garlenia.codec.utils.TransitionUtils2;
import com.garlenia.jper.base.App;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.material.MaterialItem;
import com.garlenia.jper.material.graph.GraphItem;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.model.AudioBean2;
import com.garlenia.jper.model.Response.UserResponse;
import com.garlenia.jper.view.IDataSouceManger;
import com.garlenia.jper.view.graph.GraphFrameLayout;
import com.garlenia.jper.view.graph.GraphTextView;
import com.garlenia.jper.view.graph.GraphViewP01;
import com.garlenia.jper.view.graph.WeatherType;
import com.garlenia.opengl.Renderer;
import com.garlenia.opengl.TextureController;
import com.garlenia.opengl.filter.FilterBean;
import com.garlenia.opengl.filter.FilterType;
import com.garlenia.opengl.model.MediaBean;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.litepal.crud.DataSupport;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DecorateJobTest.Transitions.class, instrumentedPackages = "com.garlenia.codec.utils")
public class DecorateJobTest {

    /**
     * Holds the arguments of the latest shadowed transition call in the order size, first clip,
     * second clip, type and message code. It is written only by the shadow below and stays null
     * until a transition is chosen.
     */
    static Object[] transitionCall;

    /** The codec work (device only) is recorded instead of run. */
    @Implements(TransitionUtils2.class)
    public static class Transitions {
        /**
         * The handler argument is dropped, so no completion message is ever posted back; the only
         * effect of a call is overwriting the recorded array.
         */
        @Implementation
        protected void getTransitions(Size size, MediaBean first, MediaBean second, int type, Handler handler, int what) {
            transitionCall = new Object[]{size, first, second, type, what};
        }
    }

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    /**
     * Builds the screen from a clip list passed as the "videoList" extra and runs it through
     * setup. With no paths there is one 5000 ms clip at /sdcard/a.mp4. With paths there is one
     * 8000 ms clip per path, so three paths give three 8000 ms clips. Each clip's end position
     * equals its own length.
     */
    private static DecorateActivity open(String... paths) {
        // A paused choreographer with a 16 ms frame delay keeps frames from running back to back
        // while the screen keeps asking for new layouts.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ArrayList<MediaBean> clips = new ArrayList<>();
        // The same emptiness check drives both the default path here and the 5000 versus 8000
        // length below, so the two always change together.
        for (String path : paths.length == 0 ? new String[]{"/sdcard/a.mp4"} : paths) {
            MediaBean clip = new MediaBean();
            clip.setOriginalPath(path);
            clip.setTime(paths.length == 0 ? 5000 : 8000);
            clip.setEndPosition(clip.getTime());
            clip.setType(1);
            clips.add(clip);
        }
        return Robolectric.buildActivity(DecorateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DecorateActivity.class).putParcelableArrayListExtra("videoList", clips)).setup().get();
    }

    /** The GL thread's first frame: the player is made once the controller's texture exists. */
    private static void startPlayer(DecorateActivity decorate) throws Exception {
        // Reads the player view's private controller and renderer and attaches one to the other.
        // It then calls onSurfaceCreated with null GL arguments, which stands in for the GL
        // thread's first frame. The player only exists after this, so every test that seeks or
        // edits clips calls it right after open.
        TextureController controller = (TextureController) get(decorate.playerView, "mController");
        controller.setRenderer((Renderer) get(decorate.playerView, "mRenderer"));
        controller.onSurfaceCreated(null, null);
    }

    @Test
    public void exportNeedsLoginWaitsForTheAdUnpaidAndGoesOnPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobKit.logIn(null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The filter is set before open and reset right after. The export assertion at the end
        // therefore proves the screen kept the value it read when it was created, not the current
        // one.
        JPerHelper.getInstance().setFilterType(FilterType.FILTER_LARK); // picked while recording
        DecorateActivity decorate = open();
        JPerHelper.getInstance().setFilterType(FilterType.FILTER_NORMAL);

        JobKit.click(decorate, R.id.next);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("to_page", 0));

        JobKit.logIn("seed-token-1");
        JobKit.click(decorate, R.id.next);
        // Idling a full second lets any delayed main-looper work run, so the null below shows no
        // activity starts later either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());

        // a voice-over recorded from 2 s
        startPlayer(decorate);
        shadowOf(Looper.getMainLooper()).idle();
        decorate.playerView.seekTo(2000);
        shadowOf(Looper.getMainLooper()).idle();
        // With audio permission granted, two ACTION_UP touches on the audio control start and then
        // stop one recording at the 2000 ms playhead. That start shows up as the first audio
        // bean's start position.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            decorate.audioProgress.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        }

        // Saving the same token with pay_mark '1' turns the logged-in account into a paid one
        // without logging in again.
        UserManager.getInstance().saveUser(new Gson().fromJson("{uuid:s1,token:seed-token-1,pay_mark:'1'}", UserResponse.class));
        JobKit.click(decorate, R.id.next);
        // The export starts its next screen asynchronously, so the test waits until an activity is
        // queued before taking it.
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MergeAndShareActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<MediaBean> beans = next.getParcelableArrayListExtra("media_beans");
        assertEquals("/sdcard/a.mp4", beans.get(0).getOriginalPath());
        assertEquals(4, beans.get(beans.size() - 1).getType());
        ArrayList<AudioBean2> audio = next.getParcelableArrayListExtra("audio_beans");
        assertEquals(2000, audio.get(0).getStartPosition());
        ArrayList<FilterBean> filters = next.getParcelableArrayListExtra("filter_beans");
        assertEquals(FilterType.FILTER_LARK, filters.get(0).getFilterType());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void weatherStickerAndOnlineStickersComeFromTheServer() throws Exception {
        // The city is set before the screen opens, so the weather request made during creation
        // already uses it.
        App.setCity("上海");
        DecorateActivity decorate = open();
        decorate.graphMaterialPage.setVisibility(View.VISIBLE);
        // The map of graph items is read by reflection; key 101 holds the weather sticker, whose
        // view carries the temperature text.
        Map<Integer, GraphItem> items = (Map<Integer, GraphItem>) get(decorate, "mGraphItems");
        GraphViewP01 weather = (GraphViewP01) items.get(101).getView();
        TextView temperature = weather.findViewById(R.id.temperature);
        // three local pages, then one per online sticker type once its list arrives
        Await.until(() -> decorate.graphPageViewPager.getAdapter().getCount() == 5
                && "29".equals(temperature.getText().toString()));
        assertEquals(WeatherType.WEATHER_TYPE_RAIN, weather.getWeatherType());

        // Clicks the first cell of page 3, the first online page. The test then waits for one
        // saved MaterialItem row, for that mid's graph item to reach the downloaded state, and for
        // a non-empty file at the saved path.
        grid(decorate, 3).getChildAt(0).performClick();
        Await.until(() -> DataSupport.findAll(MaterialItem.class).size() == 1);
        MaterialItem saved = DataSupport.findAll(MaterialItem.class).get(0);
        assertEquals(1101, saved.getMid()); // the first online page is the first type, whichever list came first
        // The matching graph item is found by mid because the map is keyed by its own ids, not by
        // the server's.
        GraphItem clicked = items.values().stream().filter(i -> i.getMaterialItem() != null
                && i.getMaterialItem().getMid() == saved.getMid()).findFirst().get();
        Await.until(() -> clicked.getDownloadState() == GraphItem.GRAPH_STATE_DOWNLOADED);
        assertTrue(new File(saved.getFilePath()).length() > 0);
    }

    @Test
    public void doubleTapOnATitleOpensTheEditorAndItsTextComesBack() throws Exception {
        DecorateActivity decorate = open();
        startPlayer(decorate);
        // Each click on a text graph appends a frame, so the newest frame is the last child of the
        // graph container.
        grid(decorate, 2).getChildAt(0).performClick(); // the first text graph
        View frame = decorate.graphContainer.getChildAt(decorate.graphContainer.getChildCount() - 1);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, frame.getLayoutParams().width); // the frame is its graph's size
        // Two down/up pairs (action codes 0 and 1) share one down time t and start 100 ms apart,
        // with each up 10 ms after its down. The frame reads this as a double tap.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, 0, 10, 10, 0));
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i + 10, 1, 10, 10, 0));
        }
        // The editor is started for a result, so its intent is taken from the activity's
        // for-result queue rather than the application's.
        Intent edit = shadowOf(decorate).getNextStartedActivityForResult().intent;
        assertEquals(TitleEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("", edit.getStringExtra("extra_title")); // the default title is not offered for editing
        // Feeding the result back sets the new title on the same frame's content view, with no
        // extra idling.
        shadowOf(decorate).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("extra_title", "海边"));
        assertEquals("海边", ((GraphTextView) ((GraphFrameLayout) frame).getContentView()).getTitle());
    }

    @Test
    public void splitAtThePlayheadDeleteAndTransitionEditTheClipList() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        DecorateActivity decorate = open("/sdcard/a.mp4", "/sdcard/b.mp4", "/sdcard/c.mp4");
        startPlayer(decorate);
        shadowOf(Looper.getMainLooper()).idle();
        // The thumbnail row is read by reflection, and its children line up with the entries of
        // the data source list.
        ViewGroup thumbs = (ViewGroup) get(decorate.multipleVideoLineView, "thumbLayout");
        // This is the data source's live list, not a copy, so later edits show up in it and the
        // waits below can poll its size.
        List<MediaBean> kept = ((IDataSouceManger) get(decorate, "iDataSouceManger")).getOldSoure();

        thumbs.getChildAt(0).findViewById(R.id.frame_line).performClick();
        // The seek goes to the surface view directly, so the cut at 3000 ms does not depend on the
        // player's position callbacks.
        decorate.playerView.getIJPVideoSurfaceView().seekTo(0, 3000);
        decorate.lay_VideoTimeLineControlView.findViewById(R.id.img_cut).performClick();
        Await.until(() -> kept.size() == 4); // the player's edits finish one after another
        thumbs.getChildAt(2).findViewById(R.id.frame_line).performClick();
        decorate.lay_VideoTimeLineControlView.findViewById(R.id.img_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, kept.size());
        assertEquals(3, thumbs.getChildCount());
        assertEquals(3000, kept.get(0).getEndPosition());
        assertEquals("/sdcard/a.mp4", kept.get(1).getOriginalPath());
        assertEquals(3000, kept.get(1).getStartPosition());
        assertEquals("/sdcard/c.mp4", kept.get(2).getOriginalPath());

        thumbs.getChildAt(0).findViewById(R.id.img_transition).performClick();
        RecyclerView kinds = Lists.layout((RecyclerView) decorate.lay_VideoTimeLineControlView.findViewById(R.id.rlv_tranlist));
        kinds.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_tran).performClick();
        assertEquals(JPerHelper.getInstance().getVideoSize(), transitionCall[0]);
        assertEquals(kept.get(0), transitionCall[1]);
        assertEquals(kept.get(1), transitionCall[2]);
        assertEquals(2, transitionCall[3]);
        assertEquals(DecorateActivity.CROP_TRANSITION, transitionCall[4]);
    }

    /**
     * Shows the sticker panel and moves the pager to the page. It idles 100 ms so the page's
     * fragment view exists, then lays out its grid through Lists.layout so view holders can be
     * reached.
     */
    private static RecyclerView grid(DecorateActivity decorate, int page) {
        decorate.graphMaterialPage.setVisibility(View.VISIBLE);
        decorate.graphPageViewPager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return Lists.layout((RecyclerView) ((FragmentPagerAdapter) decorate.graphPageViewPager.getAdapter())
                .getItem(page).getView().findViewById(R.id.graph_grid_view));
    }

    /**
     * getDeclaredField only finds fields declared on the object's own runtime class; a field
     * inherited from a superclass throws NoSuchFieldException.
     */
    private static Object get(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
