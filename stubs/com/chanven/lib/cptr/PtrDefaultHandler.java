package com.chanven.lib.cptr;

import android.view.View;

// Stands in for chanven cptr's PtrDefaultHandler: a pull may start once the content is scrolled to its top.
public abstract class PtrDefaultHandler {
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
