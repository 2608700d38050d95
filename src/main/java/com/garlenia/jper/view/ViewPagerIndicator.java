/*
 * Page-change listener that builds its dots once in the constructor and recolours them on each
 * page selection, so it has to be added to the ViewPager to follow it. Each dot is a plain View
 * whose oval GradientDrawable background is recoloured in place.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills the given layout with one dot per page and highlights the dot of the selected page.
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {

    private LinearLayout mLayout;
    private int mCount;

    public ViewPagerIndicator(Context context, LinearLayout layout, int count) {
        mLayout = layout;
        mCount = count;
        // Dots are 6 dp square with half a dot of margin on each side, so their centres are 12 dp
        // apart.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        // Cleared first so that child index i is the dot for page i, as onPageSelected assumes.
        layout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            layout.addView(dot, params);
        }
        // Highlights page 0 straight away, before any page event arrives.
        onPageSelected(0);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mCount; i++) {
            ((GradientDrawable) mLayout.getChildAt(i).getBackground())
                    .setColor(i == position ? Color.WHITE : Color.argb(0x66, 0xff, 0xff, 0xff));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
