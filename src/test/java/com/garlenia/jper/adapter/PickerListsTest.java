/*
 * Tests three picker lists under Robolectric: picture pick-order badges, the filter list
 * highlight, and the cover list highlight. Each test builds an adapter with a listener that
 * records what it is given, shows it with Lists.show, clicks a holder, and lays the list out again
 * before reading visibility. For pictures, picks are numbered in the order they are made and
 * renumber when one is dropped. For filters and covers, only the last clicked row shows the chosen
 * mark.
 */
package com.garlenia.jper.adapter;

import com.garlenia.jper.Lists;
import com.garlenia.jper.ClickRule;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlenia.jper.model.CoverItem;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.filter.FilterFactory;
import com.garlenia.opengl.filter.FilterItem;
import com.garlenia.opengl.model.MediaBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PickerListsTest {

    @Rule
    public final ClickRule clicks = new ClickRule();

    /**
     * Reads every position's badge after a fresh layout: the pick-count text if it is visible,
     * otherwise "-".
     */
    private static String badges(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            PicturePickerAdapter.ViewHolder h = Lists.holder(Lists.layout(list), i);
            out.add(h.pickCount.getVisibility() == View.VISIBLE ? h.pickCount.getText().toString() : "-");
        }
        return out.toString();
    }

    @Test
    public void picturesShowTheirPickOrderAndRenumberWhenOneIsDropped() {
        final List<Integer> clicked = new ArrayList<>();
        PicturePickerAdapter adapter = new PicturePickerAdapter(RuntimeEnvironment.getApplication(), clicked::add);
        adapter.update(Arrays.asList(new MediaBean(), new MediaBean(), new MediaBean()));
        RecyclerView list = Lists.show(adapter);
        // Picking positions 0, 2, then 1 gives them order numbers 1, 2 and 3. Listed by position
        // this reads "[1, 3, 2]".
        adapter.updatePickStatus(0);
        adapter.updatePickStatus(2);
        adapter.updatePickStatus(1);
        assertEquals("[1, 3, 2]", badges(list));
        // Picking position 0 again drops it. The later picks move up, so position 2 goes from 2 to
        // 1 and position 1 goes from 3 to 2, which gives "[-, 2, 1]".
        adapter.updatePickStatus(0);
        assertEquals("[-, 2, 1]", badges(list));
        // Clicking a picture reports its position, here 1, to the listener passed to the
        // constructor.
        Lists.<PicturePickerAdapter.ViewHolder>holder(list, 1).pic.performClick();
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void filterAndCoverHighlightFollowTheClickedRow() {
        final List<FilterItem> filters = new ArrayList<>();
        FilterAdapter filterAdapter = new FilterAdapter(RuntimeEnvironment.getApplication(), filters::add, true);
        List<FilterItem> all = FilterFactory.getInstance().getFilters();
        filterAdapter.update(all);
        RecyclerView filterList = Lists.show(filterAdapter);
        // The listener receives the same FilterItem instance the adapter was given at index 2.
        Lists.<FilterAdapter.ViewHolder>holder(filterList, 2).itemView.performClick();
        assertSame(all.get(2), filters.get(0));
        Lists.layout(filterList);
        // After the click only row 2 shows the chosen mark, and its filter image is hidden. Every
        // row still shows its item's name.
        for (int i = 0; i < all.size(); i++) {
            FilterAdapter.ViewHolder h = Lists.holder(filterList, i);
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, h.image_chonsed.getVisibility());
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, h.filterImage.getVisibility());
            assertEquals(all.get(i).getChnName(), h.filterChnName.getText().toString());
        }

        final List<CoverItem> covers = new ArrayList<>();
        CoverAdapter coverAdapter = new CoverAdapter(RuntimeEnvironment.getApplication());
        coverAdapter.setOnItemClickListener(covers::add);
        List<CoverItem> items = CoverItem.getList(ScreenType.SCREEN_TYPE_16_9);
        coverAdapter.updateGraphs(items);
        RecyclerView coverList = Lists.show(coverAdapter);
        // Before any click, row 0 has this fixed label and the chosen mark.
        assertEquals("无封面", Lists.<CoverAdapter.ViewHolder>holder(coverList, 0).name.getText().toString());
        assertEquals(View.VISIBLE, Lists.<CoverAdapter.ViewHolder>holder(coverList, 0).view_choosed.getVisibility());
        // Adapter position 3 reports items.get(2). The cover rows are one place behind the list
        // because row 0 is the extra leading row checked above.
        Lists.<CoverAdapter.ViewHolder>holder(coverList, 3).itemView.performClick();
        assertSame(items.get(2), covers.get(0));
        Lists.layout(coverList);
        // The chosen mark moves: row 0 loses it and the clicked row 3 gains it.
        assertEquals(View.GONE, Lists.<CoverAdapter.ViewHolder>holder(coverList, 0).view_choosed.getVisibility());
        assertEquals(View.VISIBLE, Lists.<CoverAdapter.ViewHolder>holder(coverList, 3).view_choosed.getVisibility());
    }
}
