/*
 * Horizontal scroll view that reports its horizontal offset, together with a view given at
 * registration, to one OnFrameScrollListener. Offsets go out from onScrollChanged only while
 * autoScroll is false. Since autoScroll starts true, nothing is reported until
 * setAutoScroll(false) is called. TouchEnd pushes a final offset straight to the listener whatever
 * the flag says.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.garlenia.jper.base.interfaces.OnFrameScrollListener;

import java.util.Stack;

public class ObservableScrollView2 extends HorizontalScrollView {
    private OnFrameScrollListener scrollViewListener = null;
    private View view;
    private int mThumbSize;
    private boolean autoScroll = true;
    private Stack<Integer> ScrollChanged = new Stack<>();

    public ObservableScrollView2(Context context) {
        super(context);
    }

    public ObservableScrollView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(OnFrameScrollListener scrollViewListener, View view, int mWidth) {
        this.scrollViewListener = scrollViewListener;
        this.view = view;
        this.mThumbSize = mWidth/4;
        Log.d("test", "mThumbSize:" + mWidth);
    }

    /**
     * Needs setScrollViewListener to have run first, since the listener is called here without a
     * null check; finalx is sent with the registered view.
     */
    public void TouchEnd(int finalx){
        scrollViewListener.onScrollChanged(finalx, view);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Only user-driven scrolling is reported to the listener
        if (scrollViewListener != null && !autoScroll) {
            scrollViewListener.onScrollChanged(x, view);
        }
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }
}
