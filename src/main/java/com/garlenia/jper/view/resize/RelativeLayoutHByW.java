/*
 * Makes a RelativeLayout's height follow its measured width times a ratio, read from the ScaleView
 * styleable at construction and applied only during measurement.
 */
package com.garlenia.jper.view.resize;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.garlenia.jper.R;

/**
 * 用于按比例缩放布局。
 */
public class RelativeLayoutHByW extends RelativeLayout {

    /**
     * 需要缩放的倍数, -1不缩放
     */
    public float scale = -1;

    public RelativeLayoutHByW(Context context) {
        this(context, null);
    }

    public RelativeLayoutHByW(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeLayoutHByW(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleView);
        // Reads index 0 of ScaleView; without that attribute the -1 default leaves measurement
        // unchanged.
        scale = mTypeArray.getFloat(0, scale);
        mTypeArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scale != -1) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // With a width of 300 and a scale of 0.75 the height is 225; the cast drops any
            // fraction.
            int height = (int) (width * scale);
            // EXACTLY replaces whatever height spec the parent passed, so the ratio overrides
            // layout_height.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
