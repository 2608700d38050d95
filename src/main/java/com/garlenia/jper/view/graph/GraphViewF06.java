/*
 * Shows a title and a subtitle separated by a line, using the graph_view_f06 layout with graph id
 * 6. Construction inflates the layout, caches the three child views and records how large the
 * subtitle text is relative to the title. Later size changes keep that proportion. Color and
 * typeface are copied to both texts, and the background color also paints the line.
 */
package com.garlenia.jper.view.graph;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garlenia.jper.R;

public class GraphViewF06 extends GraphTextView {

    private TextView mTitle;
    private TextView mSubtitle;
    private View mLine;
    private float mSizeRatio;
    private View mRootView;

    public GraphViewF06(Context context) {
        super(context);
        init(context);
    }

    public GraphViewF06(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGraphId = 6;
        mRootView = inflate(context, R.layout.graph_view_f06, this);
        mTitle = (TextView)mRootView.findViewById(R.id.title);
        mLine = mRootView.findViewById(R.id.line);
        mSubtitle = (TextView)mRootView.findViewById(R.id.subtitle);
        // Both sizes are pixels as set by the layout, so the ratio has no unit; it is taken once,
        // so later direct changes to either text size do not update it.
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
        mLine.setBackgroundColor(color);
    }

    @Override
    public void setTextSize(float textSizeInSp) {
        super.setTextSize(textSizeInSp);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeInSp);
        // Example: with a 24 px title and a 12 px subtitle in the layout the ratio is 0.5, so
        // setTextSize(30) gives the title 30 dip and the subtitle 15 dip.
        mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeInSp*mSizeRatio);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        mTitle.setTypeface(typeface);
        mSubtitle.setTypeface(typeface);
    }
}
