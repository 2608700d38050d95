package com.garlenia.jper.view.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the GraphFrameLayouts placed over the video and shows or hides all their frames at once.
 */
public class GraphContainerLayout extends FrameLayout {

    public GraphContainerLayout(Context context) {
        super(context);
    }

    public GraphContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A frame added without layout params wraps its graph, so its size and offset are the graph's. */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void hideGraphFrame() {
        setFramesHidden(true);
    }

    public void showGraphFrame() {
        setFramesHidden(false);
    }

    private void setFramesHidden(boolean hide) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof GraphFrameLayout) {
                ((GraphFrameLayout) getChildAt(i)).hideGraphFrame(hide);
            }
        }
    }
}
