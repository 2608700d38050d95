/*
 * A RelativeLayout whose children can be cut off from touches: after setChildClickable(false), the
 * layout takes every touch gesture for itself.
 */
package com.garlenia.jper.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ClickRelativeLayout extends RelativeLayout {
    /**
     * Starts true, so children get touches just as in a plain RelativeLayout.
     */
    private boolean childClickable = true;

    public ClickRelativeLayout(Context context) {
        super(context);
    }

    public ClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildClickable(boolean childClickable){
        this.childClickable = childClickable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts the gesture, so it goes to this layout's own onTouchEvent
        // instead of to the child under the finger.
        return !childClickable;
    }
}
