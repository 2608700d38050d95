/*
 * Timeline cell that inflates time_line_layout into itself, sizes its item TextView to a width the
 * caller gives, and shows or hides a divider view.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.utils.DensityUtils;

public class TimeLineItemView extends RelativeLayout {
    private View mRootView;
    private View mLineDivider;
    private TextView mLineItem;

    ViewGroup.LayoutParams mLineItemLayoutParams;

    public TimeLineItemView(Context context) {
        super(context);
        init(context);
    }

    public TimeLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRootView = inflate(context, R.layout.time_line_layout, this);
        mLineDivider = mRootView.findViewById(R.id.line_divider);
        mLineItem = (TextView) mRootView.findViewById(R.id.line_item);
        // The same params object is kept and changed by setWidth, then set again so that the
        // change is laid out.
        mLineItemLayoutParams = mLineItem.getLayoutParams();
    }

    public void setWidth(int width) {
        // Leaves a gap of dip2px(2) pixels: if that is 4, a width of 100 gives 96.
        mLineItemLayoutParams.width = width - DensityUtils.dip2px(getContext(), 2);

        // The height is reset to fill the parent on every call.
        mLineItemLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mLineItem.setLayoutParams(mLineItemLayoutParams);
    }

    public void showLineDivider(boolean show) {
        if (show) {
            mLineDivider.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the divider's space, unlike INVISIBLE.
            mLineDivider.setVisibility(View.GONE);
        }
    }

    public void setLineItemBackgroundResource(int backgroundResource) {
        mLineItem.setBackgroundResource(backgroundResource);

    }
}
