package com.garlenia.jper.view.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garlenia.jper.view.graph.interfaces.IOnScaleListener;

/**
 * Base of every graph shown over the video: its id, its name and the time range (ms) in which it
 * is visible. Scaling does nothing unless a graph overrides it.
 */
public class GraphBaseView extends RelativeLayout implements IOnScaleListener {

    protected int mGraphId;
    protected String mGraphName;
    protected long mStartTime;
    protected long mEndTime;

    public GraphBaseView(Context context) {
        super(context);
    }

    public GraphBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getGraphId() {
        return mGraphId;
    }

    public String getGraphName() {
        return mGraphName;
    }

    public void setGraphName(String graphName) {
        mGraphName = graphName;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    @Override
    public void onScale(float factor) {
    }

    @Override
    public void updateSize() {
    }
}
