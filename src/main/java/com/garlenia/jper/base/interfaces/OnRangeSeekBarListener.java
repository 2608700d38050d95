/*
 * Events of a RangeSeekBarView: creation, seek start and each seek carry the thumb index and its
 * value.
 */
package com.garlenia.jper.base.interfaces;

import com.garlenia.jper.view.RangeSeekBarView;

public interface OnRangeSeekBarListener {

    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    /**
     * Unlike the others, the stop event reports the range's start and end.
     */
    void onSeekStop(RangeSeekBarView rangeSeekBarView, float start, float end);
}
