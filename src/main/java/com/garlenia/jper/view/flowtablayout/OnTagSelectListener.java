/*
 * Callback that reports a FlowTagLayout's current list of selected item positions.
 */
package com.garlenia.jper.view.flowtablayout;

import java.util.List;

/**
 * FlowTagLayout item选中监听回调
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
