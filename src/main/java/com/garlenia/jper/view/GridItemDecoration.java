/*
 * Item decoration that shares a fixed gap among grid columns so every cell loses the same width.
 * It reads the span count from the RecyclerView's layout manager, which must be a
 * GridLayoutManager, and treats each item as one span wide.
 */
package com.garlenia.jper.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a GridLayoutManager; with includeEdge the outer edges get the
 * same space, otherwise only the gaps between cells do.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private boolean includeEdge;

    public GridItemDecoration(int space) {
        this(space, false);
    }

    public GridItemDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With space 30 and 3 spans, columns get left/right 30/10, 20/20, 10/30: each cell
            // loses 40 and adjacent cells add up to a 30 gap.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // Same example without edges: 0/20, 10/10, 20/0, so each cell loses 20 and inner gaps
            // are still 30.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            // Only rows after the first get top space, so the gap falls between rows.
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}
