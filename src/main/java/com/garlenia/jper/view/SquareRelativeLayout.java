/*
 * Forces a square by measuring with the width spec in both directions, so children are laid out
 * inside that square.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose height always equals its width.
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored, so layout_height has no effect.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
