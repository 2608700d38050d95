/*
 * Checks FlowTagLayout with a test adapter, Tags, which supplies fixed 100 by 40 views and names
 * one initially selected position. The first test covers single-choice selection, its reports to
 * OnTagSelectListener, and locking with setCanSelected(false). The second covers click positions,
 * children that follow later adapter changes, and wrapping into rows during measure and layout.
 */
package com.garlenia.jper.view.flowtablayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlowTagLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Like the tag adapters: a ListAdapter that names its initially selected position. */
    private static class Tags extends ArrayAdapter<String> implements OnInitSelectedPosition {
        /**
         * The position reported as selected at start; -1 selects none.
         */
        private final int initial;

        Tags(Context context, int initial, String... tags) {
            // The tags are copied into an ArrayList because ArrayAdapter.addAll needs a list it
            // can grow, and Arrays.asList gives a fixed-size one.
            super(context, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(tags)));
            this.initial = initial;
        }

        @Override
        public boolean isSelectedPosition(int position) {
            return position == initial;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Plain views of a fixed size, so the row wrapping in the layout test can be checked
            // in exact pixels.
            View tag = new View(getContext());
            tag.setLayoutParams(new ViewGroup.MarginLayoutParams(100, 40));
            return tag;
        }
    }

    @Test
    public void singleModeAsShareLabelUsesIt() {
        FlowTagLayout layout = new FlowTagLayout(context);
        final List<List<Integer>> reports = new ArrayList<>();
        // Mode 1 is the single-choice mode here: each report holds at most one position.
        layout.setTagCheckedMode(1);
        layout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                reports.add(new ArrayList<>(selectedList));
            }
        });
        // Setting the adapter already reports the initial selection [1] to the listener registered
        // above.
        layout.setAdapter(new Tags(context, 1, "#a", "#b", "#c"));
        assertEquals(Collections.singletonList(1), reports.get(reports.size() - 1));

        layout.getChildAt(2).performClick();
        assertEquals(Collections.singletonList(2), reports.get(reports.size() - 1));
        assertTrue(layout.getChildAt(2).isSelected());
        assertFalse(layout.getChildAt(1).isSelected());

        // Clicking the selected tag again deselects it and reports an empty list.
        layout.getChildAt(2).performClick();
        assertTrue(reports.get(reports.size() - 1).isEmpty());

        // a preset event tag locks the choice
        layout.setCanSelected(false);
        // Keeps the report count so the test can show that a locked click adds no report and
        // selects nothing.
        int count = reports.size();
        layout.getChildAt(0).performClick();
        assertEquals(count, reports.size());
        assertFalse(layout.getChildAt(0).isSelected());
    }

    @Test
    public void clicksReportPositionsAndTagsWrapIntoRows() {
        FlowTagLayout layout = new FlowTagLayout(context);
        final int[] clicked = {-1};
        layout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                clicked[0] = position;
            }
        });
        Tags tags = new Tags(context, -1);
        layout.setAdapter(tags);
        // Tags added after setAdapter still become children, so the layout must follow the
        // adapter's change notice.
        tags.addAll("#one", "#two", "#three", "#four");
        assertEquals(4, layout.getChildCount());
        layout.getChildAt(3).performClick();
        assertEquals(3, clicked[0]);

        // A width of 250 fits two 100-pixel tags per row, so four tags take two rows of 40, for a
        // height of 80.
        layout.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(80, layout.getMeasuredHeight());
        layout.layout(0, 0, 250, 80);
        // The second tag sits right of the first at 100. The third wraps to the next row, at left
        // 0 and top 40.
        assertEquals(100, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(40, layout.getChildAt(2).getTop());
    }
}
