package com.garlenia.jper.view.graph;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garlenia.jper.R;

/**
 * Title template with graph id 4 framed by a top and a bottom line view. The background color is
 * applied to those two lines instead of the template's background, while text settings go to the
 * title.
 */
public class GraphViewF04 extends GraphTextView {
    private View mRootView;
    private TextView mTitle;

    private View mTopLine;
    private View mBottomLine;


    public GraphViewF04(Context context) {
        super(context);
        init(context);
    }

    public GraphViewF04(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        mGraphId = 4;

        mRootView = inflate(context, R.layout.graph_view_f04, this);

        mTitle = (TextView) mRootView.findViewById(R.id.title);

        // Line views that receive the background color.
        mTopLine = mRootView.findViewById(R.id.line_top);
        mBottomLine = mRootView.findViewById(R.id.line_bottom);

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
        // Super still stores the color, so getBackgroundColor reports the line color.
        super.setBackgroundColor(color);
        mTopLine.setBackgroundColor(color);
        mBottomLine.setBackgroundColor(color);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Size is applied in dip to the title only; the lines keep their layout size.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // The stored font type is not updated by this call.
        mTitle.setTypeface(typeface);
    }
}
