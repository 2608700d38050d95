package com.garlenia.jper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garlenia.jper.base.interfaces.OnFrameScrollListener;

/**
 * The name the frame lines use for ObservableScrollView2; they register without a thumb width.
 */
public class ObservableScrollView extends ObservableScrollView2 {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(OnFrameScrollListener scrollViewListener, View view) {
        setScrollViewListener(scrollViewListener, view, 0);
    }
}
