package com.chanven.lib.cptr;

import com.chanven.lib.cptr.indicator.PtrIndicator;

// Stands in for chanven cptr's PtrUIHandler: told of each step of a pull-to-refresh.
public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
