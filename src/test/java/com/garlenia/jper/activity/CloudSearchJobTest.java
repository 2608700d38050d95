/*
 * Follows a cloud video from search through download to the picker's cloud tab, and covers the
 * search screen's error paths against the stub server. Before each test, setUp drops the cached
 * CloudVideoClient so the next request uses the jper.server address set by ServerRule. It also
 * registers binders for both download services so that the screens' bindService calls connect.
 * Some checks reach private fields through reflection: the search screen's handler, to post a
 * progress message, and its row list.
 */
package com.garlenia.jper.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlenia.jper.Await;
import com.garlenia.jper.ClickRule;
import com.garlenia.jper.JobKit;
import com.garlenia.jper.R;
import com.garlenia.jper.ServerRule;
import com.garlenia.jper.base.CloudVideoDownloadService;
import com.garlenia.jper.fragment.PickCloudFragment;
import com.garlenia.jper.model.CloudVideoItem;
import com.garlenia.jper.model.Response.CloudVideoResponse;
import com.garlenia.jper.network.CloudVideoClient;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudSearchJobTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final ClickRule clicks = new ClickRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The next request builds a new client, on the jper.server setting of that time. */
    private static void newClient() throws Exception {
        // JUnit rules wrap @Before methods, so this runs after ServerRule has set the new address.
        // The client built on the next request therefore points at this test's stub.
        Field instance = CloudVideoClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        newClient();
        bind(CloudVideoDownloadService.class);
        bind(FileDownloadService.SeparateProcessService.class);
    }

    private void bind(Class<? extends android.app.Service> service) {
        Intent intent = new Intent(app, service);
        // The ForIntent variant answers only a bind whose intent matches this one. The service is
        // created first (create()), so its onCreate has run before onBind supplies the binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service),
                Robolectric.buildService(service).create().get().onBind(intent));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A fixed 1080 by 4000 size, so holders exist for rows within that height and can be found
        // by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void searchDownloadAndListInPicker() throws Exception {
        ActivityController<CloudSearchActivity> searchScreen = Robolectric.buildActivity(CloudSearchActivity.class,
                new Intent(app, CloudSearchActivity.class).putExtra("keyWord", "风景")).setup();
        CloudSearchActivity search = searchScreen.get();
        // The stub answers this search with two results, and the wait ends once the adapter holds
        // both.
        Await.until(() -> search.videoList.getAdapter().getItemCount() == 2);
        // Tapping the second row (position 1) starts DownloadActivity for product cloud-2.
        laidOut(search.videoList).findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("cloud-2", open.getStringExtra("product_uuid"));
        ActivityController<DownloadActivity> downloadScreen = Robolectric.buildActivity(DownloadActivity.class, open).setup();
        DownloadActivity download = downloadScreen.get();
        download.findViewById(R.id.download).performClick();
        // The status text changes to "下载完成" when the download finishes. After that, LitePal holds
        // a row whose file must match the stub's clip byte for byte.
        Await.until(() -> "下载完成".equals(download.downloadTxt.getText().toString()));
        List<CloudVideoItem> rows = DataSupport.findAll(CloudVideoItem.class);
        assertEquals("cloud-2", rows.get(0).getProduct_uuid());
        String path = rows.get(0).getFilepath();
        assertArrayEquals(Files.readAllBytes(new File("stubs/com/garlenia/server/clip.mp4").toPath()),
                Files.readAllBytes(new File(path).toPath()));
        download.findViewById(R.id.back).performClick();
        assertTrue(download.isFinishing());
        // both screens let go of the download service when they close
        int bound = shadowOf(app).getBoundServiceConnections().size();
        // `bound` was counted just before. Destroying the download screen and taking the search
        // screen down should each drop one connection, so the count falls by 2.
        downloadScreen.destroy();
        searchScreen.pause().stop().destroy();
        assertEquals(bound - 2, shadowOf(app).getBoundServiceConnections().size());

        PickConfirmActivity pick = Robolectric.buildActivity(PickConfirmActivity.class,
                new Intent(app, PickConfirmActivity.class).putParcelableArrayListExtra("media_beans", new ArrayList<>())).setup().get();
        pick.findViewById(R.id.cloud_layout).performClick();
        View page = null;
        // Keeps the view of the PickCloudFragment among the manager's fragments; the cloud tab tap
        // above is what adds it.
        for (Fragment f : pick.getSupportFragmentManager().getFragments()) {
            page = f instanceof PickCloudFragment ? f.getView() : page;
        }
        RecyclerView downloads = laidOut((RecyclerView) page.findViewById(R.id.recycler_download_list));
        assertEquals(1, downloads.getAdapter().getItemCount());
        // The duration read for the downloaded path is 3000 ms, which the confirm dialog shows as
        // "3.0s".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        long t = SystemClock.uptimeMillis();
        // A raw DOWN and UP at (10, 10) inside the first row, delivered to the list itself rather
        // than through performClick. The two events are 10 ms apart.
        downloads.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        downloads.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("3.0s", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_time)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming adds the clip to the picked list, carrying the 3000 ms duration read above.
        assertEquals(3000, pick.getMediaList().get(0).getTime());
        ViewGroup words = (ViewGroup) page.findViewById(R.id.flow_layout);
        // The keyword chips load asynchronously. Tapping the first one is expected to put "风景",
        // the word searched earlier, into the search box.
        Await.until(() -> words.getChildCount() > 0);
        words.getChildAt(0).performClick();
        assertEquals("风景", ((EditText) page.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void downloadTappedBeforeTheServiceConnectsWaitsForIt() {
        // Binding to the download service now fails, so no connection arrives. A tap on download
        // must then leave the label unchanged instead of starting anything.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, CloudVideoDownloadService.class));
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, new Intent(app, DownloadActivity.class)
                .putExtra("url", server.getUrl() + "/files/cloud-1.mp4").putExtra("duration", "30000")
                .putExtra("product_uuid", "cloud-1")).setup().get();
        CharSequence label = download.downloadTxt.getText();
        download.findViewById(R.id.download).performClick();
        assertEquals(label, download.downloadTxt.getText());
    }

    @Test
    public void searchListTakesSmallDownloadsAnEmptyAnswerAndAFailedRefresh() throws Exception {
        CloudSearchActivity search = Robolectric.buildActivity(CloudSearchActivity.class,
                new Intent(app, CloudSearchActivity.class).putExtra("keyWord", "风景")).setup().get();
        Await.until(() -> search.videoList.getAdapter().getItemCount() == 2);

        // the service's progress of a download of 80 bytes
        Field handler = CloudSearchActivity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // A message built on the screen's own handler with the UPDATE code, as the service sends
        // it. Tag cloud-1 picks the row, and 40 of 80 bytes gives 40 × 100 / 80 = 50 percent.
        Message progress = ((Handler) handler.get(search)).obtainMessage(CloudSearchActivity.UPDATE);
        progress.getData().putString("tag", "cloud-1");
        progress.getData().putInt("soFarBytes", 40);
        progress.getData().putInt("totalBytes", 80);
        progress.sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        Field rows = CloudSearchActivity.class.getDeclaredField("mList");
        rows.setAccessible(true);
        assertEquals(50, ((List<CloudVideoResponse.DataBean>) rows.get(search)).get(0).getProgress());

        // a search the server answers without a list empties the old results
        search.onSuccess("search", new CloudVideoResponse());
        // onSuccess is called directly with a response that has no list. The adapter must then end
        // up with 0 items, not keep the two old results.
        assertEquals(0, search.videoList.getAdapter().getItemCount());

        // a pull to refresh that fails puts the list back in place
        System.setProperty("jper.server", server.getUrl() + "/gone");
        // The new client is built on the "/gone" base, so the refresh request gets a 404 from the
        // stub.
        newClient();
        // The pull-to-refresh layout needs a size before it can measure a drag, so it gets 1080 by
        // 1920.
        search.ptrLayout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        search.ptrLayout.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        // A drag at x = 100: down at y 10, moves to 300 and then 900, up at 900, which is an
        // 890-pixel pull downward. All four events carry the same time t.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            search.ptrLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
        // The error text "Not Found" comes from the failed refresh. Afterwards the list's
        // translationY must be back at 0, not left where the pull moved it.
        Await.until(() -> JobKit.shows(search, "Not Found"));
        assertEquals(0f, search.videoList.getTranslationY(), 0f);
    }

    @Test
    public void searchAnsweredWithHttpErrorTurnsLoadMoreOffAndSaysWhy() throws Exception {
        System.setProperty("jper.server", server.getUrl() + "/gone"); // the stand-in answers 404 there
        // setUp already dropped the client, so the first search builds a new one on the "/gone"
        // address set above.
        CloudSearchActivity search = Robolectric.buildActivity(CloudSearchActivity.class,
                new Intent(app, CloudSearchActivity.class).putExtra("keyWord", "风景")).setup().get();
        // no rows, and the load-more spinner footer is gone
        Await.until(() -> search.videoList.getAdapter().getItemCount() == 0);
        // shows runs the main looper before it searches, so a snackbar posted with the error is
        // found too.
        assertTrue(JobKit.shows(search, "Not Found"));
    }
}
