package com.chanven.lib.cptr.indicator;

// Stands in for chanven cptr's PtrIndicator: how far the content is pulled, against the header height.
public class PtrIndicator {
    private final int offset;
    private final int headerHeight;

    public PtrIndicator(int offset, int headerHeight) {
        this.offset = offset;
        this.headerHeight = headerHeight;
    }

    public float getCurrentPercent() {
        return headerHeight == 0 ? 0 : (float) offset / headerHeight;
    }
}
