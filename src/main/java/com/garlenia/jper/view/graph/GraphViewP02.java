/*
 * Shows a location label inside a location frame, using the graph_view_p02 layout with graph id
 * 102. The constructors inflate the layout and cache the frame and text, and the two-argument
 * constructor also sets the position. setToSmallSize shrinks the text and frame to fixed compact
 * values.
 */
package com.garlenia.jper.view.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.utils.DensityUtils;

public class GraphViewP02 extends GraphBaseView {

    private View mRootView;
    private RelativeLayout mLocationLayout;
    private TextView mPosition;

    public GraphViewP02(Context context) {
        super(context);
        init(context);
    }

    public GraphViewP02(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GraphViewP02(Context context, String position) {
        super(context);
        init(context);
        setPosition(position);
    }

    private void init(Context context) {
        mGraphId = 102;
        mRootView = inflate(context, R.layout.graph_view_p02, this);
        mLocationLayout = (RelativeLayout)mRootView.findViewById(R.id.location_layout);
        mPosition = (TextView)mRootView.findViewById(R.id.position);

    }

    public void setToSmallSize() {
        // The location text drops to 9 dip.
        mPosition.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);

        // The cast relies on the location layout sitting in a RelativeLayout parent.
        RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) mLocationLayout.getLayoutParams();
        // The frame becomes 25 by 29 dp, while the 20 px bottom margin set below is raw pixels and
        // is not converted for density.
        rightLayoutParams.width = DensityUtils.dip2px(getContext(), 25);
        rightLayoutParams.height = DensityUtils.dip2px(getContext(), 29);
        rightLayoutParams.setMargins(0, 0,0,20);
        mLocationLayout.setLayoutParams(rightLayoutParams);

    }


    public void setPosition(String position) {
        mPosition.setText(position);
    }





}
