package com.garlenia.jper.view.flowtablayout;

/**
 * 初始化要选中某个item的onItemSelected(position)回调接口
 */
public interface OnInitSelectedPosition {
    /**
     * 返回true执行onItemSelected(position)回调到activity或fragment
     */
    boolean isSelectedPosition(int position);
}
