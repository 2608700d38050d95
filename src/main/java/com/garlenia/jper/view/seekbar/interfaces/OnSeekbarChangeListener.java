/*
 * Number lets one callback carry either integer or fractional seekbar values.
 */
package com.garlenia.jper.view.seekbar.interfaces;

/**
 * 数值改变时的回调
 */
public interface OnSeekbarChangeListener {

    void onValueChanged(Number value);
}
