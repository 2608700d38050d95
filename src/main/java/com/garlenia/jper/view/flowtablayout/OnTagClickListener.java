/*
 * Callback fired when an item view inside a FlowTagLayout is clicked.
 */
package com.garlenia.jper.view.flowtablayout;

import android.view.View;

/**
 * FlowTagLayout itemView点击事件
 */
public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
