package com.garlenia.jper.view.graph;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garlenia.jper.R;

/**
 * Single-title text template with graph id 1. Title, color, size and typeface setters are applied
 * to one TextView, while the values stored in the parent are kept in step.
 */
public class GraphViewF01 extends GraphTextView {

    private View mRootView;
    private TextView mTitle;

    public GraphViewF01(Context context) {
        super(context);
        init(context);
    }

    public GraphViewF01(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        mGraphId = 1;

        mRootView = inflate(context, R.layout.graph_view_f01, this);

        mTitle = (TextView) mRootView.findViewById(R.id.title);

    }

    @Override
    public void setTitle(CharSequence content) {
        mTitle.setText(content);
    }

    @Override
    public String getTitle() {
        return mTitle.getText().toString();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Super keeps the stored color for getTextColor; the TextView gets the visible change.
        mTitle.setTextColor(color);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Sizes are read as dip, so setTextSize(20) means 20 dip, not pixels.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // The typeface is applied only to the view; the stored font type is left unchanged.
        mTitle.setTypeface(typeface);
    }
}
