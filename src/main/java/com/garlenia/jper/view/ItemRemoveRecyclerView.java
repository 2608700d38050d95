/*
 * Acts in dispatchTouchEvent, before the RecyclerView sees touches, and slides one row
 * horizontally through that row's scrollX. A down picks the touched row and closes any other open
 * row. A move either returns the gesture to vertical scrolling or claims it as a horizontal drag.
 * An up snaps a dragged row open or closed, or turns a tap into a listener call. mOpenItem holds
 * the row left open; setmListener must be called before any tap, since taps call the listener
 * directly.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.garlenia.jper.base.interfaces.ConfirmClickListener;

/**
 * List whose rows slide left to uncover a delete button. A row is a horizontal ViewGroup: its
 * content at full width, then the delete view (fixed width, last child) beyond the right edge.
 * A tap on a closed row calls chooseVideo, a tap on an uncovered delete view deleteVideo, both
 * with the adapter position; rows need no click listeners of their own.
 */
public class ItemRemoveRecyclerView extends RecyclerView {

    /**
     * Distance in pixels a finger must travel before a gesture counts as a drag or scroll rather
     * than a tap.
     */
    private final int mTouchSlop;
    private ConfirmClickListener mListener;
    private ViewGroup mItem;
    private ViewGroup mOpenItem;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;

    public ItemRemoveRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmListener(ConfirmClickListener listener) {
        mListener = listener;
    }

    private static int deleteWidth(ViewGroup item) {
        // The last child's width is how far a row scrolls when fully open.
        return item.getChildAt(item.getChildCount() - 1).getWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View touched = findChildViewUnder(x, y);
                // Touching anywhere other than the open row closes it at once.
                if (mOpenItem != null && mOpenItem != touched) {
                    mOpenItem.scrollTo(0, 0);
                    mOpenItem = null;
                }
                // A touched row that is not a ViewGroup cannot slide, so the gesture is left to
                // the list.
                mItem = touched instanceof ViewGroup ? (ViewGroup) touched : null;
                mDownX = mLastX = x;
                mDownY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mItem != null && !mDragging) {
                    // A mostly vertical move past the slop releases the row so the list can
                    // scroll.
                    if (Math.abs(y - mDownY) > mTouchSlop && Math.abs(y - mDownY) > Math.abs(x - mDownX)) {
                        mItem = null;
                    } else if (Math.abs(x - mDownX) > mTouchSlop) {
                        mDragging = true;
                        // Once a horizontal drag starts, the list and its rows receive a cancel,
                        // so no click or list scroll follows; later moves are consumed here.
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDragging) {
                    // Moving the finger left raises scrollX, clamped to 0..delete width; e.g.
                    // delete 120, scroll 50, finger 30 px further left gives 80.
                    int scroll = (int) (mItem.getScrollX() + mLastX - x);
                    mItem.scrollTo(Math.max(0, Math.min(deleteWidth(mItem), scroll)), 0);
                    mLastX = x;
                    return true;
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (mItem == null) {
                    break;
                }
                if (mDragging) {
                    // Snaps open only past half the delete width: with 120, a scroll of 61 opens
                    // and 60 closes.
                    boolean open = mItem.getScrollX() > deleteWidth(mItem) / 2;
                    mItem.scrollTo(open ? deleteWidth(mItem) : 0, 0);
                    mOpenItem = open ? mItem : null;
                    return true;
                }
                // A tap is an up within the slop of the down on both axes.
                if (Math.abs(x - mDownX) < mTouchSlop && Math.abs(y - mDownY) < mTouchSlop) {
                    int position = getChildAdapterPosition(mItem);
                    if (mItem.getScrollX() == 0) {
                        mListener.chooseVideo(position);
                    } else {
                        // x is in list coordinates, so the uncovered delete view is the last
                        // deleteWidth pixels before the row's right edge.
                        boolean onDelete = x >= mItem.getRight() - deleteWidth(mItem);
                        mItem.scrollTo(0, 0);
                        mOpenItem = null;
                        if (onDelete) {
                            mListener.deleteVideo(position);
                        }
                    }
                }
                break;
        }
        // Events not consumed above, including downs and taps, still reach the list.
        return super.dispatchTouchEvent(e);
    }
}
