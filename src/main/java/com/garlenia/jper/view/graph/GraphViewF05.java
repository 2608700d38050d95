/*
 * Displays a single title inside a framed background, using the graph_view_f05 layout and setting
 * the inherited mGraphId to 5. The constructors inflate the layout and cache the title and its
 * background drawable. The style setters then pass each value on to the title, and the background
 * color also recolors the frame.
 */
package com.garlenia.jper.view.graph;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.utils.DensityUtils;

public class GraphViewF05 extends GraphTextView {

    private TextView mTitle;
    private GradientDrawable mFrameDrawable;
    private View mRootView;

    public GraphViewF05(Context context) {
        super(context);
        init(context);
    }

    public GraphViewF05(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGraphId = 5;
        mRootView = inflate(context, R.layout.graph_view_f05, this);
        mTitle = (TextView)mRootView.findViewById(R.id.title);
        // The cast requires the title's background in the layout to be a GradientDrawable; any
        // other drawable throws ClassCastException during construction.
        mFrameDrawable = (GradientDrawable) mTitle.getBackground();
    }

    public void setTitle(CharSequence text) {
        mTitle.setText(text);
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        mTitle.setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The frame is a stroke 3 dp wide, converted to pixels on each call, drawn in the
        // background color.
        mFrameDrawable.setStroke(DensityUtils.dip2px(getContext(), 3), color);

    }

    @Override
    public void setTextSize(float textSizeInSp) {
        super.setTextSize(textSizeInSp);
        // The size is applied in dip units, so the system font scale does not change it.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeInSp);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        mTitle.setTypeface(typeface);
    }
}
