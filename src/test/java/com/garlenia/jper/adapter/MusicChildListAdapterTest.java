/*
 * Runs the music list adapter against a test server, taking one row from the not-downloaded state
 * to downloaded and then to chosen. Two rows are built around material id 3 and type 31, one still
 * to download and one already downloaded. They are shown with a play callback that records rows.
 * Clicking the download icon starts the work, the test polls the main looper until the row's state
 * changes, and then checks that the saved material record points to a non-empty file. Clicking the
 * ok icon then plays the row and marks only it as chosen.
 */
package com.garlenia.jper.adapter;

import com.garlenia.jper.Lists;
import com.garlenia.jper.ClickRule;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlenia.jper.material.MaterialItem;
import com.garlenia.jper.material.MusicDownItem;
import com.garlenia.jper.material.graph.GraphItem;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicChildListAdapterTest {

    @Rule
    public final ClickRule clicks = new ClickRule();

    @Rule
    public final ServerRule server = new ServerRule();



    /**
     * Every row shares material id 3 and type 31 and differs only in mid. The name is "sound "
     * plus the mid, and position and download state are set directly on the item.
     */
    private static MusicDownItem row(int position, long mid, int state) {
        MaterialItem material = new MaterialItem();
        material.setMaterialId(3);
        material.setMaterialTypeId(31);
        material.setMid(mid);
        material.setMaterialName("sound " + mid);
        MusicDownItem item = new MusicDownItem();
        item.setMaterialItem(material);
        item.setPosition(position);
        item.setDownloadState(state);
        return item;
    }

    /**
     * Each visible icon adds its word and a trailing space, except "chosen". A row showing only
     * the download icon therefore reads "down ".
     */
    private static String icons(MusicChildListAdapter.ViewHolder h) {
        return (h.imgDown.getVisibility() == View.VISIBLE ? "down " : "")
                + (h.downloadProgressBar.getVisibility() == View.VISIBLE ? "progress " : "")
                + (h.imgOk.getVisibility() == View.VISIBLE ? "ok " : "")
                + (h.img_choosed.getVisibility() == View.VISIBLE ? "chosen" : "");
    }

    @Test
    public void aRowDownloadsSavesItsMaterialAndPlaysOnceChosen() throws Exception {
        List<MusicDownItem> rows = Arrays.asList(row(0, 3101, GraphItem.GRAPH_STATE_NOT_DOWNLOAD),
                row(1, 3102, GraphItem.GRAPH_STATE_DOWNLOADED));
        // The map key is the mid followed by the material id as text, for example 3101 and 3 give
        // "31013".
        HashMap<String, MusicDownItem> byMidAndId = new HashMap<>();
        for (MusicDownItem r : rows) {
            byMidAndId.put(r.getMaterialItem().getMid() + "" + r.getMaterialItem().getMaterialId(), r);
        }
        final List<MusicDownItem> played = new ArrayList<>();
        // The fourth argument, played::add, collects every row the adapter asks to play.
        RecyclerView list = Lists.show(new MusicChildListAdapter(rows, byMidAndId,
                RuntimeEnvironment.getApplication(), played::add, null));
        MusicChildListAdapter.ViewHolder first = Lists.holder(list, 0);
        // The number column shows the row's position as set in the item, so the first row reads
        // "0".
        assertEquals("0", first.txtMusciChildNum.getText().toString());
        assertEquals("sound 3101", first.txtMusciChildName.getText().toString());
        assertEquals("down ", icons(first));
        assertEquals("ok ", icons(Lists.<MusicChildListAdapter.ViewHolder>holder(list, 1)));

        // The download runs off the main thread. The loop waits up to 2000 × 10 ms, about 20 s,
        // and idles the main looper each round so posted state changes can run. It stops early
        // once row 0 reports downloaded.
        first.imgDown.performClick();
        for (int i = 0; i < 2000 && rows.get(0).getDownloadState() != GraphItem.GRAPH_STATE_DOWNLOADED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is laid out again so the holder shows the new state before its icons are read.
        Lists.layout(list);
        assertEquals("ok ", icons(Lists.<MusicChildListAdapter.ViewHolder>holder(list, 0)));
        // The saved record is looked up by material id 3, type 31 and mid 3101, which are the
        // values row(0, 3101, …) set.
        MaterialItem saved = MaterialItem.queryOnlineGraph2(3, 31, 3101);
        assertTrue(new File(saved.getFilePath()).length() > 0);

        Lists.<MusicChildListAdapter.ViewHolder>holder(list, 0).imgOk.performClick();
        Lists.layout(list);
        assertEquals(1, played.size());
        // The callback gets the same MusicDownItem instance from the list, not a copy.
        assertSame(rows.get(0), played.get(0));
        assertEquals("chosen", icons(Lists.<MusicChildListAdapter.ViewHolder>holder(list, 0)));
        // Choosing row 0 leaves row 1 on its plain ok icon.
        assertEquals("ok ", icons(Lists.<MusicChildListAdapter.ViewHolder>holder(list, 1)));
    }
}
