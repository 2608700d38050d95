package com.garlenia.jper.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the pick-and-confirm screen: the video and image pick pages, switched by swipe or
 * by the tab buttons.
 */
public class ConfirmViewPager extends ViewPager {

    public ConfirmViewPager(Context context) {
        super(context);
    }

    public ConfirmViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
