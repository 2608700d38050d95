package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;

// Stands in for shizhefei's FixedIndicatorView: tabs of equal width, the selected one marked
// selected, with the bar following the pager's scroll.
public class FixedIndicatorView extends LinearLayout {
    private ColorBar scrollBar;
    private int position;
    private float positionOffset;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes only a ColorBar, where shizhefei's setScrollBar accepts any ScrollBar.
     */
    public void setScrollBar(ColorBar bar) {
        scrollBar = bar;
        invalidate();
    }

    void select(int page) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == page);
        moveBar(page, 0);
    }

    void moveBar(int page, float offset) {
        position = page;
        positionOffset = offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(position);
        if (scrollBar == null || tab == null) return;
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        View next = getChildAt(position + 1);
        if (next != null) center += ((next.getLeft() + next.getRight()) / 2f - center) * positionOffset;
        scrollBar.draw(canvas, center, tab.getWidth(), getHeight());
    }
}
