package com.garlenia.jper.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.Lists;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.base.App;
import com.garlenia.jper.material.MaterialItem;
import com.garlenia.jper.material.graph.GraphItem;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.model.Response.UserResponse;
import com.garlenia.jper.view.graph.GraphFrameLayout;
import com.garlenia.jper.view.graph.GraphTextView;
import com.garlenia.jper.view.graph.GraphViewP01;
import com.garlenia.jper.view.graph.WeatherType;
import com.garlenia.opengl.Renderer;
import com.garlenia.opengl.TextureController;
import com.garlenia.opengl.model.MediaBean;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DecorateJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    private static DecorateActivity open() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        MediaBean clip = new MediaBean();
        clip.setOriginalPath("/sdcard/a.mp4");
        clip.setTime(5000);
        clip.setEndPosition(5000);
        clip.setType(1);
        ArrayList<MediaBean> clips = new ArrayList<>();
        clips.add(clip);
        return Robolectric.buildActivity(DecorateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DecorateActivity.class).putParcelableArrayListExtra("videoList", clips)).setup().get();
    }

    @Test
    public void exportNeedsLoginWaitsForTheAdUnpaidAndGoesOnPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobKit.logIn(null);
        DecorateActivity decorate = open();

        JobKit.click(decorate, R.id.next);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("to_page", 0));

        JobKit.logIn("seed-token-1");
        JobKit.click(decorate, R.id.next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());

        UserManager.getInstance().saveUser(new Gson().fromJson("{uuid:s1,token:seed-token-1,pay_mark:'1'}", UserResponse.class));
        JobKit.click(decorate, R.id.next);
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MergeAndShareActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<MediaBean> beans = next.getParcelableArrayListExtra("media_beans");
        assertEquals("/sdcard/a.mp4", beans.get(0).getOriginalPath());
        assertEquals(4, beans.get(beans.size() - 1).getType());
        assertEquals(0, next.getParcelableArrayListExtra("audio_beans").size());
        assertEquals(0, next.getParcelableArrayListExtra("filter_beans").size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void weatherStickerAndOnlineStickersComeFromTheServer() throws Exception {
        App.setCity("上海");
        DecorateActivity decorate = open();
        decorate.graphMaterialPage.setVisibility(View.VISIBLE);
        Map<Integer, GraphItem> items = (Map<Integer, GraphItem>) get(decorate, "mGraphItems");
        GraphViewP01 weather = (GraphViewP01) items.get(101).getView();
        TextView temperature = weather.findViewById(R.id.temperature);
        // three local pages, then one per online sticker type once its list arrives
        Await.until(() -> decorate.graphPageViewPager.getAdapter().getCount() == 5
                && "29".equals(temperature.getText().toString()));
        assertEquals(WeatherType.WEATHER_TYPE_RAIN, weather.getWeatherType());

        grid(decorate, 3).getChildAt(0).performClick();
        Await.until(() -> DataSupport.findAll(MaterialItem.class).size() == 1);
        MaterialItem saved = DataSupport.findAll(MaterialItem.class).get(0);
        assertEquals(1101, saved.getMid()); // the first online page is the first type, whichever list came first
        GraphItem clicked = items.values().stream().filter(i -> i.getMaterialItem() != null
                && i.getMaterialItem().getMid() == saved.getMid()).findFirst().get();
        Await.until(() -> clicked.getDownloadState() == GraphItem.GRAPH_STATE_DOWNLOADED);
        assertTrue(new File(saved.getFilePath()).length() > 0);
    }

    @Test
    public void doubleTapOnATitleOpensTheEditorAndItsTextComesBack() throws Exception {
        DecorateActivity decorate = open();
        // the GL thread's first frame: the player is made once the controller's texture exists
        TextureController controller = (TextureController) get(decorate.playerView, "mController");
        controller.setRenderer((Renderer) get(decorate.playerView, "mRenderer"));
        controller.onSurfaceCreated(null, null);
        grid(decorate, 2).getChildAt(0).performClick(); // the first text graph
        View frame = decorate.graphContainer.getChildAt(decorate.graphContainer.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, 0, 10, 10, 0));
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i + 10, 1, 10, 10, 0));
        }
        Intent edit = shadowOf(decorate).getNextStartedActivityForResult().intent;
        assertEquals(TitleEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("", edit.getStringExtra("extra_title")); // the default title is not offered for editing
        shadowOf(decorate).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("extra_title", "海边"));
        assertEquals("海边", ((GraphTextView) ((GraphFrameLayout) frame).getContentView()).getTitle());
    }

    private static RecyclerView grid(DecorateActivity decorate, int page) {
        decorate.graphMaterialPage.setVisibility(View.VISIBLE);
        decorate.graphPageViewPager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return Lists.layout((RecyclerView) ((FragmentPagerAdapter) decorate.graphPageViewPager.getAdapter())
                .getItem(page).getView().findViewById(R.id.graph_grid_view));
    }

    private static Object get(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
