/*
 * Wraps one content view in a frame with cancel and resize handles. Children added from XML or
 * code are redirected into the inner content container, and the first child there is the one that
 * gets scaled. Dragging the scale handle computes a factor from screen coordinates and passes it
 * to that child's onScale while the finger moves, then calls updateSize on release so the next
 * drag starts from the new size. Cancel taps go to the registered OnCancelListener.
 */
package com.garlenia.jper.view.graph;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlenia.jper.R;
import com.garlenia.jper.view.graph.interfaces.IOnScaleListener;

/**
 * 文字排版辅助子View外框
 */

public class GraphFrameLayout extends RelativeLayout {

    private View mRootView;
    private ImageView mCancelView;
    private ImageView mInnerCancelView;
    private ImageView mScaleView;
    private RelativeLayout mGraphContent;

    private OnCancelListener mOnCancelListener;

    /**
     * Id stored for callers; the layout itself never reads it.
     */
    private int mGraphId;

    private boolean isHideFrame = false;
    private boolean showScaleButton = false;
    private boolean showInnerCancel = false;

    private float mScaleFactor;
    private float mScalePosX;
    private float mScalePosY;

    /**
     * The same Point instance is returned by getPosition, so callers holding it see later
     * setPosition changes.
     */
    private Point mPosition;

    /**
     * Any non-positive value, including the default -1, disables that limit in the touch handler.
     */
    private int mMaxWidth = -1;
    private int mMaxHeight = -1;

    public GraphFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public GraphFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRootView = inflate(context, R.layout.graph_frame, this);
        mCancelView = (ImageView) mRootView.findViewById(R.id.cancel);
        mInnerCancelView = (ImageView) mRootView.findViewById(R.id.inner_cancel);
        mScaleView = (ImageView) mRootView.findViewById(R.id.scale);
        mGraphContent = (RelativeLayout) mRootView.findViewById(R.id.graph_content);

        mCancelView.setOnClickListener(mCancelViewClickListener);
        mInnerCancelView.setOnClickListener(mCancelViewClickListener);
        mScaleView.setOnTouchListener(mScaleViewTouchListener);

        mPosition = new Point(0, 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // While init's inflate runs, mGraphContent is still null, so the frame's own inflated
        // views go to the RelativeLayout itself; after that every child is routed into the content
        // container.
        if(mGraphContent == null) {
            super.addView(child, index, params);
        }else {
            mGraphContent.addView(child, index, params);
        }
    }

    public int getGraphId() {
        return mGraphId;
    }

    public void setGraphId(int graphId) {
        mGraphId = graphId;
    }

    public boolean isHideFrame() {
        return isHideFrame;
    }

    /**
     * Hiding strips both cancel buttons, the scale handle and the content background; showing
     * restores whichever cancel button showInnerCancel selected, and the scale handle only if
     * showScaleButton was called earlier.
     */
    public void hideGraphFrame(boolean hide) {
        this.isHideFrame = hide;
        if(hide) {
            mCancelView.setVisibility(INVISIBLE);
            mInnerCancelView.setVisibility(INVISIBLE);
            mScaleView.setVisibility(GONE);
            mGraphContent.setBackground(null);
        }else {
            if(showInnerCancel) {
                mInnerCancelView.setVisibility(VISIBLE);
            }else {
                mCancelView.setVisibility(VISIBLE);
            }
            if(showScaleButton) {
                mScaleView.setVisibility(VISIBLE);
            }
            mGraphContent.setBackgroundResource(R.drawable.bg_solid_line_graph_frame);
        }
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.mOnCancelListener = listener;
    }

    public View getContentView() {
        // Returns null when no content child has been added yet.
        return mGraphContent.getChildAt(0);
    }

    public void setPosition(int x, int y) {
        mPosition.x = x;
        mPosition.y = y;
    }

    public Point getPosition() {
        return mPosition;
    }


    public boolean isShowScaleButton() {
        return showScaleButton;
    }

    public void showScaleButton() {
        this.showScaleButton = true;
        mScaleView.setVisibility(VISIBLE);
    }

    public boolean isShowInnerCancel() {
        return showInnerCancel;
    }

    /**
     * There is no method that switches back to the outer cancel button once this is called.
     */
    public void showInnerCancel() {
        this.showInnerCancel = true;
        mCancelView.setVisibility(GONE);
        mInnerCancelView.setVisibility(VISIBLE);
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        mMaxWidth  = maxWidth;
        mMaxHeight = maxHeight;
    }

    private void scaleChild(float factor) {
        // Only a content child implementing IOnScaleListener is scaled; any other child ignores
        // the drag.
        if(mGraphContent.getChildAt(0) != null && mGraphContent.getChildAt(0) instanceof IOnScaleListener) {
            ((IOnScaleListener)mGraphContent.getChildAt(0)).onScale(factor);
            // Re-layout so the frame grows or shrinks around the resized child.
            requestLayout();
            invalidate();
        }
    }

    private OnClickListener mCancelViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mOnCancelListener != null) {
                mOnCancelListener.onCancel(GraphFrameLayout.this);
            }
        }
    };

    private OnTouchListener mScaleViewTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Anchor of the drag; every factor computed during this gesture is measured
                    // against it.
                    mScalePosX = event.getRawX();
                    mScalePosY = event.getRawY();
                    return true;

                case MotionEvent.ACTION_MOVE:
                    float currX = event.getRawX();
                    float currY = event.getRawY();

                    // Only diagonal moves scale: down-right grows, up-left shrinks, and any other
                    // direction leaves the size alone.
                    if (currX > mScalePosX && currY > mScalePosY) {
                        // Growth stops once either configured limit is reached, but shrinking is
                        // still allowed.
                        if ((mMaxWidth > 0 && mRootView.getWidth() >= mMaxWidth)
                        ||  (mMaxHeight > 0 && mRootView.getHeight() >= mMaxHeight)) {
                            return true;
                        }
                        // The factor is the ratio of geometric means of the coordinates, e.g.
                        // anchor (100,100) and finger (400,225) give 300 / 100 = 3.
                        mScaleFactor = (float) (Math.sqrt(currX * currY) / Math.sqrt(mScalePosX * mScalePosY));
                        scaleChild(mScaleFactor);
                    } else if (currX < mScalePosX && currY < mScalePosY) {
                        mScaleFactor = (float) (Math.sqrt(currX * currY) / Math.sqrt(mScalePosX * mScalePosY));
                        scaleChild(mScaleFactor);
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Commit the current size as the new base so the next drag's factor is
                    // relative to it.
                    if(mGraphContent.getChildAt(0) != null && mGraphContent.getChildAt(0) instanceof IOnScaleListener) {
                        ((IOnScaleListener)mGraphContent.getChildAt(0)).updateSize();
                    }
                    return true;
            }

            return false;
        }
    };

    public interface OnCancelListener {
        void onCancel(View v);
    }
}
