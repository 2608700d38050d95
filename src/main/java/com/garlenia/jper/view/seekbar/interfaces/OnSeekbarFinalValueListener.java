/*
 * Delivers the settled seekbar value as a Number, integer or fractional.
 */
package com.garlenia.jper.view.seekbar.interfaces;

/**
 * 获取最终值的回调函数
 */
public interface OnSeekbarFinalValueListener {

    void finalValue(Number value);
}
