package com.chanven.lib.cptr.header;

import android.content.Context;
import android.widget.ProgressBar;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.indicator.PtrIndicator;

// Stands in for chanven cptr's MaterialHeader: a spinner that fades in as the content is pulled.
public class MaterialHeader extends ProgressBar implements PtrUIHandler {
    public MaterialHeader(Context context) {
        super(context);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setAlpha(0);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setAlpha(1);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        setAlpha(Math.min(1, indicator.getCurrentPercent()));
    }
}
