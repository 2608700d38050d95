/*
 * Shows a title and a subtitle, using the graph_view_f10 layout with graph id 10. Construction
 * caches both text views and the ratio between their layout text sizes, which setTextSize then
 * preserves. Color and typeface apply to both texts, and the background color is also set behind
 * the title alone.
 */
package com.garlenia.jper.view.graph;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garlenia.jper.R;

public class GraphViewF10 extends GraphTextView {

    private TextView mTitle;
    private TextView mSubtitle;

    private float mSizeRatio;

    private View mRootView;
    public GraphViewF10(Context context) {
        super(context);
        init(context);
    }

    public GraphViewF10(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGraphId = 10;
        mRootView = inflate(context, R.layout.graph_view_f10, this);
        mTitle = (TextView)mRootView.findViewById(R.id.title);
        mSubtitle = (TextView)mRootView.findViewById(R.id.subtitle);
        // The subtitle-to-title ratio is taken from layout pixel sizes once; a 14 px subtitle
        // under a 28 px title gives 0.5.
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
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The title gets its own background fill of this color, in addition to the color passed to
        // the superclass.
        mTitle.setBackgroundColor(color);
    }

    @Override
    public void setTextSize(float textSizeInSp) {
        super.setTextSize(textSizeInSp);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeInSp);
        // Both sizes are in dip units: setTextSize(20) with a ratio of 0.5 gives a 20 dip title
        // and a 10 dip subtitle.
        mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeInSp*mSizeRatio);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        mTitle.setTypeface(typeface);
        mSubtitle.setTypeface(typeface);
    }
}
