package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

// Stands in for chanven cptr's PtrClassicFrameLayout (the code always sets its own header).
public class PtrClassicFrameLayout extends PtrFrameLayout {
    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
