/*
 * Callback with a scroll x value and the view that scrolled.
 */
package com.garlenia.jper.base.interfaces;

import android.view.View;

public interface OnFrameScrollListener {

    void onScrollChanged(int x, View view);
}
