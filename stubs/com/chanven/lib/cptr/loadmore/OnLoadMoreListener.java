package com.chanven.lib.cptr.loadmore;

// Stands in for chanven cptr's OnLoadMoreListener.
public interface OnLoadMoreListener {
    void loadMore();
}
