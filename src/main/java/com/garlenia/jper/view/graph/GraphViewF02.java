package com.garlenia.jper.view.graph;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garlenia.jper.R;

/**
 * Single-title text template with graph id 2 that also paints the background color onto the title
 * view. Each setter stores the value in the parent and then applies it to the TextView.
 */
public class GraphViewF02 extends GraphTextView {
    private View mRootView;
    private TextView mTitle;
    private float mTitleSize;

    public GraphViewF02(Context context) {
        super(context);
        init(context);
    }

    public GraphViewF02(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        mGraphId = 2;

        mRootView = inflate(context, R.layout.graph_view_f02, this);

        mTitle = (TextView) mRootView.findViewById(R.id.title);
        // Initial title size in pixels as set by the layout.
        mTitleSize = mTitle.getTextSize();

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
        mTitle.setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The color fills the title's own background, not the whole template.
        mTitle.setBackgroundColor(color);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // The stored size and the applied size are both in dip.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        mTitle.setTypeface(typeface);
    }
}
