/*
 * Shows a date and a day text in a frame with a line, using the graph_view_p03 layout with graph
 * id 103. The constructors inflate the layout and cache the frame, both texts and the line. The
 * three-argument constructor sets the date and day. setToSmallSize applies fixed compact sizes to
 * each part.
 */
package com.garlenia.jper.view.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.utils.DensityUtils;

public class GraphViewP03 extends GraphBaseView {

    private View mRootView;
    private RelativeLayout mFrameLayout;
    private TextView mDate;
    private TextView mDay;
    private View mLine;

    public GraphViewP03(Context context) {
        super(context);
        init(context);
    }

    public GraphViewP03(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GraphViewP03(Context context, String date, String day) {
        super(context);
        init(context);
        setDate(date);
        setDay(day);
    }

    private void init(Context context) {
        mGraphId = 103;
        mRootView = inflate(context, R.layout.graph_view_p03, this);
        mFrameLayout = (RelativeLayout)mRootView.findViewById(R.id.frame_layout);
        mDate = (TextView)mRootView.findViewById(R.id.date);
        mDay = (TextView)mRootView.findViewById(R.id.day);
        mLine = mRootView.findViewById(R.id.line);
    }

    public void setToSmallSize() {
        // Text sizes are in dip: 7.5 for the date and 25 for the day.
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7.5f);
        mDay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);

        // The cast holds only while the frame's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFrameLayout.getLayoutParams();
        layoutParams.width = DensityUtils.dip2px(getContext(), 45);
        // The frame becomes 45 by 57.5 dp, and the 10 px bottom margin below is raw pixels, not
        // converted for density.
        layoutParams.height = DensityUtils.dip2px(getContext(), 57.5f);
        layoutParams.setMargins(0,0,0,10);
        mFrameLayout.setLayoutParams(layoutParams);


        // Only the line's width is changed, to 16 dp; its height stays as the layout sets it.
        ViewGroup.LayoutParams lineLayoutParams = mLine.getLayoutParams();
        lineLayoutParams.width = DensityUtils.dip2px(getContext(), 16);
        mLine.setLayoutParams(lineLayoutParams);

    }


    public void setDate(String date) {
        mDate.setText(date);
    }
    public void setDay(String day) {
        mDay.setText(day);
    }


}
