package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

// Stands in for SmartRefreshLayout 1.x's ClassicsHeader: a line of text telling the pull state.
public class ClassicsHeader extends TextView {
    private static final String[] TEXTS = {"下拉刷新", "释放立即刷新", "正在刷新..."};

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        showState(0);
    }

    /** 0 pulling, 1 far enough to refresh on release, 2 refreshing. */
    public void showState(int state) {
        setText(TEXTS[state]);
    }
}
