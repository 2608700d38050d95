/*
 * Receives a range seekbar's current minimum and maximum when a change starts, while it continues
 * and when it finishes.
 */
package com.garlenia.jper.view.seekbar.interfaces;

public interface OnRangeSeekbarChangeListener {

    void onChangeStart(Number MinValue, Number MaxValue);

    void onChanging(Number MinValue, Number MaxValue);

    void onChangeFinished(Number MinValue, Number MaxValue);
}
