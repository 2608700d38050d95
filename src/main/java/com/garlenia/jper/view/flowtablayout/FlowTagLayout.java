/*
 * ViewGroup that rebuilds its children from a ListAdapter whenever the adapter reports a change,
 * keeping one checked flag per child. Clicks go through onTagClick, which reports the click first.
 * If the mode and mCanSelected allow, it then updates the flags and the children's selected state
 * and sends the full list of selected indices to the select listener. onMeasure and onLayout wrap
 * children by the same rule, so rows match in both passes.
 */
package com.garlenia.jper.view.flowtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's views out left to right in rows that wrap at the layout's width. Tag checked
 * mode 0 only reports clicks, 1 keeps at most one tag selected (tapping it again clears it), 2 lets
 * each tag toggle. Selection changes go to the OnTagSelectListener; an adapter that is an
 * OnInitSelectedPosition chooses the tags selected when its data is loaded.
 */
public class FlowTagLayout extends ViewGroup {

    /**
     * Modes are plain ints; any value other than 0 and 1 toggles each tag on its own.
     */
    private static final int FLOW_TAG_CHECKED_NONE = 0;
    private static final int FLOW_TAG_CHECKED_SINGLE = 1;

    private ListAdapter mAdapter;
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * When false, clicks are still reported but the selection stays as it is.
     */
    private boolean mCanSelected = true;
    /**
     * Entry i is the checked state of child i; it is rebuilt together with the children, so the
     * sizes match.
     */
    private final List<Boolean> mChecked = new ArrayList<>();
    private OnTagClickListener mOnTagClickListener;
    private OnTagSelectListener mOnTagSelectListener;

    /**
     * Any data change from the adapter rebuilds every tag from scratch, dropping selections made
     * by clicks.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies to initial selection from the next reload, and to clicks straight away.
     */
    public void setTagCheckedMode(int tagMode) {
        mTagCheckMode = tagMode;
    }

    public void setCanSelected(boolean canSelected) {
        mCanSelected = canSelected;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mOnTagSelectListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detaches from the old adapter so its changes no longer rebuild this layout.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataSetObserver);
        // The adapter must be non-null; the first load runs at once.
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        mChecked.clear();
        boolean initSelected = false;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Captured for each tag so its click handler reports its own index.
            final int position = i;
            // Views are created fresh with no convertView, so nothing is reused between reloads.
            final View child = mAdapter.getView(i, null, this);
            // Initial selection comes only from an adapter implementing OnInitSelectedPosition,
            // and only in a checking mode.
            boolean checked = mTagCheckMode != FLOW_TAG_CHECKED_NONE && mAdapter instanceof OnInitSelectedPosition
                    && ((OnInitSelectedPosition) mAdapter).isSelectedPosition(i);
            mChecked.add(checked);
            child.setSelected(checked);
            // Listeners hear of the initial selection only if at least one tag starts checked.
            initSelected |= checked;
            addView(child);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(child, position);
                }
            });
        }
        if (initSelected && mOnTagSelectListener != null) {
            mOnTagSelectListener.onItemSelect(this, getSelectedList());
        }
    }

    private void onTagClick(View child, int position) {
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onItemClick(this, child, position);
        }
        if (mTagCheckMode == FLOW_TAG_CHECKED_NONE || !mCanSelected) {
            return;
        }
        // The new state is taken before clearing, so in single mode tapping the checked tag leaves
        // none checked and tapping another moves the check.
        boolean checked = !mChecked.get(position);
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            // Single mode clears every tag first, then sets only the tapped one.
            for (int i = 0; i < mChecked.size(); i++) {
                mChecked.set(i, false);
                getChildAt(i).setSelected(false);
            }
        }
        mChecked.set(position, checked);
        child.setSelected(checked);
        // Sent after every selection change, with the indices in ascending order.
        if (mOnTagSelectListener != null) {
            mOnTagSelectListener.onItemSelect(this, getSelectedList());
        }
    }

    private List<Integer> getSelectedList() {
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < mChecked.size(); i++) {
            if (mChecked.get(i)) selected.add(i);
        }
        return selected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width a row may fill; an UNSPECIFIED width spec never wraps, so all tags share one row.
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, maxWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Each child is measured against the whole width spec, not the space left in its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps only when the row already holds a tag, so an over-wide tag sits alone. E.g.
            // with 300 available and tags of 120, 120 and 100, the third would make 340 and so
            // starts row two.
            if (!unbounded && lineWidth > 0 && lineWidth + w > available) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            // maxWidth tracks the widest row, which resolveSize turns into the width of a
            // wrap_content layout.
            maxWidth = Math.max(maxWidth, lineWidth);
        }
        // Adds the height of the last row, which the loop never closes.
        height += lineHeight;
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Inner right edge in this view's own coordinates.
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap test as onMeasure, made against the laid-out inner width.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Margins offset the child within its slot; the slot width w includes them.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * MarginLayoutParams are used throughout because measuring and layout cast each child's params
     * to them; checkLayoutParams makes params of any other type added from code get converted.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
