/*
 * Checks, under Robolectric, that the graph grid adapter gives each graph type its own cell layout
 * and updates a download cell's icons as progress and state change. Each cell is turned into a
 * short text of its visible parts, so a whole list can be compared as one string. The test feeds
 * four typed items, draws the list, pushes download updates to the online cell, then clicks delete
 * and the cells themselves. It also checks that the listener is called with the graph id rather
 * than the position.
 */
package com.garlenia.jper.adapter;

import com.garlenia.jper.Lists;
import com.garlenia.jper.ClickRule;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlenia.jper.R;
import com.garlenia.jper.material.graph.GraphItem;
import com.garlenia.jper.material.graph.GraphType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GraphGridAdapterTest {

    @Rule
    public final ClickRule clicks = new ClickRule();

    /** The parts of a cell that show: graph, picture (+delete), online (+download, progress). */
    private static String shown(GraphGridAdapter.ViewHolder h) {
        // Visible parts are joined with no separator, so a picture cell with a visible delete
        // button reads "picture+delete".
        StringBuilder s = new StringBuilder();
        if (h.graph.getVisibility() == View.VISIBLE) s.append("graph");
        // Delete is only reported inside a picture cell, and download and progress only inside an
        // online cell.
        if (h.picGraphLayout.getVisibility() == View.VISIBLE) s.append("picture").append(h.delete.getVisibility() == View.VISIBLE ? "+delete" : "");
        if (h.onlineGraphLayout.getVisibility() == View.VISIBLE) {
            s.append("online");
            if (h.download.getVisibility() == View.VISIBLE) s.append("+download");
            if (h.downloadProgressBar.getVisibility() == View.VISIBLE) s.append("+progress");
        }
        return s.toString();
    }

    /**
     * Produces one description per adapter position in List.toString form, for example "[graph,
     * online]".
     */
    private static String cells(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(shown(Lists.<GraphGridAdapter.ViewHolder>holder(list, i)));
        }
        return out.toString();
    }

    @Test
    public void eachTypeShowsItsCellAndClicksReportTheGraphId() {
        GraphGridAdapter adapter = new GraphGridAdapter(RuntimeEnvironment.getApplication());
        // Positions 0 to 3 hold one item each of pattern, picture, online and text. Position 2 is
        // the online item the later download updates target.
        adapter.updateGraphs(Arrays.asList(
                new GraphItem(GraphType.GRAPH_TYPE_PATTERN, 101, 0),
                new GraphItem(GraphType.GRAPH_TYPE_PICTURE, 1001, "/sdcard/a.png"),
                new GraphItem(GraphType.GRAPH_TYPE_ONLINE, 2000, "/sdcard/b.png"),
                new GraphItem(GraphType.GRAPH_TYPE_TEXT, 1, R.mipmap.ic_graph_f01)));
        final List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener(new GraphGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                clicks.add("item " + id);
            }

            @Override
            public void onDeletePicGraph(int id) {
                clicks.add("delete " + id);
            }
        });
        RecyclerView list = Lists.show(adapter);
        // The text item draws the same plain graph cell as the pattern item.
        assertEquals("[graph, picture+delete, online+download, graph]", cells(list));

        // Progress 40 on position 2 swaps the download button for the progress bar. The holder is
        // read after Lists.layout so the assertion sees the rebound cell.
        adapter.updateDownloadProgress(2, 40);
        assertEquals("online+progress", shown(Lists.<GraphGridAdapter.ViewHolder>holder(Lists.layout(list), 2)));
        // Once the state is downloaded, neither the button nor the progress bar is visible.
        adapter.updateDownloadState(2, GraphItem.GRAPH_STATE_DOWNLOADED);
        assertEquals("online", shown(Lists.<GraphGridAdapter.ViewHolder>holder(Lists.layout(list), 2)));

        // The delete button and the cell body on the same picture row send different callbacks,
        // and both carry its id 1001, not its position 1.
        Lists.<GraphGridAdapter.ViewHolder>holder(list, 1).delete.performClick();
        Lists.<GraphGridAdapter.ViewHolder>holder(list, 1).itemView.performClick();
        Lists.<GraphGridAdapter.ViewHolder>holder(list, 0).itemView.performClick();
        // Click order is kept, so the delete callback comes first.
        assertEquals("[delete 1001, item 1001, item 101]", clicks.toString());
    }
}
