/*
 * Spaces a fixed number of equal-width items per row so that the leftover row width becomes equal
 * gaps between columns, with no gap at the outer edges.
 */
package com.garlenia.jper.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FontItemDecoration extends RecyclerView.ItemDecoration {

    private int itemWidth;
    private int itemCount;

    public FontItemDecoration(int itemWidth,int itemCount) {
        super();
        this.itemWidth = itemWidth;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int allWidth = parent.getWidth();
        int left;
        int right;
        int position = parent.getChildAdapterPosition(view);
        int curLine = position % itemCount;
        // Each gap is split between two neighbours. For a width of 1000 and four items of 200, the
        // gap is 66, and the columns get left/right offsets 0/50, 16/33, 33/17 and 49/0.
        int itemSpac = (allWidth - this.itemWidth * itemCount) / (this.itemCount - 1);
        left = curLine * itemSpac / itemCount;
        right = itemSpac - (curLine + 1) * itemSpac / itemCount;
        outRect.left = left;
        outRect.right = right;
    }
}
