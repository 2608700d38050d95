/*
 * Shows a title and a subtitle, using the graph_view_f09 layout with graph id 9. Construction
 * caches both text views and the ratio of their layout text sizes. setTextSize keeps that ratio,
 * while color and typeface go to both texts.
 */
package com.garlenia.jper.view.graph;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garlenia.jper.R;

public class GraphViewF09 extends GraphTextView {

    private TextView mTitle;
    private TextView mSubtitle;
    private float mSizeRatio;

    private View mRootView;

    public GraphViewF09(Context context) {
        super(context);
        init(context);
    }

    public GraphViewF09(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGraphId = 9;
        mRootView = inflate(context, R.layout.graph_view_f09, this);
        mTitle = (TextView)mRootView.findViewById(R.id.title);
        mSubtitle = (TextView)mRootView.findViewById(R.id.subtitle);
        // This is the ratio of subtitle size to title size in layout pixels, read once here; a 10
        // px subtitle under a 20 px title gives 0.5.
        mSizeRatio = mSubtitle.getTextSize()/mTitle.getTextSize();
    }

    public void setTitle(CharSequence text) {
        mTitle.setText(text);
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public void setSubtitle(CharSequence text) {
        mSubtitle.setText(text);
    }

    public String getSubtitle() {
        return mSubtitle.getText().toString();
    }


    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        mTitle.setTextColor(color);
        mSubtitle.setTextColor(color);
    }


    @Override
    public void setTextSize(float textSizeInSp) {
        super.setTextSize(textSizeInSp);
        // Both sizes use dip units, and the subtitle gets the requested size times the stored
        // ratio, so setTextSize(16) with a ratio of 0.5 gives 8 dip.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeInSp);
        mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeInSp*mSizeRatio);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // Both texts share one typeface, so they always match after this call.
        mTitle.setTypeface(typeface);
        mSubtitle.setTypeface(typeface);
    }
}
