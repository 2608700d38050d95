package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

// Stands in for SmartRefreshLayout 1.x's ClassicsFooter: the "loading" line shown while more is
// loaded; once finished, no more loads start.
public class ClassicsFooter extends TextView {
    private boolean loadmoreFinished;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("正在加载...");
    }

    /** The footer always shows in place, whatever the style. */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
    }

    public boolean isLoadmoreFinished() {
        return loadmoreFinished;
    }
}
