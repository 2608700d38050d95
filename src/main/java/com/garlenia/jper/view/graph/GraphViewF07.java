/*
 * Shows a title with a separate line view, using the graph_view_f07 layout with graph id 7. The
 * constructors inflate the layout and cache both children. Text color, size and typeface go to the
 * title, and the background color is also applied to the line.
 */
package com.garlenia.jper.view.graph;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garlenia.jper.R;

public class GraphViewF07 extends GraphTextView {


    private TextView mTitle;
    private View mLine;
    private View mRootView;

    public GraphViewF07(Context context) {
        super(context);
        init(context);
    }

    public GraphViewF07(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGraphId = 7;
        mRootView = inflate(context, R.layout.graph_view_f07, this);
        mTitle = (TextView)mRootView.findViewById(R.id.title);

        mLine = mRootView.findViewById(R.id.line);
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
        // The line takes the same color as the background whenever it is set through this method.
        mLine.setBackgroundColor(color);
    }


    @Override
    public void setTextSize(float textSizeInSp) {
        super.setTextSize(textSizeInSp);
        // Sizes are given in dip units here, so the system font scale does not affect the title.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeInSp);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // The typeface goes only to the title.
        mTitle.setTypeface(typeface);
    }
}
